/*
 * An activity with no lasting screen that reads a "DO" value from its launch extras, posts a
 * player notification through PopupNotifier, and finishes in the same onCreate whatever the value
 * is. The first launch in a process copies GalleryAdapter.selectedPosition into a static field,
 * which later launches leave alone.
 */
package rich.maxplayer.app.AppCont.player;

import android.app.Activity;
import android.os.Bundle;

import rich.maxplayer.app.AppCont.inputgallary.gallery.GalleryAdapter;
import rich.maxplayer.app.R;

public class NotificationReturnSlot extends Activity {

    public static int launchCount = 1;
    public static int firstSelectedPosition;
    PopupNotifier popup;
    String action;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.notification_activity);

        // launchCount is static and only grows. firstSelectedPosition therefore captures
        // GalleryAdapter.selectedPosition once per process, on the first launch.
        if(launchCount==1) {
            firstSelectedPosition = GalleryAdapter.selectedPosition;
            launchCount += 1;
        }
        // Building PopupNotifier posts its notification as a side effect. An intent without extras
        // makes getExtras() return null, so the get call throws, the exception is printed, and
        // action stays null.
        try
        {
            popup = new PopupNotifier(this);
            action = (String)getIntent().getExtras().get("DO");
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        if(action == null)
        {
            finish();
        }
        else if(action.equals("playpause"))
        {
        }
        else if(action.equals("stop"))
        {
        }
        else if(action.equals("next"))
        {
        }
        else if(action.equals("openvideo"))
        {
        }
        finish();
    }
}
