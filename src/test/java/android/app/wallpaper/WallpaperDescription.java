package android.app.wallpaper;

/**
 * Test-only stand-in: Robolectric 4.18.1's wallpaper shadow names this class, which SDK 35 lacks,
 * so WallpaperManager cannot load in a test without it.
 */
public final class WallpaperDescription {
}
