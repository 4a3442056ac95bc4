package rich.maxplayer.app.SplashExit.activities;

import android.view.View;

/**
 * "Add" in the empty layout goes back to the menu.
 */
class CreationAddListener implements View.OnClickListener {
    final MyCreationActivity activity;

    CreationAddListener(MyCreationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
