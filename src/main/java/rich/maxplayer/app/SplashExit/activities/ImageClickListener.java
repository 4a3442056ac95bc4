package rich.maxplayer.app.SplashExit.activities;

import android.view.View;

/**
 * The blinking image opens the developer page ("ac_link").
 */
class ImageClickListener implements View.OnClickListener {
    final FirstSplashActivity activity;

    ImageClickListener(FirstSplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.openExternalLink();
    }
}
