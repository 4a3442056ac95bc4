package rich.maxplayer.app.AppCont.service;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Intent;
import android.view.View;

import rich.maxplayer.app.SplashExit.activities.FirstSplashActivity;

class HomeLaunchClickListener implements View.OnClickListener{
    final Service service;

    HomeLaunchClickListener(Service service) {
        this.service = service;
    }

    @Override
    @SuppressLint({"WrongConstant"})
    public void onClick(View v) {
        // FirstSplashActivity is launched only while the app is in the background; in the
        // foreground a click does nothing.
        if (AppUtils.isAppInBackground(this.service.getApplicationContext()) == true) {
            try {
                Intent intent = new Intent(this.service, FirstSplashActivity.class);
                // FLAG_ACTIVITY_NEW_TASK is required when starting an activity from a Service
                // context. Exceptions from startActivity are dropped.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setAction(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_LAUNCHER);
                this.service.startActivity(intent);
            } catch (Exception e) {
            }
        }
    }
}
