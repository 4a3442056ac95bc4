/*
 * Closes the popup for good when its close button is pressed, then stops the owning serv2 service.
 * The click cancels the hide task and hides the fullscreen controller. It puts the activity chosen
 * by settings.counter back to sensor portrait, detaches subtitles and resets the static slot state
 * in GalleryActivityNew. It then removes the overlay window and cancels the matching notification.
 * Any exception is swallowed, so a failing step skips every step after it.
 */
package rich.maxplayer.app.AppCont.service;

import android.annotation.SuppressLint;
import android.app.NotificationManager;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.util.Log;
import android.view.View;

import rich.maxplayer.app.AppCont.inputgallary.gallery.GalleryActivityNew;
import rich.maxplayer.app.AppCont.player.WindowOverlay;
import rich.maxplayer.app.SplashExit.activities.SecondSplashActivity;

/**
 * Built once per overlay in serv2.createOverlay and attached to the close button.
 */
class Serv2CloseClickListener implements View.OnClickListener {
    final serv2 service;

    Serv2CloseClickListener(serv2 owner) {
        this.service = owner;
    }

    @Override
    @SuppressLint({"WrongConstant"})
    public void onClick(View view) {
        // Cancel the pending auto-hide task first so that it cannot run after the overlay view
        // below has been removed.
        this.service.hideHandler.removeCallbacks(this.service.hideControlsTask);
        try {
            WindowOverlay playbackController;
            // The controller is hidden only while the popup is in fullscreen state, the same test
            // applyWindowState uses before leaving fullscreen.
            if (this.service.fullscreenActive) {
                playbackController = this.service.playerController;
                playbackController.hide();
            }
            // This runs on API 26+ only while popupCount is still 1, before the decrement below.
            // settings.counter picks which activity is put back to sensor portrait.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && GalleryActivityNew.popupCount == 1) {
                if (serv2.settings.counter == 1) {
                    Log.e("fullscreen", "GalleryActivityNew.navigation==null");
                    SecondSplashActivity.instance.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
                    serv2.settings.active = false;
                }
                if (serv2.settings.counter == 2) {
                    Log.e("fullscreen", "else  inisde");
                    GalleryActivityNew.instance.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
                    serv2.settings.active = false;
                }
            }
            if (this.service.subtitleView != null) {
                this.service.subtitleView.setPlayer(null);
            }
            // serv2.stopForUnsupportedAudio writes the same slot flag, marker and null path, so
            // both ways of ending the popup leave GalleryActivityNew in one state.
            GalleryActivityNew.serv2SlotFree = true;
            serv2.currentPath = null;
            GalleryActivityNew.serv2StartMarker = 4;
            GalleryActivityNew.popupCount--;
            this.service.windowManager.removeView(this.service.overlayView);
            serv2.appContext = null;
            NotificationManager notificationManager = (NotificationManager) this.service.getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
            // The id must match the one that was posted: showPopupNotification always posts 25,
            // while showAudioNotification posts notificationId, which starts at 2.
            if (this.service.backgroundPlayback) {
                notificationManager.cancel(25);
            } else {
                notificationManager.cancel(2);
            }
            this.service.stopSelf();
        } catch (Exception ignored) {
        }
    }
}
