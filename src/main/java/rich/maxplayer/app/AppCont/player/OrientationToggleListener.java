/*
 * Flips the requested screen orientation between portrait and landscape on each click, picking the
 * opposite of what isLandscape holds.
 */
package rich.maxplayer.app.AppCont.player;

import android.content.pm.ActivityInfo;
import android.view.View;

import rich.maxplayer.app.R;

class OrientationToggleListener implements View.OnClickListener {
    final MainActivity activity;

    OrientationToggleListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        // isLandscape records the last requested orientation.
        if (activity.isLandscape) {
            // Both branches set the same fullscreen icon, so the button image stays the same
            // whichever orientation is chosen.
            activity.fullscreenButton.setBackgroundResource(R.drawable.fullscreen);
            activity.isLandscape = false;
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            // Stops the landscape branch from running right after switching to portrait.
            return;
        }
        activity.fullscreenButton.setBackgroundResource(R.drawable.fullscreen);
        activity.isLandscape = true;
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }
}
