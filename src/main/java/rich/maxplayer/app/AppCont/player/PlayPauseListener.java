/*
 * Toggles the shared video view between playing and paused on a click. It sets the button icon to
 * the action the next tap will take.
 */
package rich.maxplayer.app.AppCont.player;

import android.view.View;

import rich.maxplayer.app.R;

class PlayPauseListener implements View.OnClickListener {
    final MainActivity activity;

    PlayPauseListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Each tap posts the progress updater again.
        this.activity.startProgressUpdates();
        // When playing: show the play icon, then pause. Otherwise the pause icon is set before
        // start(), and a start() failure is only printed, leaving that icon in place.
        if (MainActivity.videoView.isPlaying()) {
            this.activity.playPauseButton.setBackgroundResource(R.drawable.play);
            MainActivity.videoView.pause();
            return;
        }
        try {
            this.activity.playPauseButton.setBackgroundResource(R.drawable.pause);
            MainActivity.videoView.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
