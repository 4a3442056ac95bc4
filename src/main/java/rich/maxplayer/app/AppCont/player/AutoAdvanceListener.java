/*
 * Chooses what plays after a clip finishes, from the activity's repeatMode and current index in
 * the shared GalleryAdapter.clips list. It hands the chosen index to the activity's playVideoAt.
 */
package rich.maxplayer.app.AppCont.player;

import android.media.MediaPlayer;

import rich.maxplayer.app.AppCont.inputgallary.gallery.GalleryAdapter;
import rich.maxplayer.app.R;

class AutoAdvanceListener implements MediaPlayer.OnCompletionListener {
    final MainActivity activity;

    AutoAdvanceListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override // android.media.MediaPlayer.OnCompletionListener
    public void onCompletion(MediaPlayer mp) {
        // Mode 2 advances through the list (skipping a flagged clip), mode 1 repeats the current one
        if (activity.repeatMode == 2) {
            // At the last index it wraps to 0: with 5 clips and index 4, clip 0 plays.
            if (activity.currentVideoIndex >= GalleryAdapter.clips.size() - 1) {
                activity.playVideoAt(0);
            } else if (GalleryAdapter.clips.get(activity.currentVideoIndex + 1).isVideo()) {
                // A flagged next clip is jumped over: with 5 clips and index 1, clip 3 plays; at
                // index 3 the jump would pass the end, so clip 0 plays.
                if (activity.currentVideoIndex < GalleryAdapter.clips.size() - 2) {
                    activity.playVideoAt(activity.currentVideoIndex + 2);
                } else {
                    activity.playVideoAt(0);
                }
            } else {
                activity.playVideoAt(activity.currentVideoIndex + 1);
            }
        } else if (activity.repeatMode == 1) {
            activity.playVideoAt(activity.currentVideoIndex);
        } else {
            // Other modes start nothing and only reset the button to the play icon.
            activity.playPauseButton.setBackgroundResource(R.drawable.play);
        }
    }
}
