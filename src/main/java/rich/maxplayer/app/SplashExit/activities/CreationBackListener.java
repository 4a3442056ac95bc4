/*
 * Click listener that holds the My Creation activity and finishes it on any click.
 */
package rich.maxplayer.app.SplashExit.activities;

import android.view.View;

/**
 * The back button closes My Creation.
 */
class CreationBackListener implements View.OnClickListener {
    final MyCreationActivity activity;

    CreationBackListener(MyCreationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
