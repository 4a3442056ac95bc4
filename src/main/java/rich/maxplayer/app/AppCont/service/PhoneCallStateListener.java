/*
 * Reacts to telephony state changes for a serv3 service. The video view is used when
 * serv3.launchMode is not 500; the audio player is used when it is 500 and audioFallback is
 * non-null and false. Ringing and off-hook both pause whatever is playing and set pausedByCall,
 * while idle resumes only when that flag is set and then clears it. The play/pause icon is updated
 * only on the video path.
 */
package rich.maxplayer.app.AppCont.service;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import rich.maxplayer.app.R;

/**
 * Pauses playback while a call rings or is active, and starts what it paused again when the line
 * goes idle.
 */
class PhoneCallStateListener extends PhoneStateListener {

    final serv3 service;
    // Set when a call pauses playback, so idle restarts only that.
    boolean pausedByCall;

    PhoneCallStateListener(serv3 videopopupService) {
        service = videopopupService;
    }

    @Override
    public void onCallStateChanged(int state, String incomingNumber) {
        // Only a player that is currently playing gets paused, so a clip the user had already
        // paused does not set pausedByCall.
        if (state == TelephonyManager.CALL_STATE_RINGING) {
            if (serv3.launchMode != 500)
            {
                if(service.videoView!=null){
                    if (service.videoView.isPlaying()) {
                        pausedByCall = true;
                        service.videoView.pause();
                        service.playPauseButton.setBackgroundResource(
                                R.drawable. exo_controls_play);
                    }
                }
            }else {
                // audioFallback is a Boolean, and the null check comes first because unboxing null
                // would throw.
                if(serv3.audioFallback!=null && !serv3.audioFallback ){
                    if (service.audioPlayer != null && service.audioPlayer.isPlaying()) {
                        pausedByCall = true;
                        service.audioPlayer.pause();
                    }
                }
            }
        } else if (state == TelephonyManager.CALL_STATE_IDLE && pausedByCall) {
            // Cleared before resuming, so a second idle report starts nothing.
            pausedByCall = false;
            if (serv3.launchMode != 500) {
                service.videoView.start();
                service.playPauseButton.setBackgroundResource(
                        R.drawable.exo_controls_pause);
            }else {
                if(serv3.audioFallback!=null && !serv3.audioFallback ) {
                    if (service.audioPlayer != null) {
                        service.audioPlayer.start();
                    }
                }
            }
        } else if (state == TelephonyManager.CALL_STATE_OFFHOOK) {
            if (serv3.launchMode != 500) {
                if(service.videoView!=null){
                    if (service.videoView.isPlaying()) {
                        pausedByCall = true;
                        service.playPauseButton.setBackgroundResource(
                                R.drawable.exo_controls_play);
                        service.videoView.pause();
                    }
                }
            }else {
                if(serv3.audioFallback!=null && !serv3.audioFallback ) {
                    if (service.audioPlayer != null && service.audioPlayer.isPlaying()) {
                        pausedByCall = true;
                        service.audioPlayer.pause();
                    }
                }
            }
        }
        super.onCallStateChanged(state, incomingNumber);
    }
}
