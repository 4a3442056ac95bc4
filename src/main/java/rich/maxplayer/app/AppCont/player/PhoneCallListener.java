package rich.maxplayer.app.AppCont.player;

import android.telephony.PhoneStateListener;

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
        // 1 is CALL_STATE_RINGING, 2 is OFFHOOK and 0 is IDLE. Going idle calls start() only when
        // this listener paused the player, and clears the mark.
        if (state == 1) {
            try {
                if (PlayAudio.mediaPlayer != null && PlayAudio.mediaPlayer.isPlaying()) {
                    PlayAudio.mediaPlayer.pause();
                    pausedByCall = true;
                }
            } catch (Exception e) {
                super.onCallStateChanged(state, incomingNumber);
            }
        } else if (state == 0) {
            if (pausedByCall && PlayAudio.mediaPlayer != null) {
                pausedByCall = false;
                PlayAudio.mediaPlayer.start();
            }
        } else if (state == 2 && PlayAudio.mediaPlayer != null && PlayAudio.mediaPlayer.isPlaying()) {
            PlayAudio.mediaPlayer.pause();
            pausedByCall = true;
        }
    }
}
