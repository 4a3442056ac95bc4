/*
 * Reacts to phone call states for AppopenService. Each handled state first checks sourceMode,
 * which AppopenServiceHideClickListener sets to 9000: any other value drives videoView and swaps
 * playPauseButton between the play and pause icons. No flag records whether a call caused the
 * pause.
 */
package rich.maxplayer.app.AppCont.service;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import rich.maxplayer.app.R;

class PopupCallStateListener extends PhoneStateListener {
    final AppopenService service;

    PopupCallStateListener(AppopenService service) {
        super();
        this.service = service;
    }

    /**
     * Pauses on ringing or off-hook and resumes on idle. sourceMode 9000 means audio
     * playback, driven only while audioFallback is non-null and false.
     */
    @Override
    public void onCallStateChanged(int state, String incomingNumber) {
        if (state == TelephonyManager.CALL_STATE_RINGING) {
            if (AppopenService.sourceMode != 9000) {
                if (this.service.videoView != null && this.service.videoView.isPlaying()) {
                    this.service.videoView.pause();
                    this.service.playPauseButton.setBackgroundResource(R.drawable.exo_controls_play);
                }
            } else if (AppopenService.audioFallback != null && !AppopenService.audioFallback.booleanValue()) {
                if (this.service.audioPlayer != null && this.service.audioPlayer.isPlaying()) {
                    this.service.audioPlayer.pause();
                }
            }
        } else if (state == TelephonyManager.CALL_STATE_IDLE) {
            if (AppopenService.sourceMode != 9000) {
                // Idle starts the video without checking what it was doing before the call, so a
                // clip the user had paused also starts again.
                this.service.videoView.start();
                this.service.playPauseButton.setBackgroundResource(R.drawable.exo_controls_pause);
            } else if (AppopenService.audioFallback != null && !AppopenService.audioFallback.booleanValue()) {
                if (this.service.audioPlayer != null) {
                    this.service.audioPlayer.start();
                }
            }
        } else if (state == TelephonyManager.CALL_STATE_OFFHOOK) {
            if (AppopenService.sourceMode != 9000) {
                if (this.service.videoView != null && this.service.videoView.isPlaying()) {
                    // Off-hook mirrors ringing, so answering a ringing call finds the video
                    // already paused and changes nothing.
                    this.service.playPauseButton.setBackgroundResource(R.drawable.exo_controls_play);
                    this.service.videoView.pause();
                }
            } else if (AppopenService.audioFallback != null && !AppopenService.audioFallback.booleanValue()) {
                if (this.service.audioPlayer != null && this.service.audioPlayer.isPlaying()) {
                    this.service.audioPlayer.pause();
                }
            }
        }
        // The base PhoneStateListener method is called after handling, for every state.
        super.onCallStateChanged(state, incomingNumber);
    }
}
