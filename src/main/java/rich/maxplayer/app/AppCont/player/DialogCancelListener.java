/*
 * Dialog button handler that only cancels the dialog it is attached to; the held activity is not
 * touched.
 */
package rich.maxplayer.app.AppCont.player;

import android.content.DialogInterface;

class DialogCancelListener implements DialogInterface.OnClickListener {
    final MainActivity activity;

    DialogCancelListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
