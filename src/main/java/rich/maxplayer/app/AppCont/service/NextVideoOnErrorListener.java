package rich.maxplayer.app.AppCont.service;

import android.media.MediaPlayer;
import android.net.Uri;

import rich.maxplayer.app.AppCont.inputgallary.gallery.GalleryActivityNew;
import rich.maxplayer.app.AppCont.inputgallary.gallery.GalleryAdapter;

/**
 * Error handler for serv2. At clipHeight 1080 it reloads the current clip once. Otherwise it moves
 * to the next clip, or tears the overlay down when already on the last one.
 */
class NextVideoOnErrorListener implements MediaPlayer.OnErrorListener {
        final serv2 service;

        NextVideoOnErrorListener(serv2 serv) {
            this.service = serv;
        }

        @Override
        public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
            // PreviousVideoClickListener reads lastState 2 and steps currentIndex back one
            // before choosing a clip.
            this.service.lastState = 2;
            if (this.service.clipHeight == 1080) {
                // Cleared so the reload is tried once; it is set again only when a clip prepares.
                this.service.clipHeight = 0;
                try {
                    this.service.lastPath = GalleryAdapter.clips.get(this.service.currentIndex).path;
                    serv2 serv = this.service;
                    serv.lastPath = serv.lastPath;
                    Uri parse = Uri.parse(this.service.lastPath);
                    serv2.currentPath = this.service.lastPath;
                    this.service.videoView.setVideoURI(parse);
                    this.service.seekBar.setProgress(0);
                    this.service.seekBar.setMax(100);
                    this.service.videoView.start();
                    this.service.scheduleProgressUpdate();
                } catch (Exception e) {
                    // Returning true marks the error handled, so MediaPlayer skips the completion
                    // listener. The false return below lets it run.
                    return true;
                }
            } else if (this.service.currentIndex < GalleryAdapter.clips.size() - 1) {
                serv2 serv2;
                this.service.lastPath = GalleryAdapter.clips.get(this.service.currentIndex + 1).path;
                serv2 = this.service;
                serv2.lastPath = serv2.lastPath;
                serv2 = this.service;
                serv2.currentIndex = serv2.currentIndex + 1;
                Uri parse2 = Uri.parse(this.service.lastPath);
                serv2.currentPath = this.service.lastPath;
                this.service.videoView.setVideoURI(parse2);
                this.service.seekBar.setProgress(0);
                this.service.seekBar.setMax(100);
                this.service.videoView.start();
                this.service.scheduleProgressUpdate();
            } else {
                serv2.currentPath = null;
                GalleryActivityNew.popupCount--;
                GalleryActivityNew.serv2SlotFree = true;
                GalleryActivityNew.serv2StartMarker = 4;
                this.service.stopSelf();
                serv2.appContext = null;
                this.service.windowManager.removeView(this.service.overlayView);
            }
            return false;

        }
    }
