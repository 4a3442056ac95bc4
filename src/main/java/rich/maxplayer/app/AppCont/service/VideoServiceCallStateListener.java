/*
 * Pauses and resumes serv playback around phone calls. serv.mode picks the target: any value but
 * 100 drives videoView and playPauseButton's icon, while 100 drives audioPlayer, and only when
 * audioFallback is non-null and false. pausedByCall links the states: ringing or off-hook sets it
 * only when something was playing and was paused, and idle clears it before resuming.
 */
package rich.maxplayer.app.AppCont.service;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;

import rich.maxplayer.app.R;

/**
 * Pauses on ringing or off-hook and resumes on idle what it paused.
 */
class VideoServiceCallStateListener extends PhoneStateListener {
    final serv service;
    // Set when the call paused playback; idle resumes only then.
    boolean pausedByCall = false;

    VideoServiceCallStateListener(serv service) {
        super();
        this.service = service;
    }

    @Override
    public void onCallStateChanged(int state, String incomingNumber) {
        if (state == TelephonyManager.CALL_STATE_RINGING) {
            // Ringing followed by off-hook pauses only once: at off-hook isPlaying is already
            // false, and pausedByCall stays true from ringing.
            if (serv.mode != 100) {
                if (this.service.videoView != null && this.service.videoView.isPlaying()) {
                    this.service.videoView.pause();
                    this.pausedByCall = true;
                    this.service.playPauseButton.setBackgroundResource(R.drawable.exo_controls_play);
                }
            } else if (serv.audioFallback != null && !serv.audioFallback.booleanValue()) {
                // A null audioPlayer returns at once and leaves pausedByCall as it was.
                if (this.service.audioPlayer == null) {
                    return;
                }
                try {
                    if (this.service.audioPlayer.isPlaying()) {
                        this.service.audioPlayer.pause();
                        this.pausedByCall = true;
                    }
                } catch (Exception e) {
                    // A pause that throws is logged, and pausedByCall is left unset, so idle will
                    // not resume it.
                    Log.e("exception", "line 248" + e.toString());
                }
            }
        } else if (state == TelephonyManager.CALL_STATE_IDLE) {
            // The idle report at registration, or a clip the user paused, is left as it is.
            if (!this.pausedByCall) {
                return;
            }
            // Cleared before resuming, so a second idle report does nothing even when the start
            // below throws.
            this.pausedByCall = false;
            if (serv.mode != 100) {
                this.service.videoView.start();
                this.service.playPauseButton.setBackgroundResource(R.drawable.exo_controls_pause);
            } else if (serv.audioFallback != null && !serv.audioFallback.booleanValue()) {
                if (this.service.audioPlayer == null) {
                    return;
                }
                try {
                    this.service.audioPlayer.start();
                } catch (Exception e) {
                    // The base method is called only when start throws; no other path calls it.
                    super.onCallStateChanged(state, incomingNumber);
                }
            }
        } else if (state == TelephonyManager.CALL_STATE_OFFHOOK) {
            if (serv.mode != 100) {
                if (this.service.videoView != null && this.service.videoView.isPlaying()) {
                    this.service.playPauseButton.setBackgroundResource(R.drawable.exo_controls_play);
                    this.service.videoView.pause();
                    this.pausedByCall = true;
                }
            } else if (serv.audioFallback != null && !serv.audioFallback.booleanValue()) {
                if (this.service.audioPlayer == null) {
                    return;
                }
                try {
                    if (this.service.audioPlayer.isPlaying()) {
                        this.service.audioPlayer.pause();
                        this.pausedByCall = true;
                    }
                } catch (Exception e2) {
                    // A failure here is printed as a stack trace and leaves pausedByCall unset.
                    e2.printStackTrace();
                }
            }
        }
    }
}
