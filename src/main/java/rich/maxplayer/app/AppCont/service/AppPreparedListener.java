package rich.maxplayer.app.AppCont.service;

import android.annotation.SuppressLint;
import android.media.MediaPlayer;
import android.view.View;

import rich.maxplayer.app.R;

/**
 * Installed when the popup is built, holding the mute button's AppopenServiceMuteClickListener; it
 * applies subtitle and mute state and sizes the popup to the clip each time the player is
 * prepared, the mute button's reload included.
 */
class AppPreparedListener implements MediaPlayer.OnPreparedListener {
    final AppopenServiceMuteClickListener listener;

    AppPreparedListener(AppopenServiceMuteClickListener listener) {
        this.listener = listener;
    }

    @Override
    @SuppressLint({"WrongConstant"})
    public void onPrepared(MediaPlayer player) {
        // Subtitles are touched only when active and videoPath is non-null; a null path leaves the
        // view as it is.
        if (this.listener.service.subtitlesVisible) {
            String path = AppopenService.videoPath;
            if (path != null) {
                boolean hasSubtitle = AppUtils.fileExists(this.listener.service.srtPathFor(path));
                if (hasSubtitle) {
                    this.listener.service.mSubtitleView.setVisibility(View.VISIBLE);
                    this.listener.service.mSubtitleView.setPlayer(player);
                    this.listener.service.mSubtitleView.setSubtitleSource(this.listener.service.srtPathFor(AppopenService.videoPath), "application/x-subrip");
                } else {
                    // With no .srt file, the view is cleared and hidden but stays bound to the
                    // player with a null source.
                    this.listener.service.mSubtitleView.setText("");
                    this.listener.service.mSubtitleView.setVisibility(View.GONE);
                    this.listener.service.mSubtitleView.setPlayer(player);
                    this.listener.service.mSubtitleView.setSubtitleSource(null, "application/x-subrip");
                }
            }
        }

        // muteTogglePending is set on every mute click and consumed here once, flipping the mute state and
        // its icon. Without it, the existing mute state is reapplied.
        if (this.listener.service.muteTogglePending) {
            this.listener.service.muteTogglePending = false;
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

        // As in serv, a clip taller than wide gets the narrower popup.
        AppopenService.clipHeight = player.getVideoHeight();
        AppopenService.clipWidth = player.getVideoWidth();
        this.listener.service.mAspectRatio = (float) AppopenService.clipWidth / (float) AppopenService.clipHeight;
        if (!this.listener.service.isFullSize) {
            this.listener.service.windowParams.width = this.listener.service.dpToPx(AppopenService.clipHeight > AppopenService.clipWidth ? AppUtils.popupHeight : AppUtils.popupWidth);
            this.listener.service.windowParams.height = (int) (this.listener.service.windowParams.width / this.listener.service.mAspectRatio);
            this.listener.service.videoView.setSurfaceSize(this.listener.service.windowParams.width, this.listener.service.windowParams.height);
            this.listener.service.windowManager.updateViewLayout(this.listener.service.rootView, this.listener.service.windowParams);
        }
    }
}
