package rich.maxplayer.app.AppCont.inputgallary.gallery;

/**
 * Holds a clip path and its index. Only the path is read back.
 */
public class GalleryItem {

    private int index;
    private String path;

    public GalleryItem(String path, int index) {
        this.path = path;
        this.index = index;
    }

    public String getPath() {
        return path;
    }
}
