/*
 * Runs when the serv popup's media is prepared. It wires up subtitles, works out the clip's aspect
 * ratio, and sizes the window and video surface from it. It then sets the unmuted icon and player
 * volume and shows the bottom bar and controls. Subtitles are read from the path toSrtPath derives
 * from serv.videoPath; when no file exists there, the subtitle view is emptied and hidden but
 * stays bound to the player.
 */
package rich.maxplayer.app.AppCont.service;

import android.media.MediaPlayer;
import android.os.Build;
import android.view.Gravity;
import android.view.View;

import rich.maxplayer.app.R;

class VideoPreparedListener implements MediaPlayer.OnPreparedListener {

    final serv service;

    VideoPreparedListener(serv videopopupService) {
        service = videopopupService;
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        // Subtitle setup
        if (service.subtitleTrackAvailable && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            service.setTimedTextListener(mediaPlayer);
        }
        // When subtitles are off or no path is set, the subtitle view is left exactly as it was.
        if (service.subtitlesVisible && serv.videoPath != null) {
            String subtitlePath = service.toSrtPath(serv.videoPath);
            if (AppUtils.fileExists(subtitlePath)) {
                // Show subtitles
                service.subtitleView.setVisibility(View.VISIBLE);

                // Attach new data source
                service.subtitleView.setPlayer(mediaPlayer);
                service.subtitleView.setSubtitleSource(
                        service.toSrtPath(serv.videoPath),
                        "application/x-subrip"
                );
            } else {
                service.subtitleView.setText("");
                service.subtitleView.setVisibility(View.GONE);
                service.subtitleView.setPlayer(mediaPlayer);
                service.subtitleView.setSubtitleSource(null, "application/x-subrip");
            }
        }


        // Example: 1280x720 gives aspectRatio 1.778; with a clipHeight of 0, float division yields
        // Infinity, or NaN when both are 0.
        serv.clipHeight = mediaPlayer.getVideoHeight();
        serv.clipWidth = mediaPlayer.getVideoWidth();
        service.aspectRatio = (float) serv.clipWidth / (float) serv.clipHeight;
        if (service.fullscreen) {
            service.layoutParams.x = 0;
            service.layoutParams.y = 0;
            service.layoutParams.gravity = Gravity.CENTER;
            service.layoutParams.height = service.screenHeight;
            service.layoutParams.width = (int) ((float) service.layoutParams.height *
                    service.aspectRatio);

            // Example: screenHeight 1080 at ratio 1.778 gives width 1920; with screenWidth 1080
            // the width becomes 1080 and the height 607.
            if (service.layoutParams.width > service.screenWidth) {
                service.layoutParams.width = service.screenWidth;
                service.layoutParams.height =
                        (int) ((float) service.layoutParams.width / service.aspectRatio);
            }

            service.videoView.setSurfaceSize(service.layoutParams.width, service.layoutParams.height);
            service.fullscreenButton.setBackgroundResource(R.drawable.minimizeicon);
        } else {
            // When clipHeight is larger than clipWidth the popup width is popupHeight in dp,
            // otherwise popupWidth; the height then follows from the ratio.
            service.layoutParams.width = (serv.clipHeight > serv.clipWidth) ?
                    service.dpToPx(AppUtils.popupHeight) : service.dpToPx(AppUtils.popupWidth);
            // Example: a popup width of 300 px at ratio 1.778 gives a height of 168.
            service.layoutParams.height = (int) ((float) service.layoutParams.width / service.aspectRatio);
            service.videoView.setSurfaceSize(service.layoutParams.width, service.layoutParams.height);
        }

        // Applied after either branch, so the new size and position take effect together.
        service.windowManager.updateViewLayout(service.popupView, service.layoutParams);
        service.muteButton.setBackgroundResource(R.drawable.un_mute_normal);
        // Set together with the unmuted icon, so every prepare leaves the popup unmuted.
        mediaPlayer.setVolume(100f, 100f);

        service.bottomBar.setVisibility(View.VISIBLE);
        service.controlsLayout.setVisibility(View.VISIBLE);


    }
}
