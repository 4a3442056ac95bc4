package rich.maxplayer.app.AppCont.player;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

class PhoneCallListener extends PhoneStateListener {
    final PlayAudio audio;
    /**
     * Set when ringing or off-hook paused the player, so idle resumes only that pause.
     */
    boolean pausedByCall;
    PhoneCallListener(PlayAudio audio) {
        this.audio = audio;
    }

    @Override
    public void onCallStateChanged(int state, String incomingNumber) {
        // Going idle calls start() only when this listener paused the player, and clears the mark.
        if (state == TelephonyManager.CALL_STATE_RINGING) {
            try {
                if (PlayAudio.mediaPlayer != null && PlayAudio.mediaPlayer.isPlaying()) {
                    PlayAudio.mediaPlayer.pause();
                    pausedByCall = true;
                }
            } catch (Exception e) {
                super.onCallStateChanged(state, incomingNumber);
            }
        } else if (state == TelephonyManager.CALL_STATE_IDLE) {
            if (pausedByCall && PlayAudio.mediaPlayer != null) {
                pausedByCall = false;
                PlayAudio.mediaPlayer.start();
            }
        } else if (state == TelephonyManager.CALL_STATE_OFFHOOK && PlayAudio.mediaPlayer != null && PlayAudio.mediaPlayer.isPlaying()) {
            PlayAudio.mediaPlayer.pause();
            pausedByCall = true;
        }
    }
}
