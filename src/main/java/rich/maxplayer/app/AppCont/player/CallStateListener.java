/*
 * Pauses the shared video view when a call rings or is answered, and resumes it when the line goes
 * idle. resumeState is the flag between these states: it is set to 1 only when this listener
 * itself pauses live playback.
 */
package rich.maxplayer.app.AppCont.player;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import rich.maxplayer.app.R;

class CallStateListener extends PhoneStateListener {
    final MainActivity activity;

    CallStateListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override // android.telephony.PhoneStateListener
    public void onCallStateChanged(int state, String incomingNumber) {
        if (state == TelephonyManager.CALL_STATE_RINGING) {
            if (MainActivity.videoView != null && MainActivity.videoView.isPlaying()) {
                activity.resumeState = 1;
                MainActivity.videoView.pause();
                // Ringing also swaps the button to the play icon; the off-hook branch below pauses
                // without touching the icon.
                activity.playPauseButton.setBackgroundResource(R.drawable.play);
            }
        } else if (state == TelephonyManager.CALL_STATE_OFFHOOK) {
            // After ringing has already paused, isPlaying is false here, so resumeState stays 1
            // from the ringing step.
            if (MainActivity.videoView != null && MainActivity.videoView.isPlaying()) {
                activity.resumeState = 1;
                MainActivity.videoView.pause();
            }
        } else if (state == TelephonyManager.CALL_STATE_IDLE && activity.resumeState == 1) {
            // Cleared once resumed, so a later idle leaves a pause by the user alone.
            activity.resumeState = 0;
            MainActivity.videoView.start();
            activity.playPauseButton.setBackgroundResource(R.drawable.pause);
        }
        super.onCallStateChanged(state, incomingNumber);
    }
}
