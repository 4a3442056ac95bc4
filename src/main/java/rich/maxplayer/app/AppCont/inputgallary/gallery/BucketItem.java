/*
 * Describes one media folder by id, display name, a file path and a selected flag; equals and
 * hashCode use only bucketId, so list contains checks treat two rows of the same folder as one
 * item.
 */
package rich.maxplayer.app.AppCont.inputgallary.gallery;

public class BucketItem
{
    public int    bucketId;
    public String bucketName;
    public String path = null;
    boolean selected;

    public BucketItem(int id, String name, String path, boolean selected )
    {
        this.bucketId   = id;
        this.bucketName = orEmpty(name);
        this.path       = path;
        this.selected   = selected;
    }

    /**
     * Turns null into an empty string, so bucketName is never null; path is stored as given.
     */
    public static String orEmpty(String path) { return (path == null) ? "" : path; }

    public boolean isSelected() { return selected; }

    @Override
    public boolean equals(Object other) {
        if(!(other instanceof BucketItem))
            return false;
        return this.bucketId == ((BucketItem)other).bucketId;
    }

    @Override
    public int hashCode() {
        return this.bucketId;
    }
}
