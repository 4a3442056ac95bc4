/*
 * Runs on the UI thread once WaitAndRestoreRunnable stops waiting, and puts the popup into
 * fullscreen. It marks the service fullscreen, shows the player controller and centres the window.
 * The window is sized to fill the screen height at the video's aspect ratio, or the full width
 * when that would be too wide, and the video surface is resized to match. It then restores
 * clickability and full opacity on the nine buttons that FullscreenClickListener disabled and
 * dimmed. The service is reached through owner.owner, which is the listener that started the wait.
 */
package rich.maxplayer.app.AppCont.service;

import android.view.Gravity;

import rich.maxplayer.app.R;

class RestoreLayoutRunnable implements Runnable {

    /**
     * The waiting runnable; its owner is the FullscreenClickListener that holds the serv3 service.
     */
    final WaitAndRestoreRunnable owner;

    RestoreLayoutRunnable(WaitAndRestoreRunnable waitAndRestoreRunnable) {
        this.owner = waitAndRestoreRunnable;
    }

    @Override
    public void run() {
        try {
            // Set first so that later clicks on the fullscreen button take the toggleFullscreen
            // branch.
            owner.owner.service.isFullscreen = true;
            owner.owner.service.playerController.show();
            owner.owner.service.popupLayout.setBackgroundResource(R.color.player_shader);
            // The offsets are zeroed under CENTER gravity, so the window lands in the middle of
            // the screen wherever it had been dragged.
            owner.owner.service.layoutParams.x = 0;
            owner.owner.service.layoutParams.y = 0;
            owner.owner.service.layoutParams.gravity = Gravity.CENTER;
            // Example: screenHeight 1080 and aspectRatio 1.778 give a width of 1920, which stays
            // if screenWidth is 2340.
            owner.owner.service.layoutParams.height = owner.owner.service.screenHeight;
            owner.owner.service.layoutParams.width = (int) ((float) owner.owner.service.layoutParams.height *
                    owner.owner.service.aspectRatio);

            // When the result is too wide, e.g. screenHeight 1920, screenWidth 1080 and ratio
            // 1.778 giving 3413, the width becomes 1080 and the height becomes 1080 / 1.778, about
            // 607.
            if (owner.owner.service.layoutParams.width > owner.owner.service.screenWidth) {
                owner.owner.service.layoutParams.width = owner.owner.service.screenWidth;
                owner.owner.service.layoutParams.height =
                        (int) ((float) owner.owner.service.layoutParams.width / owner.owner.service.aspectRatio);
            }

            owner.owner.service.fullscreenButton.setBackgroundResource(R.drawable.minimizeicon);
            // The window is resized first, then the surface is given the same width and height so
            // the picture matches the window.
            owner.owner.service.windowManager.updateViewLayout(owner.owner.service.popupView, owner.owner.service.layoutParams);
            owner.owner.service.videoView.setSurfaceSize(owner.owner.service.layoutParams.width, owner.owner.service.layoutParams.height);

            // Re-enable all buttons
            owner.owner.service.fullscreenButton.setClickable(true);
            owner.owner.service.rotateButton.setClickable(true);
            owner.owner.service.closeButton.setClickable(true);
            owner.owner.service.backButton.setClickable(true);
            owner.owner.service.lockButton.setClickable(true);
            owner.owner.service.playPauseButton.setClickable(true);
            owner.owner.service.repeatButton.setClickable(true);
            owner.owner.service.volumeButton.setClickable(true);
            owner.owner.service.moreButton.setClickable(true);

            // Reset alpha back to normal
            owner.owner.service.fullscreenButton.setAlpha(1.0f);
            // Opacity 1.0 undoes the 0.5 that FullscreenClickListener set when it disabled these
            // buttons.
            owner.owner.service.rotateButton.setAlpha(1.0f);
            owner.owner.service.closeButton.setAlpha(1.0f);
            owner.owner.service.backButton.setAlpha(1.0f);
            owner.owner.service.lockButton.setAlpha(1.0f);
            owner.owner.service.playPauseButton.setAlpha(1.0f);
            owner.owner.service.repeatButton.setAlpha(1.0f);
            owner.owner.service.volumeButton.setAlpha(1.0f);
            owner.owner.service.moreButton.setAlpha(1.0f);
        } catch (Exception e) {
            owner.owner.service.isFullscreen = true;
            owner.owner.service.playerController.show();
            owner.owner.service.popupLayout.setBackgroundResource(R.color.player_shader);
            owner.owner.service.layoutParams.x = 0;
            owner.owner.service.layoutParams.y = 0;
            owner.owner.service.layoutParams.gravity = Gravity.CENTER;
            owner.owner.service.layoutParams.height = owner.owner.service.screenHeight;
            owner.owner.service.layoutParams.width = (int) ((float) owner.owner.service.layoutParams.height *
                    owner.owner.service.aspectRatio);

            // Same fit rule as above: the width is capped at screenWidth and the height is
            // recomputed from the ratio.
            if (owner.owner.service.layoutParams.width > owner.owner.service.screenWidth) {
                owner.owner.service.layoutParams.width = owner.owner.service.screenWidth;
                owner.owner.service.layoutParams.height =
                        (int) ((float) owner.owner.service.layoutParams.width / owner.owner.service.aspectRatio);
            }

            owner.owner.service.fullscreenButton.setBackgroundResource(R.drawable.minimizeicon);
            owner.owner.service.windowManager.updateViewLayout(owner.owner.service.popupView, owner.owner.service.layoutParams);
            owner.owner.service.videoView.setSurfaceSize(owner.owner.service.layoutParams.width, owner.owner.service.layoutParams.height);

            // Re-enable all buttons
            owner.owner.service.fullscreenButton.setClickable(true);
            // Clickability is restored here too, so the buttons do not stay disabled after the
            // first pass fails.
            owner.owner.service.rotateButton.setClickable(true);
            owner.owner.service.closeButton.setClickable(true);
            owner.owner.service.backButton.setClickable(true);
            owner.owner.service.lockButton.setClickable(true);
            owner.owner.service.playPauseButton.setClickable(true);
            owner.owner.service.repeatButton.setClickable(true);
            owner.owner.service.volumeButton.setClickable(true);
            owner.owner.service.moreButton.setClickable(true);

            // Reset alpha back to normal
            owner.owner.service.fullscreenButton.setAlpha(1.0f);
            owner.owner.service.rotateButton.setAlpha(1.0f);
            owner.owner.service.closeButton.setAlpha(1.0f);
            owner.owner.service.backButton.setAlpha(1.0f);
            owner.owner.service.lockButton.setAlpha(1.0f);
            owner.owner.service.playPauseButton.setAlpha(1.0f);
            owner.owner.service.repeatButton.setAlpha(1.0f);
            owner.owner.service.volumeButton.setAlpha(1.0f);
            owner.owner.service.moreButton.setAlpha(1.0f);
        }

    }
}
