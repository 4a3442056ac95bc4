/*
 * Handles the overlay's app button. If AppopenService reports the app as being in the background,
 * it starts FirstSplashActivity with a MAIN action and LAUNCHER category. Otherwise the click does
 * nothing.
 */
package rich.maxplayer.app.AppCont.service;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.View;

import rich.maxplayer.app.SplashExit.activities.FirstSplashActivity;

class OpenMainClickListener implements View.OnClickListener {
    final AppopenService service;

    OpenMainClickListener(AppopenService service) {
        this.service = service;
    }

    @Override
    @SuppressLint({"WrongConstant"})
    public void onClick(View view) {
        boolean inBackground = this.service.isAppInBackground(this.service.getApplicationContext());
        if (inBackground) {
            // Any exception while building or starting the intent is caught and ignored, so a
            // failed launch leaves the overlay unchanged.
            try {
                Intent intent = new Intent(this.service, FirstSplashActivity.class);
                // FLAG_ACTIVITY_NEW_TASK is needed to start an activity from a service context.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setAction("android.intent.action.MAIN");
                intent.addCategory("android.intent.category.LAUNCHER");
                this.service.startActivity(intent);
            } catch (Exception e) {
            }
        }

    }
}
