/*
 * Handles the popup close button: cancels the pending auto-hide, hides the player controller when
 * the popup is full size, clears the static videoPath, asks one activity for portrait orientation,
 * then removes the popup view and stops the service. It reads and writes AppopenService fields
 * directly, including the statics instance, videoPath and settings.
 */
package rich.maxplayer.app.AppCont.service;

import android.annotation.SuppressLint;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.util.Log;
import android.view.View;

import rich.maxplayer.app.AppCont.inputgallary.gallery.GalleryActivityNew;
import rich.maxplayer.app.SplashExit.activities.SecondSplashActivity;

class AppopenServiceCloseClickListener implements View.OnClickListener {
    final AppopenService service;

    AppopenServiceCloseClickListener(AppopenService service) {
        this.service = service;
    }

    @Override
    @SuppressLint({"WrongConstant"})
    public void onClick(View view) {
        // Removed first so the queued hideControlsTask does not fire after the popup view is gone.
        this.service.hideHandler.removeCallbacks(this.service.hideControlsTask);
        // The catch is empty, so an exception at any step skips every step after it, including
        // removeView and stopSelf, with nothing logged.
        try {
            if (this.service.isFullSize) {
                this.service.playerController.hide();
            }

            AppopenService.videoPath = null;
            // Only on API 26+, settings.counter picks the activity to restore: 1 is
            // SecondSplashActivity, 2 is GalleryActivityNew.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                if (AppopenService.settings.counter == 1) {

                    Log.e("fullscreen", "GalleryActivityNew.navigation==null");

                    SecondSplashActivity.instance.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
                    AppopenService.settings.active = false;
                }
                if (AppopenService.settings.counter == 2) {
                    Log.e("fullscreen", "else  inisde");

                    GalleryActivityNew.instance.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
                    AppopenService.settings.active = false;
                }
            }

            this.service.windowManager.removeView(this.service.rootView);
            // instance is cleared after the view is removed and before stopSelf.
            AppopenService.instance = null;
            this.service.stopSelf();
        } catch (Exception e) {
        }
    }
}
