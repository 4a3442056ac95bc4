package rich.maxplayer.app.AppCont.service;

import android.media.MediaPlayer;
import android.view.Gravity;
import android.view.View;

import rich.maxplayer.app.R;

/**
 * Runs each time a clip is prepared in the Defaultserv popup. It binds the subtitles, sizes the
 * window to the clip, applies the mute state and shows the controls.
 */
class DefaultservPreparedListener implements MediaPlayer.OnPreparedListener {
    final Defaultserv service;

    DefaultservPreparedListener(Defaultserv service) {
        this.service = service;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // Embedded timed-text cues go to subtitleLabel.
        if (service.subtitleAvailable) {
            service.attachTimedTextListener(mp);
        }
        // An external .srt beside the video is shown only when it exists; otherwise the view is
        // cleared, hidden and bound to a null source.
        if (service.subtitleEnabled && Defaultserv.videoPath != null) {
            if (AppUtils.fileExists(service.subtitlePathFor(Defaultserv.videoPath))) {
                service.subtitleView.setVisibility(View.VISIBLE);
                service.subtitleView.setPlayer(mp);
                service.subtitleView.setSubtitleSource(service.subtitlePathFor(Defaultserv.videoPath), "application/x-subrip");
            } else {
                service.subtitleView.setText("");
                service.subtitleView.setVisibility(View.GONE);
                service.subtitleView.setPlayer(mp);
                service.subtitleView.setSubtitleSource(null, "application/x-subrip");
            }
        }

        // Width and height are swapped, as in serv, so aspectRatio is the clip's width over its
        // height. Example: a 1920x1080 clip gives 1.78.
        service.baseWidth = mp.getVideoHeight();
        service.baseHeight = mp.getVideoWidth();
        service.aspectRatio = (float) service.baseHeight / (float) service.baseWidth;
        if (service.fullscreenFlag) {
            service.layoutParams.x = 0;
            service.layoutParams.y = 0;
            service.layoutParams.gravity = Gravity.CENTER;
            service.layoutParams.height = service.screenHeight;
            service.layoutParams.width = (int) ((float) service.layoutParams.height * service.aspectRatio);
            if (service.layoutParams.width > service.screenWidth) {
                service.layoutParams.width = service.screenWidth;
                service.layoutParams.height = (int) ((float) service.layoutParams.width / service.aspectRatio);
            }
            service.fullscreenButton.setBackgroundResource(R.drawable.minimizeicon);
        } else {
            // A portrait clip gets popupHeight dp of width, a landscape one popupWidth dp; the
            // height follows from the ratio.
            service.layoutParams.width = (service.baseWidth > service.baseHeight) ?
                    service.dpToPixels(AppUtils.popupHeight) : service.dpToPixels(AppUtils.popupWidth);
            service.layoutParams.height = (int) ((float) service.layoutParams.width / service.aspectRatio);
        }
        service.videoView.setSurfaceSize(service.layoutParams.width, service.layoutParams.height);
        service.windowManager.updateViewLayout(service.overlayView, service.layoutParams);

        // A pending toggle from DefaultservMuteClickListener is used up once: it flips muted. Otherwise
        // the current state is applied to the new player.
        if (service.muteTogglePending) {
            service.muteTogglePending = false;
            service.muted = !service.muted;
        }
        if (service.muted) {
            mp.setVolume(0.0F, 0.0F);
            service.volumeButton.setBackgroundResource(R.drawable.mute_icon);
        } else {
            mp.setVolume(100.0F, 100.0F);
            service.volumeButton.setBackgroundResource(R.drawable.un_mute_normal);
        }

        service.controlsBar.setVisibility(View.VISIBLE);
        service.controlsLayout.setVisibility(View.VISIBLE);
    }
}
