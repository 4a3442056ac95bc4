/*
 * Hide button for the serv2 overlay. It cancels the pending auto-hide and hides the controller
 * when fullscreen is active. It saves the position, index and subtitle flags in serv2's static
 * fields with launchMode 300, and detaches subtitles. It then removes the overlay and either hands
 * off to startAudioFallback or posts a notification and stops the service.
 */
package rich.maxplayer.app.AppCont.service;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.Toast;

class Serv2HideClickListener implements View.OnClickListener {
    final serv2 service;

    Serv2HideClickListener(serv2 service) {
        this.service = service;
    }

    @Override
    @SuppressLint({"WrongConstant"})
    public void onClick(View view) {
        // Cancels any pending hideControlsTask so it does not run after the overlay is gone.
        this.service.hideHandler.removeCallbacks(this.service.hideControlsTask);

        // Any exception in this sequence is swallowed, so the steps that already ran stay in
        // effect and the rest are skipped.
        try {
            if (this.service.fullscreenActive) {
                this.service.playerController.hide();
            }

            // These are static fields, so they keep their values after this serv2 instance stops
            // below. launchMode 300 is stored together with them.
            serv2.seekPosition = this.service.videoView.getCurrentPosition();
            serv2.launchMode = 300;
            serv2.savedIndex = this.service.currentIndex;
            serv2.savedSubtitleVisible = this.service.subtitleVisible;
            serv2.savedHasSubtitles = this.service.hasSubtitles;
            if (this.service.subtitleView != null) {
                this.service.subtitleView.setPlayer(null);
            }

            // When backgroundPlayback is true, playback continues through startAudioFallback;
            // otherwise a notification is posted and the service stops.
            if (this.service.backgroundPlayback) {
                this.service.windowManager.removeView(this.service.overlayView);
                this.service.startAudioFallback();
            } else {
                Toast.makeText(this.service.getApplicationContext(), "You can reopen the Popup From Notifications", Toast.LENGTH_LONG).show();
                this.service.showAudioNotification(1);
                this.service.windowManager.removeView(this.service.overlayView);
                serv2.appContext = null;
                this.service.stopSelf();
            }
        } catch (Exception e) {
        }

    }
}
