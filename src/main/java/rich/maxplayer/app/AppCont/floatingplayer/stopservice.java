/*
 * Activity whose onCreate only starts Defaultserv and finishes at once. It lets an intent that
 * targets an activity reach that service.
 */
package rich.maxplayer.app.AppCont.floatingplayer;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import rich.maxplayer.app.AppCont.service.Defaultserv;

public class stopservice extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startService(new Intent(this, Defaultserv.class));
        finish();
    }
}
