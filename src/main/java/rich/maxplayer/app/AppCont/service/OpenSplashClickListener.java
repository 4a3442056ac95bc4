package rich.maxplayer.app.AppCont.service;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.util.Log;
import android.view.View;

import rich.maxplayer.app.SplashExit.activities.FirstSplashActivity;

/**
 * Click handler for serv that relaunches the app at FirstSplashActivity with a MAIN/LAUNCHER
 * intent, but only when AppUtils.isAppInBackground finds no foreground process for this package;
 * otherwise the click does nothing.
 */
class OpenSplashClickListener implements View.OnClickListener {
   final serv outer;

   OpenSplashClickListener(serv service) {
      this.outer = service;
   }

   @SuppressLint({"WrongConstant"})
   public void onClick(View view) {
      if(AppUtils.isAppInBackground(this.outer.getApplicationContext())) {
         try {
            Intent intent = new Intent(this.outer, FirstSplashActivity.class);
            // FLAG_ACTIVITY_NEW_TASK is required to start an activity from a service context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setAction("android.intent.action.MAIN");
            intent.addCategory("android.intent.category.LAUNCHER");
            this.outer.startActivity(intent);
         } catch (Exception e) {
            // A failed launch is logged and swallowed, so the click never throws out of the
            // service.
            Log.e("exception", "line 1080" + e.toString());
         }
      }

   }
}
