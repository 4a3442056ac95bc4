package rich.maxplayer.app.AppCont.service;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import rich.maxplayer.app.R;

/**
 * Pauses playback while a call rings or is active, and starts it again when the line goes idle.
 */
class PhoneCallStateListener extends PhoneStateListener {

    final serv3 service;

    PhoneCallStateListener(serv3 videopopupService) {
        service = videopopupService;
    }

    @Override
    public void onCallStateChanged(int state, String incomingNumber) {
        if (state == TelephonyManager.CALL_STATE_RINGING) {
            // A launchMode of 500 drives audioPlayer; any other value drives videoView.
            if (serv3.launchMode != 500)
            {
                if(service.videoView!=null){
                    if (service.videoView.isPlaying()) {
                        service.videoView.pause();
                        service.playPauseButton.setBackgroundResource(
                                R.drawable. exo_controls_play);
                    }
                }
            }else {
                // The null check comes first so the Boolean is not unboxed when null; only an
                // explicit false lets the call pause audio.
                if(serv3.audioFallback!=null && !serv3.audioFallback ){
                    if (service.audioPlayer != null && service.audioPlayer.isPlaying()) {
                        service.audioPlayer.pause();
                    }
                }
            }
        } else if (state == TelephonyManager.CALL_STATE_IDLE) {
            if (serv3.launchMode != 500) {
                // Idle starts playback whether or not a call paused it, so a clip the user paused
                // also resumes after any call.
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
                        service.playPauseButton.setBackgroundResource(
                                R.drawable.exo_controls_play);
                        service.videoView.pause();
                    }
                }
            }else {
                if(serv3.audioFallback!=null && !serv3.audioFallback ) {
                    if (service.audioPlayer != null && service.audioPlayer.isPlaying()) {
                        service.audioPlayer.pause();
                    }
                }
            }
        }
        super.onCallStateChanged(state, incomingNumber);
    }
}
