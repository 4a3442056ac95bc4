package rich.maxplayer.app.AppCont.service;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Trampoline activity that starts serv only when serv.mode is 100. It moves the mode to 200 first,
 * so a repeat launch is ignored, then finishes at once.
 */
public class StartService extends Activity {
   protected void onCreate(Bundle bundle) {
      super.onCreate(bundle);
      if(serv.mode == 100) {
         serv.mode = 200;
         this.startService(new Intent(this, serv.class));
      }

      this.finish();
   }
}
