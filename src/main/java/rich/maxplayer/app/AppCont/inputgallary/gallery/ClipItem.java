/*
 * One gallery entry: a file path plus a flag telling whether it is a video, both set by the
 * constructor.
 */
package rich.maxplayer.app.AppCont.inputgallary.gallery;

public class ClipItem {
    boolean video;

    public String path = null;

    public ClipItem(String path2, boolean isVideo) {
        this.path = path2;
        this.video = isVideo;
    }

    public boolean isVideo() {
        return this.video;
    }
}
