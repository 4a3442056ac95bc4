/*
 * A click while already fullscreen calls toggleFullscreen. Otherwise it refreshes app state, shows
 * an alert toast, and on Android O and later marks settings active and turns the activity chosen
 * by settings.counter to landscape. It then disables and dims the nine control buttons and starts
 * a worker thread running WaitAndRestoreRunnable. That worker waits while the app is in the
 * background, then posts RestoreLayoutRunnable, which applies the fullscreen layout and re-enables
 * the buttons.
 */
package rich.maxplayer.app.AppCont.service;

import android.annotation.SuppressLint;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import rich.maxplayer.app.AppCont.inputgallary.gallery.GalleryActivityNew;
import rich.maxplayer.app.R;
import rich.maxplayer.app.SplashExit.activities.SecondSplashActivity;

class FullscreenClickListener implements View.OnClickListener {

    final serv3 service;

    FullscreenClickListener(serv3 videopopupService) {
        service = videopopupService;
    }

    @Override
    @SuppressLint({"NewApi", "WrongConstant"})
    public void onClick(View view) {


        if (service.isFullscreen) {
            service.toggleFullscreen();
        }else {



            AppUtils.refreshAppState(serv3.appContext);

            Toast.makeText(service, service.getString(R.string.fullscreen_alert), Toast.LENGTH_LONG).show();
            // On O and later, counter 1 turns SecondSplashActivity.instance and counter 2 turns
            // GalleryActivityNew.instance; any other value turns neither.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                serv3.settings.active = true;
                if (serv3.settings.counter == 1) {
                    Log.e("fullscreen", "GalleryActivityNew.navigation==null");
                    SecondSplashActivity.instance.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                }

                if (serv3.settings.counter == 2) {
                    Log.e("fullscreen", "else  inisde");
                    GalleryActivityNew.instance.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                }
            }

            // The buttons stay unclickable until RestoreLayoutRunnable sets them back, so the
            // fullscreen button cannot start a second worker while one is waiting.
            service.fullscreenButton.setClickable(false);
            service.rotateButton.setClickable(false);
            service.closeButton.setClickable(false);
            service.backButton.setClickable(false);
            service.lockButton.setClickable(false);
            service.playPauseButton.setClickable(false);
            service.repeatButton.setClickable(false);
            service.volumeButton.setClickable(false);
            service.moreButton.setClickable(false);

            // Reduce alpha to indicate disabled state
            service.fullscreenButton.setAlpha(0.5f);
            service.rotateButton.setAlpha(0.5f);
            service.closeButton.setAlpha(0.5f);
            service.backButton.setAlpha(0.5f);
            service.lockButton.setAlpha(0.5f);
            service.playPauseButton.setAlpha(0.5f);
            service.repeatButton.setAlpha(0.5f);
            service.volumeButton.setAlpha(0.5f);
            service.moreButton.setAlpha(0.5f);

            // Set before the thread starts so that the worker's loop sleeps between background
            // checks; the worker clears it once the restore is posted.
            service.threadRunning = true;
            service.workerThread = new Thread(new WaitAndRestoreRunnable(this));
            service.workerThread.start();
        }
    }
}
