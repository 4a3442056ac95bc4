package rich.maxplayer.app.AppCont.service;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Trampoline activity that starts serv2 only when serv2.launchMode is 300. It sets the mode to 400
 * first, so the start happens once, then finishes immediately.
 */
public class StartService2 extends Activity {
   protected void onCreate(Bundle bundle) {
      super.onCreate(bundle);
      if(serv2.launchMode == 300) {
         serv2.launchMode = 400;
         this.startService(new Intent(this, serv2.class));
      }

      this.finish();
   }
}
