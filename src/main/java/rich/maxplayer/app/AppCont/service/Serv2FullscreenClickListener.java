package rich.maxplayer.app.AppCont.service;

import android.annotation.SuppressLint;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import rich.maxplayer.app.R;
import rich.maxplayer.app.AppCont.inputgallary.gallery.GalleryActivityNew;
import rich.maxplayer.app.AppCont.setting.AppPreferences;
import rich.maxplayer.app.SplashExit.activities.SecondSplashActivity;

/**
 * Click handler holding a serv2. If fullscreenActive is set, it only calls applyWindowState. Otherwise
 * it greys out and disables every control and starts a Serv2FullscreenWaitTask on a new thread.
 */
class Serv2FullscreenClickListener implements View.OnClickListener{
    final serv2 service;

    Serv2FullscreenClickListener(serv2 serv2) {
        service = serv2;
    }

    @Override
    @SuppressLint({"NewApi", "WrongConstant"})
    public void onClick(View view) {
        if (this.service.fullscreenActive) {
            this.service.applyWindowState();
            return;
        }

        // None of the steps from here on run when fullscreenActive is set.
        AppUtils.refreshAppState(serv2.appContext);
        Toast.makeText(this.service, this.service.getString(R.string.fullscreen_alert), Toast.LENGTH_LONG).show();
        // Orientation requests happen only on API 26 and up. A counter of 1 targets
        // SecondSplashActivity, 2 targets GalleryActivityNew, and any other value touches neither.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            AppPreferences appPreferences;
            appPreferences = serv2.settings;
            appPreferences.active = true;
            if (appPreferences.counter == 1) {
                Log.e("fullscreen", "GalleryActivityNew.navigation==null");
                SecondSplashActivity.instance.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
            appPreferences = serv2.settings;
            if (appPreferences.counter == 2) {
                Log.e("fullscreen", "else  inisde");
                GalleryActivityNew.instance.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
        }
        // Controls stay disabled at half alpha; nothing in this method turns them back on.
        this.service.fullscreenButton.setClickable(false);
        this.service.appButton.setClickable(false);
        this.service.hideButton.setClickable(false);
        this.service.previousVideoButton.setClickable(false);
        this.service.nextVideoButton.setClickable(false);
        this.service.playPauseButton.setClickable(false);
        this.service.repeatButton.setClickable(false);
        this.service.muteButton.setClickable(false);
        this.service.closeButton.setClickable(false);
        this.service.fullscreenButton.setAlpha(0.5f);
        this.service.appButton.setAlpha(0.5f);
        this.service.hideButton.setAlpha(0.5f);
        this.service.previousVideoButton.setAlpha(0.5f);
        this.service.nextVideoButton.setAlpha(0.5f);
        this.service.playPauseButton.setAlpha(0.5f);
        this.service.repeatButton.setAlpha(0.5f);
        this.service.muteButton.setAlpha(0.5f);
        this.service.closeButton.setAlpha(0.5f);
        // Set before start(), so the new thread sees true; start() orders earlier writes before
        // the thread runs.
        this.service.fullscreenWaiting = true;
        serv2 serv2 = this.service;
        Thread thread = new Thread(new Serv2FullscreenWaitTask(this));
        serv2.fullscreenWaitThread = thread;
        serv2.fullscreenWaitThread.start();
    }
}
