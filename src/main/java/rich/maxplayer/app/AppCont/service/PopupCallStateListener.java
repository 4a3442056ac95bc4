package rich.maxplayer.app.AppCont.service;

import android.telephony.PhoneStateListener;

import rich.maxplayer.app.R;

class PopupCallStateListener extends PhoneStateListener {
    final AppopenService service;

    PopupCallStateListener(AppopenService service) {
        super();
        this.service = service;
    }

    /**
     * Pauses on ringing (1) or off-hook (2) and resumes on idle (0). sourceMode 9000 means audio
     * playback, driven only while audioFallback is non-null and false.
     */
    @Override
    public void onCallStateChanged(int i, String str) {
        if (i == 1) {
            if (AppopenService.sourceMode != 9000) {
                if (this.service.videoView != null && this.service.videoView.isPlaying()) {
                    this.service.videoView.pause();
                    // The icon is swapped to match the paused state.
                    this.service.toggleButton.setBackgroundResource(R.drawable.exo_controls_play);
                }
            } else if (AppopenService.audioFallback != null && !AppopenService.audioFallback.booleanValue()) {
                if (this.service.audioPlayer != null && this.service.audioPlayer.isPlaying()) {
                    this.service.audioPlayer.pause();
                }
            }
        } else if (i == 0) {
            if (AppopenService.sourceMode != 9000) {
                this.service.videoView.start();
                this.service.toggleButton.setBackgroundResource(R.drawable.exo_controls_pause);
            } else if (AppopenService.audioFallback != null && !AppopenService.audioFallback.booleanValue()) {
                if (this.service.audioPlayer != null) {
                    this.service.audioPlayer.start();
                }
            }
        } else if (i == 2) {
            if (AppopenService.sourceMode != 9000) {
                if (this.service.videoView != null && this.service.videoView.isPlaying()) {
                    this.service.toggleButton.setBackgroundResource(R.drawable.exo_controls_play);
                    this.service.videoView.pause();
                }
            } else if (AppopenService.audioFallback != null && !AppopenService.audioFallback.booleanValue()) {
                if (this.service.audioPlayer != null && this.service.audioPlayer.isPlaying()) {
                    this.service.audioPlayer.pause();
                }
            }
        }
        // The base handler runs for every state, after the pause or resume.
        super.onCallStateChanged(i, str);
    }
}
