package rich.maxplayer.app.AppCont.service;

import android.annotation.SuppressLint;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import rich.maxplayer.app.AppCont.inputgallary.gallery.GalleryActivityNew;
import rich.maxplayer.app.R;
import rich.maxplayer.app.SplashExit.activities.SecondSplashActivity;

/**
 * Fullscreen button for Defaultserv. When already fullscreen, a click switches back. Otherwise it
 * disables the controls, waits on a worker thread until the app is in the foreground, then
 * resizes the overlay to fill the screen while keeping aspectRatio.
 */
class WindowResizeClickListener implements View.OnClickListener, Runnable {
        final Defaultserv service;

        WindowResizeClickListener(Defaultserv serv) {
            this.service = serv;
        }

        @Override
        @SuppressLint({"NewApi", "WrongConstant"})
        public void onClick(View v) {
            // fullscreenFlag true means this click only calls toggleFullscreen; nothing below
            // runs.
            if (this.service.fullscreenFlag == true) {
                this.service.toggleFullscreen();
                return;
            }

            AppUtils.refreshAppState(Defaultserv.instance);
            Toast.makeText(this.service, this.service.getString(R.string.fullscreen_alert), Toast.LENGTH_LONG).show();

            // Same orientation rule as the close button: API 26+ only, with counter 1 or 2
            // selecting which activity goes landscape.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                Defaultserv.settings.active = true;
                if (Defaultserv.settings.counter == 1) {
                    SecondSplashActivity.instance.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                }
                if (Defaultserv.settings.counter == 2) {
                    GalleryActivityNew.instance.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                }
            }
            this.service.fullscreenButton.setClickable(false);
            this.service.rotateButton.setClickable(false);
            this.service.subtitleButton.setClickable(false);
            this.service.zoomButton.setClickable(false);
            this.service.lockButton.setClickable(false);
            this.service.playPauseButton.setClickable(false);
            this.service.repeatButton.setClickable(false);
            this.service.volumeButton.setClickable(false);
            this.service.extraButton.setClickable(false);
            this.service.fullscreenButton.setAlpha(0.5f);
            this.service.rotateButton.setAlpha(0.5f);
            this.service.subtitleButton.setAlpha(0.5f);
            this.service.zoomButton.setAlpha(0.5f);
            this.service.lockButton.setAlpha(0.5f);
            this.service.playPauseButton.setAlpha(0.5f);
            this.service.repeatButton.setAlpha(0.5f);
            this.service.volumeButton.setAlpha(0.5f);
            this.service.extraButton.setAlpha(0.5f);
            // threadRunning acts as the wait's keep-going flag. Clearing it, as toggleFullscreen does
            // while backgroundThread is alive, ends the wait without resizing.
            this.service.threadRunning = true;

            // The wait runs on backgroundThread, so the main thread stays free; ResizeWaitTask posts
            // run() back through mainHandler once the app is in front.
            this.service.backgroundThread = new Thread(new ResizeWaitTask(this));
            this.service.backgroundThread.start();
        }

        /**
         * Runs on the main thread once the app has left the background: resizes the overlay to
         * fill the screen while keeping aspectRatio, and enables the controls again.
         */
        @Override
        public void run() {
            // A wait ended after the post (toggleFullscreen or onDestroy cleared threadRunning), or a
            // popup closed meanwhile, changes nothing.
            if (!this.service.threadRunning || this.service.overlayView.getParent() == null) {
                return;
            }
            // fullscreenFlag is set first, so the next click goes to toggleFullscreen.
            this.service.fullscreenFlag = true;
            this.service.playerController.show();
            this.service.videoContainer.setBackgroundResource(R.color.player_shader);
            this.service.layoutParams.x = 0;
            this.service.layoutParams.y = 0;
            // With x and y zeroed, the window sits centred.
            this.service.layoutParams.gravity = Gravity.CENTER;
            // The size fits the height first. For example, screenHeight 1080 and aspectRatio
            // 1.7778 give width 1920. With screenWidth 1600, width clamps to 1600 and height
            // becomes 1600 / 1.7778 = 900.
            this.service.layoutParams.height = this.service.screenHeight;
            this.service.layoutParams.width = (int) (((float) this.service.layoutParams.height) * this.service.aspectRatio);
            if (this.service.layoutParams.width > this.service.screenWidth) {
                this.service.layoutParams.width = this.service.screenWidth;
                // The int cast truncates, so height can come out one pixel short of the exact
                // ratio.
                this.service.layoutParams.height = (int) (this.service.layoutParams.width / this.service.aspectRatio);
            }
            this.service.fullscreenButton.setBackgroundResource(R.drawable.minimizeicon);
            this.service.windowManager.updateViewLayout(this.service.overlayView, this.service.layoutParams);
            // videoView gets the same size as the window so the video fills the resized
            // overlay.
            this.service.videoView.setSurfaceSize(this.service.layoutParams.width, this.service.layoutParams.height);
            this.service.fullscreenButton.setClickable(true);
            this.service.rotateButton.setClickable(true);
            this.service.subtitleButton.setClickable(true);
            this.service.zoomButton.setClickable(true);
            this.service.lockButton.setClickable(true);
            this.service.playPauseButton.setClickable(true);
            this.service.repeatButton.setClickable(true);
            this.service.volumeButton.setClickable(true);
            this.service.extraButton.setClickable(true);
            this.service.fullscreenButton.setAlpha(1.0f);
            this.service.rotateButton.setAlpha(1.0f);
            this.service.subtitleButton.setAlpha(1.0f);
            this.service.zoomButton.setAlpha(1.0f);
            this.service.lockButton.setAlpha(1.0f);
            this.service.playPauseButton.setAlpha(1.0f);
            this.service.repeatButton.setAlpha(1.0f);
            this.service.volumeButton.setAlpha(1.0f);
            this.service.extraButton.setAlpha(1.0f);
        }
    }
