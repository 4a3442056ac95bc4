/*
 * Completion handler for AppopenService. When a clip ends it only switches the play-pause button
 * to the play icon and starts no other clip.
 */
package rich.maxplayer.app.AppCont.service;

import android.media.MediaPlayer;

import rich.maxplayer.app.R;

class PlayIconResetListener implements MediaPlayer.OnCompletionListener {
    final AppopenService service;

    PlayIconResetListener(AppopenService service) {
        this.service = service;
    }

    @Override
    public void onCompletion(MediaPlayer player) {
        this.service.playPauseButton.setBackgroundResource(R.drawable.exo_controls_play);
    }
}
