/*
 * MediaPlayer error handler for Defaultserv that picks one of three recoveries from the service's
 * state: reload the current clip when baseWidth is 1080, advance to the next entry of
 * GalleryAdapter.clips when one remains, or otherwise stop the service and remove its overlay
 * window. The reload and advance paths set videoPath, point videoView at the new URI, reset
 * seekBar to 0 of 100, start playback and restart progress updates.
 */
package rich.maxplayer.app.AppCont.service;

import android.media.MediaPlayer;
import android.net.Uri;

import rich.maxplayer.app.AppCont.inputgallary.gallery.GalleryAdapter;

class ErrorRetryListener implements MediaPlayer.OnErrorListener {
        final Defaultserv service;

        ErrorRetryListener(Defaultserv serv) {
            this.service = serv;
        }

        @Override
        public boolean onError(MediaPlayer mediaPlayer, int i, int i2) {
            // selectedTrack is set to 2 on every error, before any branch is chosen.
            this.service.selectedTrack = 2;

            // At baseWidth 1080 the current clip is reloaded instead of advancing. baseWidth is
            // cleared so that reload is tried once; it is set again only when a clip prepares.
            if (this.service.baseWidth == 1080) {
                this.service.baseWidth = 0;
                try {
                    this.service.currentVideoPath = GalleryAdapter.clips.get(this.service.currentIndex).path;
                    Uri parse = Uri.parse(this.service.currentVideoPath);
                    Defaultserv.videoPath = this.service.currentVideoPath;
                    this.service.videoView.setVideoURI(parse);
                    this.service.seekBar.setProgress(0);
                    this.service.seekBar.setMax(100);
                    this.service.videoView.start();
                    this.service.startProgressUpdates();
                } catch (Exception e) {
                    // A failure while reloading, such as currentIndex being out of range for
                    // clips, ends handling here with true, which tells MediaPlayer the error was
                    // handled.
                    return true;
                }
            } else if (this.service.currentIndex < GalleryAdapter.clips.size() - 1) {
                this.service.currentVideoPath = GalleryAdapter.clips.get(this.service.currentIndex + 1).path;
                this.service.currentIndex = this.service.currentIndex + 1;
                Uri parse2 = Uri.parse(this.service.currentVideoPath);
                Defaultserv.videoPath = this.service.currentVideoPath;
                this.service.videoView.setVideoURI(parse2);
                this.service.seekBar.setProgress(0);
                this.service.seekBar.setMax(100);
                this.service.videoView.start();
                this.service.startProgressUpdates();
            } else {
                // On the last clip, videoPath and instance are cleared alongside stopSelf, so the
                // static references no longer point at this service.
                Defaultserv.videoPath = null;
                this.service.stopSelf();
                Defaultserv.instance = null;
                this.service.windowManager.removeView(this.service.overlayView);
            }
            // Returning false lets MediaPlayer go on to call its completion listener, if one is
            // set.
            return false;
        }
    }
