/*
 * Dialog button handler that asks the activity to request the overlay permission, whichever button
 * index it receives.
 */
package rich.maxplayer.app.AppCont.player;

import android.content.DialogInterface;

class OpenSettingsListener implements DialogInterface.OnClickListener {
    final MainActivity activity;

    OpenSettingsListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        this.activity.requestOverlayPermission();
    }
}
