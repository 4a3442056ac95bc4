/*
 * Click handler that closes the Defaultserv popup. It saves the playback position, mode, clip
 * index and subtitle flags into Defaultserv statics and detaches the subtitle view from its
 * player. It then either hands playback to background audio or stops the service. Any exception
 * along the way is swallowed, so a failure partway leaves the remaining steps undone.
 */
package rich.maxplayer.app.AppCont.service;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.Toast;

class DefaultservCloseClickListener implements View.OnClickListener {
    final Defaultserv service;

    DefaultservCloseClickListener(Defaultserv service) {
        this.service = service;
    }

    @SuppressLint("WrongConstant")
    @Override
    public void onClick(View view) {
        try {
            if (service.fullscreenFlag) service.playerController.hide();
            // These are static fields, so they stay readable after this service instance is
            // stopped below.
            Defaultserv.seekPosition = service.videoView.getCurrentPosition();
            Defaultserv.lastMode = 1000;
            Defaultserv.lastVideoIndex = service.currentIndex;
            Defaultserv.savedSubtitleEnabled = service.subtitleEnabled;
            Defaultserv.savedHasSubtitles = service.subtitleAvailable;
            if (service.subtitleView != null) {
                service.subtitleView.setPlayer(null);
            }
            // If backgroundPlaying is set, only the overlay goes and playback continues through
            // startBackgroundAudio. Otherwise the service shows notification 1, clears instance and
            // stops.
            if (service.backgroundPlaying) {
                service.windowManager.removeView(service.overlayView);
                service.startBackgroundAudio();
            } else {
                Toast.makeText(service.getApplicationContext(), "You can reopen the Popup From Notifications", Toast.LENGTH_LONG).show();
                service.showPlaybackNotification(1);
                service.windowManager.removeView(service.overlayView);
                // The static instance is cleared before stopSelf, so code that checks
                // Defaultserv.instance no longer finds this service.
                Defaultserv.instance = null;
                service.stopSelf();
            }
        } catch (Exception ignored) {
        }
    }
}
