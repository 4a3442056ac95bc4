package rich.maxplayer.app.AppCont.service;

import android.view.View;

class DefaultservPlayPauseClickListener implements View.OnClickListener {
    final Defaultserv service;

    DefaultservPlayPauseClickListener(Defaultserv service) {
        this.service = service;
    }

    @Override
    public void onClick(View view) {
        if (service.videoView.isPlaying()) {
            // The button background is set before pause or start, so it shows the state being
            // entered.
            service.playPauseButton.setBackgroundResource(2131165390);
            service.videoView.pause();
        } else {
            service.playPauseButton.setBackgroundResource(2131165387);
            service.videoView.start();
        }
    }
}
