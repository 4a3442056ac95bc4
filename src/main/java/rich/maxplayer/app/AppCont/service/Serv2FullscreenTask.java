/*
 * Runs on the UI thread after Serv2FullscreenWaitTask posts it, and reaches serv2 through the wait
 * task and its click listener. It sets the fullscreen flag, recentres and resizes the overlay
 * window to fit the screen, sizes the video surface to match, then makes the controls usable
 * again.
 */
package rich.maxplayer.app.AppCont.service;

import android.view.Gravity;

import rich.maxplayer.app.R;

/**
 * Posted to the UI thread by Serv2FullscreenWaitTask once the app is in the foreground again. It switches
 * serv2's popup to fullscreen and undoes the disabled look set by Serv2FullscreenClickListener.
 */
class Serv2FullscreenTask implements Runnable {
    final Serv2FullscreenWaitTask owner;

    Serv2FullscreenTask(Serv2FullscreenWaitTask waitTask) {
        this.owner = waitTask;
    }

    @Override
    public void run() {
        serv2 service = this.owner.owner.service;
        // Once set, the next fullscreen click goes straight to applyWindowState, and
        // Serv2PreparedListener sizes later clips to the screen.
        service.fullscreenActive = true;
        service.playerController.show();
        service.videoContainer.setBackgroundResource(R.color.player_shader);
        service.overlayParams.x = 0;
        service.overlayParams.y = 0;
        service.overlayParams.gravity = Gravity.CENTER;
        // The height fills the screen and the width follows the ratio, unless that is too wide.
        service.overlayParams.height = service.screenHeight;
        service.overlayParams.width = (int) (((float) service.overlayParams.height) * service.aspectRatio);
        // Example: screenHeight 1080, aspectRatio 1.78 gives width 1922; with screenWidth 1920 the
        // width is capped at 1920 and the height becomes 1078.
        if (service.overlayParams.width > service.screenWidth) {
            service.overlayParams.width = service.screenWidth;
            service.overlayParams.height = (int) (((float) service.overlayParams.width) / service.aspectRatio);
        }
        service.fullscreenButton.setBackgroundResource(R.drawable.minimizeicon);
        // The window is resized first, then the surface gets the same width and height.
        service.windowManager.updateViewLayout(service.overlayView, service.overlayParams);
        service.videoView.setSurfaceSize(service.overlayParams.width, service.overlayParams.height);
        // Each control's clickability and alpha are restored in turn.
        service.fullscreenButton.setClickable(true);
        service.appButton.setClickable(true);
        service.hideButton.setClickable(true);
        service.previousVideoButton.setClickable(true);
        service.nextVideoButton.setClickable(true);
        service.playPauseButton.setClickable(true);
        service.repeatButton.setClickable(true);
        service.muteButton.setClickable(true);
        service.closeButton.setClickable(true);
        service.fullscreenButton.setAlpha(1.0f);
        service.appButton.setAlpha(1.0f);
        service.hideButton.setAlpha(1.0f);
        service.previousVideoButton.setAlpha(1.0f);
        service.nextVideoButton.setAlpha(1.0f);
        service.playPauseButton.setAlpha(1.0f);
        service.repeatButton.setAlpha(1.0f);
        service.muteButton.setAlpha(1.0f);
        service.closeButton.setAlpha(1.0f);
    }
}
