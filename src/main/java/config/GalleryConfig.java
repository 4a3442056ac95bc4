package config;

import android.content.Context;

/**
 * Extras for GalleryActivityNew: one video is picked at a time.
 */
public class GalleryConfig {

    public static GalleryConfig fromContext(Context context) {
        return new GalleryConfig();
    }

    public String getFlag() {
        return "single";
    }

    public String getInputType() {
        return "video";
    }
}
