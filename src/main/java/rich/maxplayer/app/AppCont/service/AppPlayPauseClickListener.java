/*
 * Toggles the video view between playing and paused on each click. isPlaying() picks the
 * direction, and the button background is set to the play icon when pausing and to the pause icon
 * when resuming.
 */
package rich.maxplayer.app.AppCont.service;

import android.view.View;

import rich.maxplayer.app.R;

class AppPlayPauseClickListener implements View.OnClickListener {

    final AppopenService service;

    AppPlayPauseClickListener(AppopenService videopopupService) {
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
