package rich.maxplayer.app.AppCont.player;

import android.telephony.PhoneStateListener;

import rich.maxplayer.app.R;

class CallStateListener extends PhoneStateListener {
    final MainActivity activity;

    CallStateListener(MainActivity activity) {
        this.activity = activity;
    }

    /**
     * State 1 is ringing, 2 is off-hook and 0 is idle.
     */
    @Override // android.telephony.PhoneStateListener
    public void onCallStateChanged(int state, String incomingNumber) {
        if (state == 1) {
            if (MainActivity.videoView != null && MainActivity.videoView.isPlaying()) {
                // resumeState 1 marks that playback was paused by a call. Idle resumes only then.
                activity.resumeState = 1;
                MainActivity.videoView.pause();
                activity.playPauseButton.setBackgroundResource(R.drawable.play);
            }
        } else if (state == 2) {
            // Off-hook pauses without changing the icon.
            if (MainActivity.videoView != null && MainActivity.videoView.isPlaying()) {
                activity.resumeState = 1;
                MainActivity.videoView.pause();
            }
        } else if (state == 0 && activity.resumeState == 1) {
            // Cleared once resumed, so a later idle leaves a pause by the user alone.
            activity.resumeState = 0;
            MainActivity.videoView.start();
            activity.playPauseButton.setBackgroundResource(R.drawable.pause);
        }
        super.onCallStateChanged(state, incomingNumber);
    }
}
