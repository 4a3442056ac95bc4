package rich.maxplayer.app.AppCont.service;

import android.media.MediaPlayer;

class PlayIconResetListener implements MediaPlayer.OnCompletionListener {
    final AppopenService service;

    PlayIconResetListener(AppopenService service) {
        this.service = service;
    }

    /**
     * Only resets the toggle button to the paused icon; no next clip is started.
     */
    @Override
    public void onCompletion(MediaPlayer player) {
        this.service.toggleButton.setBackgroundResource(2131165390);
    }
}
