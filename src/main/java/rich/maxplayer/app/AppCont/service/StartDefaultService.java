package rich.maxplayer.app.AppCont.service;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

/**
 * Trampoline activity that starts Defaultserv only when Defaultserv.lastMode is 1000. It sets
 * lastMode to 2000 first, so a second launch starts nothing until lastMode is 1000 again, and it
 * finishes at once either way.
 */
public class StartDefaultService extends Activity {
   protected void onCreate(Bundle bundle) {
      super.onCreate(bundle);
      Log.e("StartServiceDefault", "StartServiceDefault");
      if(Defaultserv.lastMode == 1000) {
         Defaultserv.lastMode = 2000;
         Log.e("StartServiceDefault", "StartService Defaultstart_service6==" + Defaultserv.lastMode);
         this.startService(new Intent(this, Defaultserv.class));
      }

      this.finish();
   }
}
