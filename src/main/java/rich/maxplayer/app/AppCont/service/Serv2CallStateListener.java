/*
 * Phone-state listener that pauses serv2 playback on ringing or off-hook and resumes it when the
 * call goes idle. In launchMode 300 it touches audioPlayer only when audioOnly is exactly false
 * and the player exists. Other modes use videoView and also swap the play/pause icon. pausedByCall
 * links the pause and resume branches.
 */
package rich.maxplayer.app.AppCont.service;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import rich.maxplayer.app.R;

class Serv2CallStateListener extends PhoneStateListener {

    final serv2 service;
    // Set when the call paused playback; idle resumes only then.
    boolean pausedByCall = false;

    Serv2CallStateListener(serv2 service) {
        this.service = service;
    }

    @Override
    public void onCallStateChanged(int state, String incomingNumber) {
        // Ringing and off-hook pause playback, and idle resumes what they paused. When launchMode
        // is 300, audioPlayer is used. Otherwise videoView is used.
        if (state == TelephonyManager.CALL_STATE_RINGING) {
            if (serv2.launchMode == 300) {
                // audioOnly is a Boolean, so null is checked before unboxing, and both null and
                // true skip the pause.
                if (serv2.audioOnly != null && !serv2.audioOnly) {
                    if (service.audioPlayer != null) {
                        try {
                            if (service.audioPlayer.isPlaying()) {
                                service.audioPlayer.pause();
                                pausedByCall = true;
                            }
                        } catch (Exception e) {
                            // On failure only the base handler runs, and pausedByCall stays unset,
                            // so idle will not resume.
                            super.onCallStateChanged(state, incomingNumber);
                        }
                    }
                }

            } else {
                if (service.videoView != null && service.videoView.isPlaying()) {
                    service.videoView.pause();
                    pausedByCall = true;
                    service.playPauseButton.setBackgroundResource(R.drawable.exo_controls_play);
                }
            }
        } else if (state == TelephonyManager.CALL_STATE_IDLE) {
            // The idle report at registration, or a clip the user paused, is left as it is.
            if (!pausedByCall) {
                return;
            }
            // The flag is cleared before resuming, so a repeated idle report does nothing.
            pausedByCall = false;
            if (serv2.launchMode != 300) {
                service.videoView.start();
                service.playPauseButton.setBackgroundResource(R.drawable.exo_controls_pause);
            } else {
                if (serv2.audioOnly == null || serv2.audioOnly) {
                    return;
                }
                if (service.audioPlayer == null) {
                    return;
                }
                try {
                    // If start throws, the exception is printed and playback stays paused, with
                    // pausedByCall already cleared.
                    service.audioPlayer.start();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (state == TelephonyManager.CALL_STATE_OFFHOOK) {
            // Off-hook also follows an answered ringing call. If ringing already paused playback,
            // isPlaying is false here and the flag keeps its earlier value.
            if (serv2.launchMode != 300) {
                if (service.videoView != null && service.videoView.isPlaying()) {
                    service.playPauseButton.setBackgroundResource(R.drawable.exo_controls_play);
                    service.videoView.pause();
                    pausedByCall = true;
                }
            } else {
                if (serv2.audioOnly == null || serv2.audioOnly) {
                    return;
                }
                if (service.audioPlayer == null) {
                    return;
                }
                try {
                    if (service.audioPlayer.isPlaying()) {
                        service.audioPlayer.pause();
                        pausedByCall = true;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
