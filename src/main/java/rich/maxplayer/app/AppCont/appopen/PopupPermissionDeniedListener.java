package rich.maxplayer.app.AppCont.appopen;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.widget.Toast;

/**
 * Cancel on the overlay dialog: closes it, tells the user popup mode needs the permission, and
 * finishes Appopen.
 */
class PopupPermissionDeniedListener implements DialogInterface.OnClickListener {
    final Appopen appopen;

    PopupPermissionDeniedListener(Appopen appopen) {
        this.appopen = appopen;
    }

    /**
     * Duration 1 is Toast.LENGTH_LONG, passed as a literal.
     */
    @SuppressLint("WrongConstant")
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
        Toast.makeText(appopen, "Popup mode cannot be used without this Permission", 1).show();
        appopen.finish();
    }
}
