/*
 * Completion listener that picks the next clip for serv2 audio from GalleryAdapter.clips according
 * to serv2.repeatMode. Mode 2 advances through the list, skips one entry whose isVideo is true,
 * and wraps to index 0. Mode 1 replays the current index. Any other mode does nothing, so playback
 * stops when the clip ends.
 */
package rich.maxplayer.app.AppCont.service;

import android.media.MediaPlayer;
import android.util.Log;

import rich.maxplayer.app.AppCont.inputgallary.gallery.GalleryAdapter;

class Serv2AudioCompletionListener implements MediaPlayer.OnCompletionListener {
    final serv2 service;

    Serv2AudioCompletionListener(serv2 service) {
        this.service = service;
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        int repeatMode = serv2.repeatMode;

        // -----------------------------
        // REPEAT ALL
        // -----------------------------
        if (repeatMode == 2) {

            // Example: with 5 clips at index 2, it plays 3 if clip 3 is not a video, and otherwise
            // it plays 4.
            if (service.currentIndex < GalleryAdapter.clips.size() - 1) {
                Log.e(
                        "GridViewAds",
                        "flag==" + GalleryAdapter.clips.get(service.currentIndex + 1).isVideo()
                                + "and position==" + service.currentIndex + "1"
                );

                // PLAY NORMAL VIDEO
                if (!GalleryAdapter.clips.get(service.currentIndex + 1).isVideo()) {
                    service.playAudioAt(service.currentIndex + 1);
                }

                // AD ITEM FOLLOWED BY NORMAL VIDEO
                else if (service.currentIndex < GalleryAdapter.clips.size() - 2) {
                    service.playAudioAt(service.currentIndex + 2);
                }

                // RESTART QUEUE
                else {
                    // This is the index size-2 case with a video next: nothing lies past it, so
                    // the queue restarts.
                    service.playAudioAt(0);
                }
            } else {
                // The last clip or beyond was reached, which also covers an empty list because
                // size()-1 is then -1.
                service.playAudioAt(0);
            }

            // -----------------------------
            // REPEAT ONE
            // -----------------------------
        } else if (repeatMode == 1) {
            service.playAudioAt(service.currentIndex);
        }
    }
}
