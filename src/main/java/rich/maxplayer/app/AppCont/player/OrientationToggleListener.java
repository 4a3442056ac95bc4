package rich.maxplayer.app.AppCont.player;

import android.view.View;

import rich.maxplayer.app.R;

class OrientationToggleListener implements View.OnClickListener {
    final MainActivity activity;

    OrientationToggleListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        // Orientation 1 is portrait and 0 is landscape. isLandscape records the last requested
        // orientation.
        if (activity.isLandscape) {
            activity.fullscreenButton.setBackgroundResource(R.drawable.fullscreen);
            activity.isLandscape = false;
            activity.setRequestedOrientation(1);
            return;
        }
        // Both states use the same drawable.
        activity.fullscreenButton.setBackgroundResource(R.drawable.fullscreen);
        activity.isLandscape = true;
        activity.setRequestedOrientation(0);
    }
}
