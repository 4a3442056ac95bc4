/*
 * Drives the serv popup's switch to fullscreen in two phases. onClick, on the main thread,
 * refreshes app state through AppUtils, shows a toast, on API 26+ asks one activity for landscape,
 * dims and disables the nine control buttons, sets fullscreenWaiting and starts a
 * FullscreenWaitTask thread that holds this object. run(), posted back later, resizes the window
 * and restores the buttons. fullscreenWaiting is the flag shared between them: onClick sets it,
 * and run() acts only while it is still set.
 */
package rich.maxplayer.app.AppCont.service;

import android.annotation.SuppressLint;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import rich.maxplayer.app.R;
import rich.maxplayer.app.AppCont.inputgallary.gallery.GalleryActivityNew;
import rich.maxplayer.app.SplashExit.activities.SecondSplashActivity;

class ServFullscreenClickListener implements View.OnClickListener, Runnable {
    final serv service;

    ServFullscreenClickListener(serv service) {
        this.service = service;
    }

    /**
     * Switches the popup to a centred, screen-sized window once the app has left the background
     * (see run()); a click while already fullscreen switches back instead.
     */
    @Override
    @SuppressLint({"NewApi", "WrongConstant"})
    public void onClick(View view) {

        // A click while fullscreen goes to toggleFullscreen and returns, so the wait and the
        // disabled buttons below are set up only when entering fullscreen.
        if (this.service.fullscreen) {
            this.service.toggleFullscreen();
            return;
        }

        // appContext is filled with this service only when null, so an existing static context is
        // kept and is the one passed to refreshAppState.
        if (serv.appContext == null) {

            serv.appContext = this.service;
        }

        AppUtils.refreshAppState(serv.appContext);
        // The text comes from the fullscreen_alert string resource and shows on every entering
        // click, before any orientation change.
        Toast.makeText(this.service, this.service.getString(R.string.fullscreen_alert), Toast.LENGTH_LONG).show();
        // On API 26+, settings.counter picks the activity forced to landscape: 1 is
        // SecondSplashActivity, 2 is GalleryActivityNew.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            // active is set whenever the API check passes, even when counter is neither 1 nor 2
            // and no activity is rotated.
            serv.settings.active = true;

            if (serv.settings.counter == 1) {

                SecondSplashActivity.instance.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }


            if (serv.settings.counter == 2) {


                GalleryActivityNew.instance.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
        }
        // The buttons are disabled and dimmed to 0.5 alpha, so a second click cannot start another
        // wait thread while one is pending; run() restores clickability and full alpha.
        this.service.fullscreenButton.setClickable(false);
        this.service.appButton.setClickable(false);
        this.service.hideButton.setClickable(false);
        this.service.prevButton.setClickable(false);
        this.service.nextButton.setClickable(false);
        this.service.playPauseButton.setClickable(false);
        this.service.repeatButton.setClickable(false);
        this.service.muteButton.setClickable(false);
        this.service.closeButton.setClickable(false);
        this.service.fullscreenButton.setAlpha(0.5f);
        this.service.appButton.setAlpha(0.5f);
        this.service.hideButton.setAlpha(0.5f);
        this.service.prevButton.setAlpha(0.5f);
        this.service.nextButton.setAlpha(0.5f);
        this.service.playPauseButton.setAlpha(0.5f);
        this.service.repeatButton.setAlpha(0.5f);
        this.service.muteButton.setAlpha(0.5f);
        this.service.closeButton.setAlpha(0.5f);
        // Clearing fullscreenWaiting ends the wait and returns before any layout change.
        this.service.fullscreenWaiting = true;

        // The wait runs on fullscreenWaitThread, so the main thread stays free; FullscreenWaitTask posts
        // run() back to the main thread once the app is in front.
        this.service.fullscreenWaitThread = new Thread(new FullscreenWaitTask(this));
        // fullscreenWaiting is already set before start(), so both the task and a posted run() see
        // it true from the start.
        this.service.fullscreenWaitThread.start();
    }

