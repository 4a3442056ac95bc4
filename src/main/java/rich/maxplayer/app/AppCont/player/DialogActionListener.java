package rich.maxplayer.app.AppCont.player;

import android.content.DialogInterface;

/**
 * Forwards the click to the overlay permission request, whatever button id arrives.
 */
class DialogActionListener implements DialogInterface.OnClickListener {
    final MainActivity activity;

    DialogActionListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        this.activity.requestOverlayPermission();
    }
}
