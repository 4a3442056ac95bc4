package rich.maxplayer.app.AppCont.service;

import android.annotation.SuppressLint;
import android.app.NotificationManager;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.util.Log;
import android.view.View;

import rich.maxplayer.app.AppCont.inputgallary.gallery.GalleryActivityNew;
import rich.maxplayer.app.SplashExit.activities.SecondSplashActivity;

/**
 * Dismiss handler that tears serv3's popup down. It cancels the hide task and restores sensor
 * portrait on one activity when this is the only popup. It clears serv3 and GalleryActivityNew
 * shared state, removes the window, cancels the matching notification and stops the service.
 * Unlike the close handler, it saves no playback position and never starts background audio.
 */
class PopupDismissClickListener implements View.OnClickListener {
   final serv3 outer;

   PopupDismissClickListener(serv3 service) {
      this.outer = service;
   }

   @SuppressLint({"WrongConstant"})
   public void onClick(View view) {
      this.outer.delayHandler.removeCallbacks(this.outer.hideControlsTask);

      try {
         if(this.outer.isFullscreen) {
            this.outer.playerController.hide();
         }

         // Runs only on API 26+ when popupCount is 1. It reads the value before the decrement
         // below. Sensor portrait is applied to the activity chosen by counter.
         if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && GalleryActivityNew.popupCount == 1) {
            // Both branches also clear settings.active; a counter other than 1 or 2 changes no
            // orientation.
            if(serv3.settings.counter == 1) {
               Log.e("fullscreen", "GalleryActivityNew.navigation==null");
               SecondSplashActivity.instance.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
               serv3.settings.active = false;
            }

            if(serv3.settings.counter == 2) {
               Log.e("fullscreen", "else  inisde");
               GalleryActivityNew.instance.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
               serv3.settings.active = false;
            }
         }

         if(this.outer.subtitleView != null) {
            this.outer.subtitleView.setPlayer(null);
         }

         // These GalleryActivityNew statics are reset along with serv3's own; a popupCount of 1
         // drops to 0 here.
         GalleryActivityNew.serv3SlotFree = true;
         // The cleared path makes Serv3MutePreparedListener skip subtitle setup until a new path is
         // set.
         serv3.currentPath = null;
         --GalleryActivityNew.popupCount;
         this.outer.windowManager.removeView(this.outer.popupView);
         serv3.appContext = null;
         GalleryActivityNew.serv3StartMarker = 0;
         NotificationManager notificationManager = (NotificationManager)this.outer.getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
         // The id follows the close handler's rule: 15 when backgroundPlaying, otherwise 3.
         if(this.outer.backgroundPlaying) {
            notificationManager.cancel(15);
         } else {
            notificationManager.cancel(3);
         }

         this.outer.stopSelf();
      } catch (Exception e) {
         // An exception at any step silently skips the rest, including stopSelf.
         ;
      }

   }
}
