/*
 * Completion handler for serv2, driven by the shared serv2.repeatMode. A value of 2 moves on
 * through GalleryAdapter.clips and 1 replays currentIndex. Any other value leaves playback stopped
 * and shows the play icon.
 */
package rich.maxplayer.app.AppCont.service;

import android.media.MediaPlayer;
import android.util.Log;

import rich.maxplayer.app.R;
import rich.maxplayer.app.AppCont.inputgallary.gallery.GalleryAdapter;

class Serv2CompletionListener implements MediaPlayer.OnCompletionListener {
    final serv2 service;

    Serv2CompletionListener(serv2 service) {
        this.service = service;
    }

    @Override
    public void onCompletion(MediaPlayer player) {
        if (serv2.repeatMode == 2) {
            // Playback wraps to index 0 at the last entry. It also wraps when the next entry
            // reports isVideo() true and nothing follows it: for example, index 8 of 10 with entry
            // 9 reporting true gives 0, while index 7 in the same case gives 9.
            if (this.service.currentIndex < GalleryAdapter.clips.size() - 1) {
                Log.e("GridViewAds", "flag==" + GalleryAdapter.clips.get(this.service.currentIndex + 1).isVideo() + "and position==" + this.service.currentIndex + "1");
                if (!GalleryAdapter.clips.get(this.service.currentIndex + 1).isVideo()) {
                    this.service.playVideoAt(this.service.currentIndex + 1);
                } else if (this.service.currentIndex < GalleryAdapter.clips.size() - 2) {
                    this.service.playVideoAt(this.service.currentIndex + 2);
                } else {
                    this.service.playVideoAt(0);
                }
            } else {
                this.service.playVideoAt(0);
            }
        } else if (serv2.repeatMode == 1) {
            this.service.playVideoAt(this.service.currentIndex);
        } else {
            // Shows the same resource Serv2PlayPauseClickListener sets when pausing.
            this.service.playPauseButton.setBackgroundResource(R.drawable.exo_controls_play);
        }

    }
}
