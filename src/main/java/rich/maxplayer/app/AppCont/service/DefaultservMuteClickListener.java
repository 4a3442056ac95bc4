/*
 * Click handler for the popup's mute button. It reloads Defaultserv.videoPath into the video view
 * at the current position and restarts playback. The prepared listener installed afterwards
 * applies the mute change once the reload is prepared.
 */
package rich.maxplayer.app.AppCont.service;

import android.net.Uri;
import android.view.View;

import rich.maxplayer.app.R;

class DefaultservMuteClickListener implements View.OnClickListener {
    final Defaultserv service;

    DefaultservMuteClickListener(Defaultserv service) {
        this.service = service;
    }

    @Override
    public void onClick(View view) {
        // Arms DefaultservMutePreparedListener to flip the mute state on the next prepare.
        service.muteTogglePending = true;
        try {
            // The position is read before setVideoURI opens the clip again, so the seek below
            // returns to the same spot.
            int lastPosition = service.videoView.getCurrentPosition();
            Uri uri = Uri.parse(Defaultserv.videoPath);
            if (service.subtitleView != null) service.subtitleView.setPlayer(null);
            service.videoView.setVideoURI(uri);
            service.videoView.seekTo(lastPosition);
            service.playPauseButton.setBackgroundResource(R.drawable.exo_controls_pause);
            service.videoView.start();
        } catch (Exception ignored) {
        }
        // This replaces any earlier prepared listener, and the new one reads the muteTogglePending
        // flag set above.
        service.videoView.setOnPreparedListener(new DefaultservMutePreparedListener(this));
    }
}
