package rich.maxplayer.app.AppCont.popupvideo;

/**
 * Callbacks of PopupController. onHomePressed comes when the user leaves the app's screens
 * (home key), onPopupShown when the recent apps list opens.
 */
public interface PopupEventListener {
    void onPopupShown();

    void onHomePressed();
}
