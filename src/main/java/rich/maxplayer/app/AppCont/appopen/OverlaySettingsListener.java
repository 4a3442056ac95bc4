/*
 * Handles the overlay dialog's Open Settings button by delegating to
 * Appopen.requestOverlayPermission, without cancelling the dialog itself.
 */
package rich.maxplayer.app.AppCont.appopen;

import android.content.DialogInterface;

class OverlaySettingsListener implements DialogInterface.OnClickListener {
    final Appopen appopen;

    OverlaySettingsListener(Appopen appopen) {
        this.appopen = appopen;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        appopen.requestOverlayPermission();
    }
}
