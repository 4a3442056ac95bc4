package rich.maxplayer.app.AppCont.service;

import android.media.MediaPlayer;
import android.view.View;

import rich.maxplayer.app.R;

/**
 * Runs each time a clip is prepared in serv2. It attaches subtitles, sizes the popup to the clip,
 * applies the mute state and shows the controls, as VideoPreparedListener does for serv.
 */
class Serv2PreparedListener implements MediaPlayer.OnPreparedListener {
    final serv2 service;

    Serv2PreparedListener(serv2 service) {
        this.service = service;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        if (service.subtitleVisible && serv2.currentPath != null) {
            if (AppUtils.fileExists(service.subtitlePathFor(serv2.currentPath))) {
                service.subtitleView.setVisibility(View.VISIBLE);
                service.subtitleView.setPlayer(mp);
                service.subtitleView.setSubtitleSource(service.subtitlePathFor(serv2.currentPath), "application/x-subrip");
            } else {
                service.subtitleView.setText("");
                service.subtitleView.setVisibility(View.GONE);
                service.subtitleView.setPlayer(mp);
                service.subtitleView.setSubtitleSource(null, "application/x-subrip");
            }
        }

        // clipHeight holds the clip's height and clipWidth its width, so aspectRatio is
        // width over height. Example: a 1920x1080 clip gives 1.78.
        service.clipHeight = mp.getVideoHeight();
        service.clipWidth = mp.getVideoWidth();
        service.aspectRatio = (float) service.clipWidth / (float) service.clipHeight;
        if (service.fullscreenActive) {
            service.overlayParams.height = service.screenHeight;
            service.overlayParams.width = (int) ((float) service.overlayParams.height * service.aspectRatio);
            if (service.overlayParams.width > service.screenWidth) {
                service.overlayParams.width = service.screenWidth;
                service.overlayParams.height = (int) ((float) service.overlayParams.width / service.aspectRatio);
            }
        } else {
            // A portrait clip gets popupHeight dp of width, a landscape one popupWidth dp.
            service.overlayParams.width = (service.clipHeight > service.clipWidth) ?
                    service.dpToPx(AppUtils.popupHeight) : service.dpToPx(AppUtils.popupWidth);
            service.overlayParams.height = (int) ((float) service.overlayParams.width / service.aspectRatio);
        }
        service.videoView.setSurfaceSize(service.overlayParams.width, service.overlayParams.height);
        service.windowManager.updateViewLayout(service.overlayView, service.overlayParams);

        if (service.muted) {
            mp.setVolume(0.0F, 0.0F);
            service.muteButton.setBackgroundResource(R.drawable.mute_icon);
        } else {
            mp.setVolume(100.0F, 100.0F);
            service.muteButton.setBackgroundResource(R.drawable.un_mute_normal);
        }
        service.controlsBar.setVisibility(View.VISIBLE);
        service.controlsLayout.setVisibility(View.VISIBLE);
    }
}
