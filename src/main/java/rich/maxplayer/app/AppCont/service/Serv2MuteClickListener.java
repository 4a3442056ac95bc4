/*
 * Mute button for serv2. It sets muteTogglePending, reloads serv2.currentPath at the current
 * position and resumes playback with the pause icon. It then installs Serv2MutePreparedListener,
 * which does the actual mute flip when the reloaded clip is prepared.
 */
package rich.maxplayer.app.AppCont.service;

import android.net.Uri;
import android.view.View;

import rich.maxplayer.app.R;

class Serv2MuteClickListener implements View.OnClickListener {
    final serv2 service;

    Serv2MuteClickListener(serv2 service) {
        this.service = service;
    }

    @Override
    public void onClick(View view) {
        this.service.muteTogglePending = true;

        try {
            // The position is read before setVideoURI, so seekTo can return to the same point
            // after the reload.
            int position = this.service.videoView.getCurrentPosition();
            Uri uri = Uri.parse(serv2.currentPath);
            if (this.service.subtitleView != null) {
                this.service.subtitleView.setPlayer(null);
            }

            this.service.videoView.setVideoURI(uri);
            this.service.videoView.seekTo(position);
            this.service.playPauseButton.setBackgroundResource(R.drawable.exo_controls_pause);
            this.service.videoView.start();
        } catch (Exception e) {
        }
        // Set even when reloading threw, so the next prepare still reaches Serv2MutePreparedListener.
        this.service.videoView.setOnPreparedListener(new Serv2MutePreparedListener(this));

    }
}
