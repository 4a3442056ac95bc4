/*
 * Chooses the next sound when a Defaultserv audio player finishes. With repeatCounter 2 it moves
 * to the next clip in GalleryAdapter.clips, skips one video entry and wraps to 0; with 1 it
 * replays the current clip; with any other value nothing follows. For example, with 5 clips at
 * index 2 and clip 3 a video it plays 4.
 */
package rich.maxplayer.app.AppCont.service;

import android.media.MediaPlayer;
import android.util.Log;

import rich.maxplayer.app.AppCont.inputgallary.gallery.GalleryAdapter;

class DefaultservAudioCompletionListener implements MediaPlayer.OnCompletionListener {
    final Defaultserv service;

    DefaultservAudioCompletionListener(Defaultserv service) {
        this.service = service;
    }

    @Override
    public void onCompletion(MediaPlayer player) {
        if (Defaultserv.repeatCounter == 2) {
            if (service.currentIndex < GalleryAdapter.clips.size() - 1) {
                {
                    Log.e("GridViewAds", "flag==" + GalleryAdapter.clips.get(service.currentIndex + 1).isVideo() + "and position==" + (service.currentIndex + 1));
                    if (!GalleryAdapter.clips.get(service.currentIndex + 1).isVideo()) {
                        service.playAudioAt(service.currentIndex + 1);
                    } else {
                        // Jumping two ahead must stay in range; with 5 clips at index 3 and clip 4
                        // a video it wraps to 0.
                        if (service.currentIndex < GalleryAdapter.clips.size() - 2) {
                            service.playAudioAt(service.currentIndex + 2);
                        } else {
                            service.playAudioAt(0);
                        }
                    }
                }
            } else {
                service.playAudioAt(0);
            }
        } else if (Defaultserv.repeatCounter == 1) {
            service.playAudioAt(service.currentIndex);
        }
    }
}
