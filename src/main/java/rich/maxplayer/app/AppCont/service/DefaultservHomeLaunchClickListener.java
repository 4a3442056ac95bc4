/*
 * Click handler that starts FirstSplashActivity from the given Defaultserv as a launcher-style
 * main entry in a new task, but only when AppUtils reports the application is in the background.
 * Any failure to start it is swallowed.
 */
package rich.maxplayer.app.AppCont.service;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.View;

import rich.maxplayer.app.SplashExit.activities.FirstSplashActivity;

class DefaultservHomeLaunchClickListener implements View.OnClickListener{
    final Defaultserv service;


    DefaultservHomeLaunchClickListener(Defaultserv service) {
        this.service = service;
    }

    @SuppressLint("WrongConstant")
    @Override
    public void onClick(View v) {
        if (AppUtils.isAppInBackground(service.getApplicationContext())){
            try {
                Intent intent = new Intent(service, FirstSplashActivity.class);
                // A service has no task of its own, so starting an activity from it needs
                // FLAG_ACTIVITY_NEW_TASK.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setAction(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_LAUNCHER);
                service.startActivity(intent);
            } catch (Exception ignore){ }
        }

    }
}
