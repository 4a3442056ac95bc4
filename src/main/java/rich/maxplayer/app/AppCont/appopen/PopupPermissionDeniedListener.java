/*
 * Handles the overlay dialog's Cancel button. It closes the dialog, shows a long toast saying
 * popup mode needs the permission, and finishes Appopen, so no video service is started.
 */
package rich.maxplayer.app.AppCont.appopen;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.widget.Toast;

class PopupPermissionDeniedListener implements DialogInterface.OnClickListener {
    final Appopen appopen;

    PopupPermissionDeniedListener(Appopen appopen) {
        this.appopen = appopen;
    }

    @SuppressLint("WrongConstant")
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
        Toast.makeText(appopen, "Popup mode cannot be used without this Permission", Toast.LENGTH_LONG).show();
        appopen.finish();
    }
}
