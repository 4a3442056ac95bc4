/*
 * Recovers a serv3 popup from a media player error by working through GalleryAdapter.clips at
 * currentIndex. Each replay path sets the URI on videoView, stores it in the static currentPath,
 * resets seekBar to 0 of 100, starts playback and schedules progress updates. The final path
 * releases the gallery-side flags and tears the popup down.
 */
package rich.maxplayer.app.AppCont.service;

import android.media.MediaPlayer;
import android.net.Uri;

import rich.maxplayer.app.AppCont.inputgallary.gallery.GalleryActivityNew;
import rich.maxplayer.app.AppCont.inputgallary.gallery.GalleryAdapter;

class PlaybackErrorListener implements MediaPlayer.OnErrorListener {
    final serv3 service;

    PlaybackErrorListener(serv3 service) {
        this.service = service;
    }

    /**
     * Reloads the current clip once when videoWidth is 1080, else moves to the next clip, else
     * tears the popup down.
     */
    @Override
    public boolean onError(MediaPlayer mediaPlayer, int i, int i2) {
        // selectedTrack is reset to 2 on every error, before any branch is chosen.
        this.service.selectedTrack = 2;
        if (this.service.videoWidth == 1080) {
            // Cleared so the reload is tried once; it is set again only when a clip prepares.
            this.service.videoWidth = 0;
            try {
                this.service.currentVideoPath = GalleryAdapter.clips.get(this.service.currentIndex).path;
                Uri parse = Uri.parse(this.service.currentVideoPath);
                serv3.currentPath = this.service.currentVideoPath;
                this.service.videoView.setVideoURI(parse);
                this.service.seekBar.setProgress(0);
                this.service.seekBar.setMax(100);
                this.service.videoView.start();
                this.service.scheduleProgressUpdate();
            } catch (Exception e) {
                // true, returned only when the reload throws, reports the error handled; the false
                // returned on every other path lets MediaPlayer go on to call its completion
                // listener.
                return true;
            }

        } else if (this.service.currentIndex < GalleryAdapter.clips.size() - 1) {
            try {
                this.service.currentVideoPath = GalleryAdapter.clips.get(this.service.currentIndex + 1).path;
                // currentIndex is advanced only after the get succeeds, so a failed read leaves it
                // unchanged.
                this.service.currentIndex = this.service.currentIndex + 1;
                Uri parse2 = Uri.parse(this.service.currentVideoPath);
                serv3.currentPath = this.service.currentVideoPath;
                this.service.videoView.setVideoURI(parse2);
                this.service.seekBar.setProgress(0);
                this.service.seekBar.setMax(100);
                this.service.videoView.start();
                this.service.scheduleProgressUpdate();
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            serv3.currentPath = null;
            // Gallery bookkeeping is released: one popup fewer is counted, serv3SlotFree is set
            // and serv3StartMarker is reset to 0.
            GalleryActivityNew.popupCount--;
            GalleryActivityNew.serv3SlotFree = true;
            GalleryActivityNew.serv3StartMarker = 0;
            serv3.currentPath = null;
            this.service.stopSelf();
            serv3.appContext = null;
            this.service.windowManager.removeView(this.service.popupView);
        }
        return false;
    }
}
