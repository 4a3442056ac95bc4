package rich.maxplayer.app.AppCont.service;

import android.annotation.SuppressLint;
import android.media.MediaPlayer;

/**
 * Installed only when AppSeekRetryClickListener's reload throws; it applies subtitle and mute
 * state when the player is next prepared.
 */
class AppPreparedListener implements MediaPlayer.OnPreparedListener {
    final AppSeekRetryClickListener listener;

    AppPreparedListener(AppSeekRetryClickListener listener) {
        this.listener = listener;
    }

    @Override
    @SuppressLint({"WrongConstant"})
    public void onPrepared(MediaPlayer player) {
        // Subtitles are touched only when active and videoPath is non-null; a null path leaves the
        // view as it is.
        if (this.listener.service.combinedMode) {
            String path = AppopenService.videoPath;
            if (path != null) {
                boolean hasSubtitle = AppUtils.fileExists(this.listener.service.srtPathFor(path));
                if (hasSubtitle) {
                    this.listener.service.mSubtitleView.setVisibility(0);
                    this.listener.service.mSubtitleView.setPlayer(player);
                    this.listener.service.mSubtitleView.setSubtitleSource(this.listener.service.srtPathFor(AppopenService.videoPath), "application/x-subrip");
                } else {
                    // With no .srt file, the view is cleared and hidden but stays bound to the
                    // player with a null source.
                    this.listener.service.mSubtitleView.setText("");
                    this.listener.service.mSubtitleView.setVisibility(8);
                    this.listener.service.mSubtitleView.setPlayer(player);
                    this.listener.service.mSubtitleView.setSubtitleSource(null, "application/x-subrip");
                }
            }
        }

        // inactive is set on every retry click and consumed here once, flipping the mute state and
        // its icon. Without it, the existing mute state is reapplied.
        if (this.listener.service.inactive) {
            this.listener.service.inactive = false;
            if (this.listener.service.muted) {
                this.listener.service.speedButton.setBackgroundResource(2131165430);
                player.setVolume(100.0F, 100.0F);
                this.listener.service.muted = false;
            } else {
                player.setVolume(0.0F, 0.0F);
                this.listener.service.speedButton.setBackgroundResource(2131165370);
                this.listener.service.muted = true;
            }
        } else if (this.listener.service.muted) {
            player.setVolume(0.0F, 0.0F);
            this.listener.service.speedButton.setBackgroundResource(2131165370);
        } else {
            this.listener.service.speedButton.setBackgroundResource(2131165430);
            player.setVolume(100.0F, 100.0F);
        }

    }
}
