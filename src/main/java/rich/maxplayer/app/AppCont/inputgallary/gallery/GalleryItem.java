package rich.maxplayer.app.AppCont.inputgallary.gallery;

/**
 * Holds a clip path and the time it was added (addedTime). Only the path is read back.
 */
public class GalleryItem {

    private int addedTime;
    private String path;

    public GalleryItem(String path, int addedTime) {
        this.path = path;
        this.addedTime = addedTime;
    }

    public String getPath() {
        return path;
    }
}
