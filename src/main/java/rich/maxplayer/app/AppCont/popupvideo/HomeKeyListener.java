package rich.maxplayer.app.AppCont.popupvideo;

/**
 * Callbacks of HomeKeyWatcher. onHomePressed comes when the user leaves the app's screens
 * (home key), onRecentAppsPressed when the recent apps list opens.
 */
public interface HomeKeyListener {
    void onRecentAppsPressed();

    void onHomePressed();
}
