/*
 * Handles the popup hide button: cancels the pending auto-hide, saves the playback position,
 * selected track and subtitle flags into static fields of AppopenService, marks sourceMode as 9000
 * and detaches the subtitle view from its player. The popup view is then removed on both paths
 * that backgroundPlayback chooses between.
 */
package rich.maxplayer.app.AppCont.service;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.Toast;

class AppopenServiceHideClickListener implements View.OnClickListener {
    final AppopenService service;

    AppopenServiceHideClickListener(AppopenService service) {
        this.service = service;
    }

    @Override
    @SuppressLint({"WrongConstant"})
    public void onClick(View view) {
        // The catch is empty, so an exception at any step ends the click silently and the steps
        // after it do not run.
        this.service.hideHandler.removeCallbacks(this.service.hideControlsTask);
        try {
            if (this.service.isFullSize) {
                this.service.playerController.hide();
            }
            // The saved statics are written before any removal step, so they hold these values
            // even when a later step throws.
            AppopenService.savedPosition = this.service.videoView.getCurrentPosition();
            // 9000 is the value PopupCallStateListener and PopupEventAdapter check: their pause
            // and resume go to audioPlayer, and the size toggle is skipped.
            AppopenService.sourceMode = 9000;
            AppopenService.savedTrack = this.service.selectedPosition;
            AppopenService.savedSubtitleVisible = this.service.subtitlesVisible;
            AppopenService.savedHasSubtitleTrack = this.service.hasSubtitleTrack;
            if (this.service.mSubtitleView != null) {
                this.service.mSubtitleView.setPlayer(null);
            }
            // With background playback, playback goes on as audio and the service keeps running; otherwise the
            // service stops and a notification lets the user reopen the popup.
            if (this.service.backgroundPlayback) {
                this.service.windowManager.removeView(this.service.rootView);
                this.service.startAudioPlayback();
            } else {
                Toast.makeText(this.service.getApplicationContext(), "You can reopen the Popup From Notifications", Toast.LENGTH_LONG).show();
                this.service.showNotification(1);
                this.service.windowManager.removeView(this.service.rootView);
                AppopenService.instance = null;
                this.service.stopSelf();
            }
        } catch (Exception e) {
        }
    }
}
