package rich.maxplayer.app.AppCont.service;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.View;

import rich.maxplayer.app.SplashExit.activities.FirstSplashActivity;

/**
 * serv2's return-to-app button: opens the entry splash, but only while the app is in the
 * background.
 */
class HomeLaunchClickListener3 implements View.OnClickListener {
    final serv2 service;

    HomeLaunchClickListener3(serv2 service) {
        this.service = service;
    }

    @Override
    @SuppressLint({"WrongConstant"})
    public void onClick(View v) {
        if (AppUtils.isAppInBackground(this.service.getApplicationContext())) {
            try {
                Intent intent = new Intent(this.service, FirstSplashActivity.class);
                // 268435456 is FLAG_ACTIVITY_NEW_TASK, needed to start an activity from a service.
                intent.addFlags(268435456);
                intent.setAction("android.intent.action.MAIN");
                intent.addCategory("android.intent.category.LAUNCHER");
                this.service.startActivity(intent);
            } catch (Exception e) {
            }
        }
    }
}
