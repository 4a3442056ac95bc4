package rich.maxplayer.app.AppCont.service;

import android.view.View;

class PlayPauseClickListener4 implements View.OnClickListener {
    final serv2 service;

    PlayPauseClickListener4(serv2 service) {
        this.service = service;
    }

    @Override
    public void onClick(View view) {
        // The icon is switched before pausing or starting; these are the same paused and playing
        // resources used by the completion and retry listeners.
        if (this.service.videoView.isPlaying()) {
            this.service.playPauseButton.setBackgroundResource(2131165390);
            this.service.videoView.pause();
        } else {
            this.service.playPauseButton.setBackgroundResource(2131165387);
            this.service.videoView.start();
        }

    }
}
