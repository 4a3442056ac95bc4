/*
 * Click handler for the subtitle button: each click calls MainActivity's showSubtitleTrackDialog
 * and changes no state of its own.
 */
package rich.maxplayer.app.AppCont.player;

import android.view.View;

/**
 * Opens the subtitle track dialog.
 */
class SubtitleTrackClickListener implements View.OnClickListener {
    final MainActivity activity;

    SubtitleTrackClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        activity.showSubtitleTrackDialog();
    }
}
