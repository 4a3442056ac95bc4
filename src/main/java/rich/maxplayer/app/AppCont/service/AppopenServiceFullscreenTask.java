/*
 * Last step of the enlarge sequence started by AppopenServiceFullscreenClickListener. It records
 * the full-size state, shows the player controller and shades the video container. It then places
 * the window at offset zero and fits it to the screen using mAspectRatio, and gives the video
 * surface the same size. The nine buttons are restored in the same way whether these steps succeed
 * or throw.
 */
package rich.maxplayer.app.AppCont.service;

import android.annotation.SuppressLint;
import android.view.Gravity;

import rich.maxplayer.app.R;

/**
 * Runs on the UI thread once AppopenServiceFullscreenWaitTask stops polling. It switches the overlay to full size
 * and restores the controls that AppopenServiceFullscreenClickListener disabled and dimmed.
 */
class AppopenServiceFullscreenTask implements Runnable {
    /**
     * The wait task is kept only as a path to the service, through task.listener.service.
     */
    final AppopenServiceFullscreenWaitTask task;

    AppopenServiceFullscreenTask(final AppopenServiceFullscreenWaitTask task) {
        this.task = task;
    }

    @Override
    @SuppressLint({"NewApi"})
    public void run() {
        try {
            // isFullSize is set before any sizing, so the next fullscreen click goes to
            // toggleVideoSize even if a later step throws.
            this.task.listener.service.isFullSize = true;
            this.task.listener.service.playerController.show();
            this.task.listener.service.videoContainer.setBackgroundResource(R.color.player_shader);
            this.task.listener.service.windowParams.x = 0;
            this.task.listener.service.windowParams.y = 0;
            // With zero offsets the window is centred on screen.
            this.task.listener.service.windowParams.gravity = Gravity.CENTER;
            // The size starts from the full screen height, and the width is derived from the clip
            // ratio. For example, on a 1080 x 2340 portrait screen with a 16:9 clip (mAspectRatio
            // about 1.78), height 2340 gives width 4160. That is wider than 1080, so the next
            // branch applies. On a 2340 x 1080 landscape screen, height 1080 gives width 1920,
            // which fits and is kept.
            this.task.listener.service.windowParams.height = this.task.listener.service.screenHeight;
            this.task.listener.service.windowParams.width = (int) (this.task.listener.service.windowParams.height * this.task.listener.service.mAspectRatio);
            // Capping the width keeps the window within the screen. The height is then recomputed
            // from the capped width, so the ratio holds: in the portrait example, width 1080 gives
            // height 1080 / 1.78, truncated to 607.
            if (this.task.listener.service.windowParams.width > this.task.listener.service.screenWidth) {
                this.task.listener.service.windowParams.width = this.task.listener.service.screenWidth;
                this.task.listener.service.windowParams.height = (int) (this.task.listener.service.windowParams.width / this.task.listener.service.mAspectRatio);
            }
            // The minimizeicon background matches the full-size state now held in isFullSize.
            this.task.listener.service.fullscreenButton.setBackgroundResource(R.drawable.minimizeicon);
            // updateViewLayout applies the new x, y, gravity, width and height together.
            // setSurfaceSize then gives the video surface exactly the width and height just
            // computed.
            this.task.listener.service.windowManager.updateViewLayout(this.task.listener.service.rootView, this.task.listener.service.windowParams);
            this.task.listener.service.videoView.setSurfaceSize(this.task.listener.service.windowParams.width, this.task.listener.service.windowParams.height);
            // These clickable and alpha resets cover the same nine buttons, one for one, that
            // AppopenServiceFullscreenClickListener disabled and dimmed.
            this.task.listener.service.fullscreenButton.setClickable(true);
            this.task.listener.service.appButton.setClickable(true);
            this.task.listener.service.hideButton.setClickable(true);
            this.task.listener.service.prevButton.setClickable(true);
            this.task.listener.service.nextButton.setClickable(true);
            this.task.listener.service.playPauseButton.setClickable(true);
            this.task.listener.service.repeatButton.setClickable(true);
            this.task.listener.service.muteButton.setClickable(true);
            this.task.listener.service.closeButton.setClickable(true);
            this.task.listener.service.fullscreenButton.setAlpha(1.0F);
            this.task.listener.service.appButton.setAlpha(1.0F);
            this.task.listener.service.hideButton.setAlpha(1.0F);
            this.task.listener.service.prevButton.setAlpha(1.0F);
            this.task.listener.service.nextButton.setAlpha(1.0F);
            this.task.listener.service.playPauseButton.setAlpha(1.0F);
            this.task.listener.service.repeatButton.setAlpha(1.0F);
            this.task.listener.service.muteButton.setAlpha(1.0F);
            this.task.listener.service.closeButton.setAlpha(1.0F);
        } catch (Exception e) {
            // The controls are re-enabled even on failure, so an exception here never leaves them
            // unclickable at the 0.5 alpha set by AppopenServiceFullscreenClickListener.
            this.task.listener.service.fullscreenButton.setClickable(true);
            this.task.listener.service.appButton.setClickable(true);
            this.task.listener.service.hideButton.setClickable(true);
            this.task.listener.service.prevButton.setClickable(true);
            this.task.listener.service.nextButton.setClickable(true);
            this.task.listener.service.playPauseButton.setClickable(true);
            this.task.listener.service.repeatButton.setClickable(true);
            this.task.listener.service.muteButton.setClickable(true);
            this.task.listener.service.closeButton.setClickable(true);
            this.task.listener.service.fullscreenButton.setAlpha(1.0F);
            this.task.listener.service.appButton.setAlpha(1.0F);
            this.task.listener.service.hideButton.setAlpha(1.0F);
            this.task.listener.service.prevButton.setAlpha(1.0F);
            this.task.listener.service.nextButton.setAlpha(1.0F);
            this.task.listener.service.playPauseButton.setAlpha(1.0F);
            this.task.listener.service.repeatButton.setAlpha(1.0F);
            this.task.listener.service.muteButton.setAlpha(1.0F);
            this.task.listener.service.closeButton.setAlpha(1.0F);
        }

    }
}
