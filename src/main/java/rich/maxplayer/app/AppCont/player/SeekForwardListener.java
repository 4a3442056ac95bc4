/*
 * Moves the shared video view ahead by the activity's seekStep, clamped at the clip's duration.
 */
package rich.maxplayer.app.AppCont.player;

import android.view.View;

class SeekForwardListener implements View.OnClickListener {
    final MainActivity activity;

    SeekForwardListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        int currentPosition = MainActivity.videoView.getCurrentPosition();
        // With duration 60000, position 58000 and seekStep 5000, the sum 63000 is too large, so
        // the seek goes to 60000; only the unclamped jump sets playerState to 2.
        if (activity.seekStep + currentPosition <= MainActivity.videoView.getDuration()) {
            activity.playerState = 2;
            MainActivity.videoView.seekTo(currentPosition + activity.seekStep);
        } else {
            MainActivity.videoView.seekTo(MainActivity.videoView.getDuration());
        }
    }
}
