/*
 * Click handler that starts MainActivity's popup service when the app may draw over other apps,
 * and otherwise shows the activity's permission dialog.
 */
package rich.maxplayer.app.AppCont.player;

import android.os.Build;
import android.provider.Settings;
import android.view.View;

import rich.maxplayer.app.R;

class OverlayPermissionClickListener implements View.OnClickListener {
    final MainActivity activity;
    OverlayPermissionClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Before Android 6.0 the overlay permission is granted at install, so only API 23 and up
        // reach canDrawOverlays. The short-circuit also keeps that method from being called where
        // it does not exist.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(activity)) {
            activity.startPopupService();
        } else {
            activity.showPermissionDialog(activity, "Permission needed", activity.getString(R.string.permission_needed));
        }
    }
}
