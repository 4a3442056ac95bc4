/*
 * Decides what a Defaultserv player does when a clip ends, based on the shared
 * Defaultserv.repeatCounter. A value of 2 moves on through GalleryAdapter.clips and 1 replays
 * currentIndex. Any other value only shows the play icon, with no further playback.
 */
package rich.maxplayer.app.AppCont.service;

import android.media.MediaPlayer;
import android.util.Log;

import rich.maxplayer.app.AppCont.inputgallary.gallery.GalleryAdapter;
import rich.maxplayer.app.R;

class DefaultservVideoCompletionListener implements MediaPlayer.OnCompletionListener {
    final Defaultserv service;

    DefaultservVideoCompletionListener(Defaultserv service) {
        this.service = service;
    }

    @Override
    public void onCompletion(MediaPlayer player) {
        if (Defaultserv.repeatCounter == 2) {
            if (this.service.currentIndex < GalleryAdapter.clips.size() - 1) {
                Log.e("GridViewAds", "flag==" + GalleryAdapter.clips.get(this.service.currentIndex + 1).isVideo() + "and position==" + this.service.currentIndex + "1");
                // An entry whose isVideo() is false is played next; one reporting true is skipped
                // by moving two ahead. For example, at index 3 of 6 entries with entry 4 reporting
                // true, index 5 plays. At index 4 of 6 with entry 5 reporting true, nothing lies
                // beyond it, so playback wraps to 0.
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
        } else if (Defaultserv.repeatCounter == 1) {
            this.service.playVideoAt(this.service.currentIndex);
        } else {
            // Shows the paused icon, the same resource Serv2PlayPauseClickListener sets when pausing.
            this.service.playPauseButton.setBackgroundResource(R.drawable.exo_controls_play);
        }

    }
}
