/*
 * Toggles the serv video view between playing and paused. isPlaying() decides which way, and the
 * button shows the play icon after pausing and the pause icon after resuming.
 */
package rich.maxplayer.app.AppCont.service;

import android.view.View;

import rich.maxplayer.app.R;

class ServPlayPauseClickListener implements View.OnClickListener {

    final serv service;

    ServPlayPauseClickListener(serv videopopupService) {
        service = videopopupService;
    }

    @Override
    public void onClick(View view) {
        if (service.videoView.isPlaying()) {
            service.playPauseButton.setBackgroundResource(
                    R.drawable. exo_controls_play);
            service.videoView.pause();
        } else {
            service.playPauseButton.setBackgroundResource(
                    R.drawable. exo_controls_pause);
            service.videoView.start();
        }
    }
}
