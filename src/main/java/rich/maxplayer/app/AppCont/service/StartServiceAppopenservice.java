package rich.maxplayer.app.AppCont.service;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Trampoline activity that starts AppopenService only when its sourceMode is 9000. It moves
 * sourceMode to 10000 first, so the start happens once, then finishes immediately.
 */
public class StartServiceAppopenservice extends Activity {
   protected void onCreate(Bundle bundle) {
      super.onCreate(bundle);
      if(AppopenService.sourceMode == 9000) {
         AppopenService.sourceMode = 10000;
         this.startService(new Intent(this, AppopenService.class));
      }

      this.finish();
   }
}
