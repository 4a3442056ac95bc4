/*
 * Click handler that shuts the Defaultserv popup down completely. It hides the fullscreen
 * controller and, on API 26 and above when this is the only popup, resets one activity to sensor
 * portrait. It then clears the shared video path, marks GalleryActivityNew, decrements its popup
 * count, removes the overlay and stops the service. Unlike the close button, it saves no resume
 * state, and any exception silently skips every later step.
 */
package rich.maxplayer.app.AppCont.service;

import android.annotation.SuppressLint;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.util.Log;
import android.view.View;

import rich.maxplayer.app.AppCont.inputgallary.gallery.GalleryActivityNew;
import rich.maxplayer.app.SplashExit.activities.SecondSplashActivity;

class DefaultservStopServiceClickListener implements View.OnClickListener
{
    final Defaultserv service;

    DefaultservStopServiceClickListener(Defaultserv service)
    {
        this.service = service;
    }

    @SuppressLint("WrongConstant")
    @Override
    public void onClick(View view)
    {
        try
        {
            if (service.fullscreenFlag)
            {

                service.playerController.hide();

            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            {

                // Reached only on API 26 and above. popupCount is read here, before it is
                // decremented below.
                if (GalleryActivityNew.popupCount == 1)
                {

                    // counter picks which activity gets the orientation reset: 1 for
                    // SecondSplashActivity, 2 for GalleryActivityNew.
                    if (Defaultserv.settings.counter == 1)
                    {
                        Log.e("fullscreen", "GalleryActivityNew.navigation==null");
                        // If SecondSplashActivity.instance is null this throws, and the catch
                        // below then skips the rest of the teardown, including stopSelf.
                        SecondSplashActivity.instance.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
                        Defaultserv.settings.active=false;

                    }

                    if (Defaultserv.settings.counter == 2)
                    {
                        Log.e("fullscreen", "else  inisde");
                        // The same holds for GalleryActivityNew.instance: a null here also ends
                        // the teardown at the catch.
                        GalleryActivityNew.instance.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
                        Defaultserv.settings.active=false;
                    }
                }

            }

            if (service.subtitleView != null)
            {

                service.subtitleView.setPlayer(null);
            }

            // videoPath is static, so clearing it affects every later reader of
            // Defaultserv.videoPath, not just this instance.
            Defaultserv.videoPath = null;
            GalleryActivityNew.defaultservStartMarker = 1;
            // The decrement comes after the count was checked above, so that check saw a count
            // that still included this popup.
            GalleryActivityNew.popupCount--;
            // Views added through the window manager are not removed when the service stops, so
            // the overlay is removed explicitly first.
            service.windowManager.removeView(service.overlayView);
            Defaultserv.instance = null;
            service.stopSelf();
        }

        catch (Exception ignored)
        {
        }
    }
}
