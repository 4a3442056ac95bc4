/*
 * Toggles serv2 playback on each click. A playing video is paused and the play icon is shown;
 * otherwise playback starts and the pause icon is shown. In both cases the icon is set before the
 * player call.
 */
package rich.maxplayer.app.AppCont.service;

import android.view.View;

import rich.maxplayer.app.R;

class Serv2PlayPauseClickListener implements View.OnClickListener {
    final serv2 service;

    Serv2PlayPauseClickListener(serv2 service) {
        this.service = service;
    }

    @Override
    public void onClick(View view) {
        if (this.service.videoView.isPlaying()) {
            this.service.playPauseButton.setBackgroundResource(R.drawable.exo_controls_play);
            this.service.videoView.pause();
        } else {
            this.service.playPauseButton.setBackgroundResource(R.drawable.exo_controls_pause);
            this.service.videoView.start();
        }

    }
}
