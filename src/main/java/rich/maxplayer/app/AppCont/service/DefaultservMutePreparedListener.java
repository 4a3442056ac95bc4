/*
 * Prepared listener for the reloaded popup video that sets up subtitles and volume once the
 * MediaPlayer is ready. Subtitles are handled only when they are enabled and a video path exists;
 * the view either loads the subtitle file for that path or is cleared. Volume then follows the
 * Defaultserv mute state. With muteTogglePending set it flips muted and consumes the flag;
 * otherwise it reapplies the current state, so the player's volume and the button icon match muted
 * after the prepare.
 */
package rich.maxplayer.app.AppCont.service;

import android.media.MediaPlayer;
import android.view.View;

import rich.maxplayer.app.R;

class DefaultservMutePreparedListener implements MediaPlayer.OnPreparedListener {
    final DefaultservMuteClickListener service;

    DefaultservMutePreparedListener(DefaultservMuteClickListener service) {
        this.service = service;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {

        // ---------- SUBTITLE SUPPORT ----------
        if (service.service.subtitleEnabled
                && Defaultserv.videoPath != null) {
            // subtitlePathFor maps the video path to its subtitle file, and the same path is
            // computed again below as the source.
            if (AppUtils.fileExists(service.service.subtitlePathFor(Defaultserv.videoPath))) {
                // Activate subtitle view only when subtitle exists
                service.service.subtitleView.setVisibility(View.VISIBLE);
                service.service.subtitleView.setPlayer(mp);
                service.service.subtitleView.setSubtitleSource(
                        service.service.subtitlePathFor(Defaultserv.videoPath),
                        "application/x-subrip"
                );
            } else {
                // Clear previous subtitle + disable completely
                service.service.subtitleView.setText("");
                service.service.subtitleView.setVisibility(View.GONE);
                // The player is still attached with a null source, so the view stays bound to this
                // player but has nothing to show.
                service.service.subtitleView.setPlayer(mp);
                service.service.subtitleView.setSubtitleSource(
                        null,
                        "application/x-subrip"
                );
            }
        }
        if (service.service.muteTogglePending) {
            // The flag is cleared first, so a later prepare reapplies the state instead of
            // flipping it again.
            service.service.muteTogglePending = false;
            if (service.service.muted) {
                service.service.volumeButton.setBackgroundResource(R.drawable.un_mute_normal);
                mp.setVolume(100.0F, 100.0F);
                service.service.muted = false;
            } else {
                mp.setVolume(0.0F, 0.0F);
                service.service.volumeButton.setBackgroundResource(R.drawable.mute_icon);
                service.service.muted = true;
            }
        } else {
            // With no pending toggle, the stored state is applied again because each prepare hands
            // over a MediaPlayer whose volume must be set.
            if (service.service.muted) {
                mp.setVolume(0.0F, 0.0F);
                service.service.volumeButton.setBackgroundResource(R.drawable.mute_icon);
            } else {
                service.service.volumeButton.setBackgroundResource(R.drawable.un_mute_normal);
                mp.setVolume(100.0F, 100.0F);
            }
        }
    }
}
