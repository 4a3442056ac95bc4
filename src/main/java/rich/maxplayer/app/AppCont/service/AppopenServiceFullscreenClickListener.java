/*
 * Handles the AppopenService overlay's fullscreen button. When the overlay is already full size,
 * the click is passed to toggleVideoSize. Otherwise every control is made unclickable and dimmed,
 * fullscreenWaiting is set, and a worker thread (AppopenServiceFullscreenWaitTask) is started.
 * That worker polls until AppUtils.isAppInBackground returns false, then posts
 * AppopenServiceFullscreenTask to enlarge the window and restore the controls.
 */
package rich.maxplayer.app.AppCont.service;

import android.annotation.SuppressLint;
import android.view.View;

class AppopenServiceFullscreenClickListener implements View.OnClickListener {
    final AppopenService service;

    AppopenServiceFullscreenClickListener(AppopenService service) {
        this.service = service;
    }

    @Override
    @SuppressLint({"NewApi"})
    public void onClick(View view) {
        // AppopenServiceFullscreenTask sets isFullSize to true once it has enlarged the window, so
        // a second click after that takes this branch instead of starting another wait.
        if (this.service.isFullSize) {
            this.service.toggleVideoSize();
        } else {
            // Controls are disabled and dimmed to 0.5 until AppopenServiceFullscreenTask resets them to 1.0.
            AppUtils.refreshAppState(AppopenService.instance);
            this.service.fullscreenButton.setClickable(false);
            this.service.appButton.setClickable(false);
            this.service.hideButton.setClickable(false);
            this.service.prevButton.setClickable(false);
            this.service.nextButton.setClickable(false);
            this.service.playPauseButton.setClickable(false);
            this.service.repeatButton.setClickable(false);
            this.service.muteButton.setClickable(false);
            this.service.closeButton.setClickable(false);
            this.service.fullscreenButton.setAlpha(0.5F);
            this.service.appButton.setAlpha(0.5F);
            this.service.hideButton.setAlpha(0.5F);
            this.service.prevButton.setAlpha(0.5F);
            this.service.nextButton.setAlpha(0.5F);
            this.service.playPauseButton.setAlpha(0.5F);
            this.service.repeatButton.setAlpha(0.5F);
            this.service.muteButton.setAlpha(0.5F);
            this.service.closeButton.setAlpha(0.5F);
            // fullscreenWaiting must be set before fullscreenWaitThread starts so that it sleeps between polls;
            // the worker clears it when finished.
            this.service.fullscreenWaiting = true;
            // The thread is kept in fullscreenWaitThread on the service; the worker gets this
            // listener and reaches the service through listener.service.
            this.service.fullscreenWaitThread = new Thread(new AppopenServiceFullscreenWaitTask(this));
            this.service.fullscreenWaitThread.start();
        }

    }
}
