package rich.maxplayer.app.AppCont.service;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

/**
 * Trampoline that restarts serv3 only when serv3.launchMode is 500, the value the popup close
 * handler sets. It moves the mode to 600 before starting, so one close yields one restart, then
 * finishes.
 */
public class StartService3 extends Activity {
   protected void onCreate(Bundle bundle) {
      super.onCreate(bundle);
      Log.e("StartService3", "StartService3");
      if(serv3.launchMode == 500) {
         Log.e("StartService3", "StartService3 flag");
         serv3.launchMode = 600;
         this.startService(new Intent(this, serv3.class));
      }

      this.finish();
   }
}
