/*
 * Finishes a serv2 mute click once the reloaded clip is prepared. When subtitles are enabled, it
 * rebinds the subtitle view to the new player. It then sets the player's volume and the mute icon
 * from muted and muteTogglePending.
 */
package rich.maxplayer.app.AppCont.service;

import android.annotation.SuppressLint;
import android.media.MediaPlayer;
import android.view.View;

import rich.maxplayer.app.R;

/**
 * Installed by Serv2MuteClickListener; it applies subtitle and mute state when the player is next
 * prepared.
 */
class Serv2MutePreparedListener implements MediaPlayer.OnPreparedListener {
    final Serv2MuteClickListener listener;

    Serv2MutePreparedListener(Serv2MuteClickListener listener) {
        this.listener = listener;
    }

    @Override
    @SuppressLint({"WrongConstant"})
    public void onPrepared(MediaPlayer player) {
        // Subtitles are left alone when subtitleVisible is false or currentPath is null. Otherwise
        // subtitlePathFor(currentPath) is checked with AppUtils.fileExists to choose between the
        // two branches.
        if (this.listener.service.subtitleVisible) {
            String path = serv2.currentPath;
            if (path != null) {
                boolean hasSubtitle = AppUtils.fileExists(this.listener.service.subtitlePathFor(path));
                if (hasSubtitle) {
                    this.listener.service.subtitleView.setVisibility(View.VISIBLE);
                    this.listener.service.subtitleView.setPlayer(player);
                    this.listener.service.subtitleView.setSubtitleSource(this.listener.service.subtitlePathFor(serv2.currentPath), "application/x-subrip");
                } else {
                    // Without a subtitle file, the view is emptied and hidden, but it is still
                    // bound to the new player with a null source.
                    this.listener.service.subtitleView.setText("");
                    this.listener.service.subtitleView.setVisibility(View.GONE);
                    this.listener.service.subtitleView.setPlayer(player);
                    this.listener.service.subtitleView.setSubtitleSource(null, "application/x-subrip");
                }
            }
        }

        // muteTogglePending is set on every mute click and consumed here once, flipping the mute state
        // and its icon. Without it, the existing mute state is reapplied.
        if (this.listener.service.muteTogglePending) {
            this.listener.service.muteTogglePending = false;
            // For example, with muted false and a pending toggle, the volume goes to 0, the mute
            // icon is shown and muted becomes true. The next prepare without a click takes the
            // muted branch below and keeps the volume at 0.
            if (this.listener.service.muted) {
                this.listener.service.muteButton.setBackgroundResource(R.drawable.un_mute_normal);
                player.setVolume(100.0F, 100.0F);
                this.listener.service.muted = false;
            } else {
                player.setVolume(0.0F, 0.0F);
                this.listener.service.muteButton.setBackgroundResource(R.drawable.mute_icon);
                this.listener.service.muted = true;
            }
        } else if (this.listener.service.muted) {
            player.setVolume(0.0F, 0.0F);
            this.listener.service.muteButton.setBackgroundResource(R.drawable.mute_icon);
        } else {
            this.listener.service.muteButton.setBackgroundResource(R.drawable.un_mute_normal);
            player.setVolume(100.0F, 100.0F);
        }

    }
}
