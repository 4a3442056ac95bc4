package rich.maxplayer.app.AppCont.service;

import android.media.MediaPlayer;
import android.view.View;

import rich.maxplayer.app.R;

/**
 * Runs each time a clip is prepared in serv3. It attaches subtitles, sizes the popup to the clip,
 * applies the mute state and shows the controls, as VideoPreparedListener does for serv.
 */
class Serv3PreparedListener implements MediaPlayer.OnPreparedListener {
    final serv3 service;

    Serv3PreparedListener(serv3 service) {
        this.service = service;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        if (service.subtitleEnabled && serv3.currentPath != null) {
            if (AppUtils.fileExists(service.subtitlePathFor(serv3.currentPath))) {
                service.subtitleView.setVisibility(View.VISIBLE);
                service.subtitleView.setPlayer(mp);
                service.subtitleView.setSubtitleSource(service.subtitlePathFor(serv3.currentPath), "application/x-subrip");
            } else {
                service.subtitleView.setText("");
                service.subtitleView.setVisibility(View.GONE);
                service.subtitleView.setPlayer(mp);
                service.subtitleView.setSubtitleSource(null, "application/x-subrip");
            }
        }

        // As in serv, videoWidth holds the clip's height and videoHeight its width, so aspectRatio
        // is width over height. Example: a 1920x1080 clip gives 1.78.
        service.videoWidth = mp.getVideoHeight();
        service.videoHeight = mp.getVideoWidth();
        service.aspectRatio = (float) service.videoHeight / (float) service.videoWidth;
        if (service.isFullscreen) {
            service.layoutParams.height = service.screenHeight;
            service.layoutParams.width = (int) ((float) service.layoutParams.height * service.aspectRatio);
            if (service.layoutParams.width > service.screenWidth) {
                service.layoutParams.width = service.screenWidth;
                service.layoutParams.height = (int) ((float) service.layoutParams.width / service.aspectRatio);
            }
        } else {
            // A portrait clip gets popupHeight dp of width, a landscape one popupWidth dp.
            service.layoutParams.width = (service.videoWidth > service.videoHeight) ?
                    service.dpToPx(AppUtils.popupHeight) : service.dpToPx(AppUtils.popupWidth);
            service.layoutParams.height = (int) ((float) service.layoutParams.width / service.aspectRatio);
        }
        service.videoView.setSurfaceSize(service.layoutParams.width, service.layoutParams.height);
        service.windowManager.updateViewLayout(service.popupView, service.layoutParams);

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
