/*
 * Pauses the Defaultserv popup's player while a phone call rings or is active, then resumes it
 * when the call ends. The service's wasPlaying flag links the states: ringing and off-hook set it
 * only when a player was actually playing, and idle reads and clears it. The player acted on is
 * picked from the static lastMode and audioOnly fields, which DefaultservCloseClickListener sets
 * when the popup is closed.
 */
package rich.maxplayer.app.AppCont.service;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import rich.maxplayer.app.R;

/**
 * Ringing and off-hook pause playback; idle restarts what they paused.
 */
class DefaultservCallStateListener extends PhoneStateListener {
        /**
         * The service whose players, play/pause button and wasPlaying flag are read and written
         * here.
         */
        final Defaultserv service;

        DefaultservCallStateListener(Defaultserv serv) {
            this.service=serv;
        }

        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            if (state == TelephonyManager.CALL_STATE_RINGING) {
                // lastMode 1000 selects audioPlayer, and only when audioOnly is non-null and
                // false. Any other mode uses videoView.
                if (Defaultserv.lastMode != 1000) {
                    if (this.service.videoView != null && this.service.videoView.isPlaying() == true) {
                        // Recording the pause lets idle restart it; a clip the user had already
                        // paused is not playing, so it stays paused.
                        this.service.wasPlaying = true;
                        this.service.videoView.pause();
                        // The play icon marks the paused state, so the button stays in step with
                        // videoView.
                        this.service.playPauseButton.setBackgroundResource(R.drawable.exo_controls_play);
                    }
                } else {
                    Boolean audioOnly = Defaultserv.audioOnly;
                    if (audioOnly != null && !audioOnly) {
                        if (this.service.audioPlayer != null && this.service.audioPlayer.isPlaying() == true) {
                            this.service.wasPlaying = true;
                            this.service.audioPlayer.pause();
                        }
                    }
                }
            } else if (state == TelephonyManager.CALL_STATE_IDLE && this.service.wasPlaying) {
                // Only what a call paused is restarted, and wasPlaying is cleared once it is.
                this.service.wasPlaying = false;
                // lastMode is read again at idle rather than remembered from the pause, so the
                // player resumed follows its value now.
                if (Defaultserv.lastMode != 1000) {
                    this.service.videoView.start();
                    this.service.playPauseButton.setBackgroundResource(R.drawable.exo_controls_pause);
                } else {
                    Boolean audioOnly = Defaultserv.audioOnly;
                    if (audioOnly != null && !audioOnly) {
                        if (this.service.audioPlayer != null) {
                            // The audio path changes no button, since none was changed when it
                            // paused.
                            this.service.audioPlayer.start();
                        }
                    }
                }
            } else if (state == TelephonyManager.CALL_STATE_OFFHOOK) {
                if (Defaultserv.lastMode != 1000) {
                    // Off-hook after ringing finds the player already paused, so isPlaying is
                    // false and the wasPlaying set at ringing is kept.
                    if (this.service.videoView != null && this.service.videoView.isPlaying() == true) {
                        this.service.wasPlaying = true;
                        this.service.playPauseButton.setBackgroundResource(R.drawable.exo_controls_play);
                        this.service.videoView.pause();
                    }
                } else {
                    Boolean audioOnly = Defaultserv.audioOnly;
                    if (audioOnly != null && !audioOnly) {
                        if (this.service.audioPlayer != null && this.service.audioPlayer.isPlaying() == true) {
                            this.service.wasPlaying = true;
                            this.service.audioPlayer.pause();
                        }
                    }
                }
            }
            // The base handler runs after playback has been paused or resumed.
            super.onCallStateChanged(state, incomingNumber);
        }
    }
