package rich.maxplayer.app.AppCont.player;

import android.telephony.PhoneStateListener;

class PhoneCallListener extends PhoneStateListener {
    final PlayAudio audio;
    PhoneCallListener(PlayAudio audio) {
        this.audio = audio;
    }

    @Override
    public void onCallStateChanged(int i, String str) {
        // 1 is CALL_STATE_RINGING, 2 is OFFHOOK and 0 is IDLE. Going idle calls start() whenever a
        // player exists, whether or not this listener paused it.
        if (i == 1) {
            try {
                if (PlayAudio.mediaPlayer != null && PlayAudio.mediaPlayer.isPlaying()) {
                    PlayAudio.mediaPlayer.pause();
                }
            } catch (Exception e) {
                super.onCallStateChanged(i, str);
            }
        } else if (i == 0) {
            if (PlayAudio.mediaPlayer != null) {
                PlayAudio.mediaPlayer.start();
            }
        } else if (i == 2 && PlayAudio.mediaPlayer != null && PlayAudio.mediaPlayer.isPlaying()) {
            PlayAudio.mediaPlayer.pause();
        }
    }
}
