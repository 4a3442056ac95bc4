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
 * Closes the popup for good. It clears shared gallery state, removes the window, cancels the
 * notification and stops the service.
 */
class StopServiceClickListener implements View.OnClickListener {

    final serv service;

    StopServiceClickListener(serv videopopupService) {
        service = videopopupService;
    }

    @Override
    @SuppressLint("WrongConstant")
    public void onClick(View view) {
        try {

            if (service.fullscreen) {
                service.playerController.hide();
            }

            // Only on Android O and later, and only while popupCount is 1, the activity chosen
            // by counter (1 or 2) goes back to sensor portrait and settings.active is cleared.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                if (GalleryActivityNew.popupCount== 1 ) {
                    if (serv.settings.counter == 1) {
                        Log.e("fullscreen", "GalleryActivityNew.navigation==null");
                        (SecondSplashActivity.instance).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
                        serv.settings.active = false;
                    }
                    if (serv.settings.counter == 2) {
                        Log.e("fullscreen", "else  inisde");
                        (GalleryActivityNew.instance).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
                        serv.settings.active = false;
                    }
                }
            }
              if(service.subtitleView!=null)
        {
            service.subtitleView.setPlayer(null);
        }
            GalleryActivityNew.servSlotFree = true;
            serv.videoPath = null;
            GalleryActivityNew.servStartMarker = 2;
            // popupCount drops by one on every stop, so the check above sees the value from
            // before this stop.
            GalleryActivityNew.popupCount--;

            GalleryActivityNew.servSlotFree = true;
            serv.videoPath = null;
            GalleryActivityNew.servStartMarker = 2;
                service.windowManager.removeView(service.popupView);
                serv.appContext = null;

            NotificationManager manager = (NotificationManager) service.getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);

            // The notification id depends on backgroundPlayback, 5 with it and 1 without, and
            // must match the id used when it was posted.
            if (service.backgroundPlayback)
                manager.cancel(5);
            else
                manager.cancel(1);
            service.stopSelf();
        }
        catch(Exception e){
            Log.e("exception","line 1350:37 "+e.toString());
        }
    }
}
