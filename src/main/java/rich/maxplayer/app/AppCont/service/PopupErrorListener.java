package rich.maxplayer.app.AppCont.service;

import android.media.MediaPlayer;
import android.net.Uri;
import android.util.Log;

import rich.maxplayer.app.AppCont.inputgallary.gallery.GalleryActivityNew;
import rich.maxplayer.app.AppCont.inputgallary.gallery.GalleryAdapter;

/**
 * Error handler for the popup player. It retries the current clip once in launch mode 1080, moves
 * to the next clip otherwise, and closes the popup when the failing clip is the last one.
 */
class PopupErrorListener implements MediaPlayer.OnErrorListener {
    final serv service;

    PopupErrorListener(serv service) {
        this.service = service;
    }

    @Override
    public boolean onError(MediaPlayer player, int what, int extra) {
        // PrevClickListener reads a lastState of 2 and steps currentIndex back by one before
        // choosing its target.
        this.service.lastState = 2;

        if (serv.clipHeight == 1080) {
            // Retry the current clip; clipHeight is cleared so the retry is tried once, and set
            // again only when a clip prepares.
            serv.clipHeight = 0;
            try {
                this.service.videoPath = GalleryAdapter.clips.get(this.service.currentIndex).path;
                Uri uri = Uri.parse(this.service.videoPath);
                this.service.currentPath = this.service.videoPath;
                this.service.videoView.setVideoURI(uri);
                this.service.seekBar.setMax(100);
                this.service.videoView.start();
                this.service.scheduleProgressUpdate();
            } catch (Exception e) {
                Log.e("exception", "line 690" + e.toString());
            }
        } else if (this.service.currentIndex >= GalleryAdapter.clips.size() - 1) {
            // Last clip failed: close the popup
            this.service.currentPath = null;
            --GalleryActivityNew.popupCount;
            GalleryActivityNew.servSlotFree = true;
            GalleryActivityNew.servStartMarker = 2;
            this.service.currentPath = null;
            this.service.stopSelf();
            serv.appContext = null;
            this.service.windowManager.removeView(this.service.popupView);
        } else {
            // Skip to the next clip
            try {
                // The path is read before currentIndex is advanced, so if get() throws, the index
                // stays on the failed clip.
                this.service.videoPath = GalleryAdapter.clips.get(this.service.currentIndex + 1).path;
                this.service.currentIndex = this.service.currentIndex + 1;
                Uri uri = Uri.parse(this.service.videoPath);
                this.service.currentPath = this.service.videoPath;
                this.service.videoView.setVideoURI(uri);
                this.service.seekBar.setMax(100);
                this.service.videoView.start();
                this.service.scheduleProgressUpdate();
            } catch (Exception e) {
                Log.e("exception", "line 715 " + e.toString());
            }
        }

        // Returning true marks the error as handled, so MediaPlayer does not go on to call the
        // completion listener.
        return true;
    }
}
