/*
 * Click handler for the "Open Settings" button of Appopen's allow-permission dialog. It closes the
 * dialog and opens this app's system details screen, and Appopen.onActivityResult handles the
 * return under settingsRequestCode.
 */
package rich.maxplayer.app.AppCont.appopen;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

class AppSettingsListener implements DialogInterface.OnClickListener {
    final Appopen appopen;

    AppSettingsListener(Appopen appopen) {
        this.appopen = appopen;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
        appopen.startActivityForResult(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", appopen.getPackageName(), null)), appopen.settingsRequestCode);
    }
}
