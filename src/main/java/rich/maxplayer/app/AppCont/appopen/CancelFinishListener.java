/*
 * Click handler for the Cancel button of the allow-permission dialog: it closes the dialog and
 * finishes Appopen, abandoning the video launch.
 */
package rich.maxplayer.app.AppCont.appopen;

import android.content.DialogInterface;

class CancelFinishListener implements DialogInterface.OnClickListener {
    final Appopen appopen;

    CancelFinishListener(Appopen appopen) {
        this.appopen = appopen;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
        appopen.finish();
    }
}