    /**
     * Runs on the main thread once the app has left the background: fills the screen height,
     * with the width from aspectRatio, and enables the controls again.
     */
    @Override
    @SuppressLint("WrongConstant")
    public void run() {
        // A wait cancelled after the post (toggleFullscreen or onDestroy cleared fullscreenWaiting)
        // changes nothing.
        if (!this.service.fullscreenWaiting)
            return;
        try {
            // fullscreen is set first, so a later click takes the toggleFullscreen path in
            // onClick.
            this.service.fullscreen = true;
            this.service.playerController.show();
            this.service.videoContainer.setBackgroundResource(R.color.player_shader);
            this.service.layoutParams.x = 0;
            this.service.layoutParams.y = 0;
            // With gravity CENTER, x and y of 0 centre the window.
            this.service.layoutParams.gravity = Gravity.CENTER;
            // Sizing starts from the full screen height and derives the width, e.g. a height of
            // 1080 and aspectRatio 1.777 give a width of 1919.
            this.service.layoutParams.height = this.service.screenHeight;


            this.service.layoutParams.width = (int) (((float) this.service.layoutParams.height) * this.service.aspectRatio);
            // A width that does not fit is pinned to screenWidth and the height is derived back,
            // e.g. a screenWidth of 720, a height of 1280 and ratio 1.777 give a width of 2274, so
            // the width becomes 720 and the height 405.
            if (this.service.layoutParams.width > this.service.screenWidth) {
                this.service.layoutParams.width = this.service.screenWidth;
                this.service.layoutParams.height = (int) (((float) this.service.layoutParams.width) / this.service.aspectRatio);
            }
            this.service.fullscreenButton.setBackgroundResource(R.drawable.minimizeicon);


            // The layout is updated before setSurfaceSize, so the video surface gets the final
            // width and height after any clamp.
            this.service.windowManager.updateViewLayout(this.service.popupView, this.service.layoutParams);
            this.service.videoView.setSurfaceSize(this.service.layoutParams.width, this.service.layoutParams.height);
            // The buttons are enabled again only after the layout update, so if a step above
            // throws they stay disabled until the catch repeats the sequence.
            this.service.fullscreenButton.setClickable(true);
            this.service.appButton.setClickable(true);
            this.service.hideButton.setClickable(true);
            this.service.prevButton.setClickable(true);
            this.service.nextButton.setClickable(true);
            this.service.playPauseButton.setClickable(true);
            this.service.repeatButton.setClickable(true);
            this.service.muteButton.setClickable(true);
            this.service.closeButton.setClickable(true);


            this.service.fullscreenButton.setAlpha(1.0f);
            this.service.appButton.setAlpha(1.0f);
            this.service.hideButton.setAlpha(1.0f);
            this.service.prevButton.setAlpha(1.0f);
            this.service.nextButton.setAlpha(1.0f);
            this.service.playPauseButton.setAlpha(1.0f);
            this.service.repeatButton.setAlpha(1.0f);
            this.service.muteButton.setAlpha(1.0f);
            this.service.closeButton.setAlpha(1.0f);
        } catch (Exception ex) {


            // If any step above throws, the whole sequence runs once more here; a second failure
            // propagates out of run().
            this.service.fullscreen = true;
            this.service.playerController.show();
            this.service.videoContainer.setBackgroundResource(R.color.player_shader);
            this.service.layoutParams.x = 0;
            this.service.layoutParams.y = 0;
            this.service.layoutParams.gravity = Gravity.CENTER;
            this.service.layoutParams.height = this.service.screenHeight;


            this.service.layoutParams.width = (int) (((float) this.service.layoutParams.height) * this.service.aspectRatio);
            if (this.service.layoutParams.width > this.service.screenWidth) {
                this.service.layoutParams.width = this.service.screenWidth;
                this.service.layoutParams.height = (int) (((float) this.service.layoutParams.width) / this.service.aspectRatio);
            }
            this.service.fullscreenButton.setBackgroundResource(R.drawable.minimizeicon);


            this.service.windowManager.updateViewLayout(this.service.popupView, this.service.layoutParams);
            this.service.videoView.setSurfaceSize(this.service.layoutParams.width, this.service.layoutParams.height);
            this.service.fullscreenButton.setClickable(true);
            this.service.appButton.setClickable(true);
            this.service.hideButton.setClickable(true);
            this.service.prevButton.setClickable(true);
            this.service.nextButton.setClickable(true);
            this.service.playPauseButton.setClickable(true);
            this.service.repeatButton.setClickable(true);
            this.service.muteButton.setClickable(true);
            this.service.closeButton.setClickable(true);


            this.service.fullscreenButton.setAlpha(1.0f);
            this.service.appButton.setAlpha(1.0f);
            this.service.hideButton.setAlpha(1.0f);
            this.service.prevButton.setAlpha(1.0f);
            this.service.nextButton.setAlpha(1.0f);
            this.service.playPauseButton.setAlpha(1.0f);
            this.service.repeatButton.setAlpha(1.0f);
            this.service.muteButton.setAlpha(1.0f);
            this.service.closeButton.setAlpha(1.0f);
        }
    }
}
