/*
 * Mute button for the AppopenService overlay. It flags a pending toggle and reloads the current
 * clip at its current position. AppPreparedListener then flips the mute state and icon when the
 * reloaded player is prepared.
 */
package rich.maxplayer.app.AppCont.service;

import android.net.Uri;
import android.view.View;

import rich.maxplayer.app.R;

class AppopenServiceMuteClickListener implements View.OnClickListener {
    final AppopenService service;

    AppopenServiceMuteClickListener(AppopenService service) {
        this.service = service;
    }

    @Override
    public void onClick(View view) {
        this.service.muteTogglePending = true;

        try {
            int position = this.service.videoView.getCurrentPosition();
            Uri uri = Uri.parse(AppopenService.videoPath);
            // The subtitle view is detached from the old player before the reload.
            // AppPreparedListener binds it to the new player only when subtitlesVisible is set and
            // videoPath is not null.
            if (this.service.mSubtitleView != null) {
                this.service.mSubtitleView.setPlayer(null);
            }

            this.service.videoView.setVideoURI(uri);
            this.service.videoView.seekTo(position);
            this.service.playPauseButton.setBackgroundResource(R.drawable.exo_controls_pause);
            this.service.videoView.start();
        } catch (Exception e) {
        }

    }
}
