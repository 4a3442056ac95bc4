package rich.maxplayer.app.AppCont.popupvideo;

/**
 * Remembers, for the life of the process, that a permission was denied with "Don't ask again",
 * so Appopen goes straight to its settings dialog.
 */
public class PopupVideoSettings {
    private static PopupVideoSettings instance;
    private boolean permissionBlocked = false;

    public static PopupVideoSettings getInstance() {
        if (instance == null) {
            instance = new PopupVideoSettings();
        }
        return instance;
    }

    public boolean isPermissionBlocked() {
        return permissionBlocked;
    }

    public void setPermissionBlocked(boolean blocked) {
        permissionBlocked = blocked;
    }
}
