/*
 * Click handler that toggles the Defaultserv popup video between playing and paused, showing the
 * play icon while paused and the pause icon while playing.
 */
package rich.maxplayer.app.AppCont.service;

import android.view.View;

import rich.maxplayer.app.R;

class DefaultservPlayPauseClickListener implements View.OnClickListener {
    final Defaultserv service;

    DefaultservPlayPauseClickListener(Defaultserv service) {
        this.service = service;
    }

    @Override
    public void onClick(View view) {
        // isPlaying picks the branch, so the icon follows the real player state rather than a
        // separate flag.
        if (service.videoView.isPlaying()) {
            service.playPauseButton.setBackgroundResource(R.drawable.exo_controls_play);
            service.videoView.pause();
        } else {
            service.playPauseButton.setBackgroundResource(R.drawable.exo_controls_pause);
            service.videoView.start();
        }
    }
}
