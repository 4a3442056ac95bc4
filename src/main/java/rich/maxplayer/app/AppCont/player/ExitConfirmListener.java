/*
 * Confirms leaving the player: detaches the subtitle view from its player, clears the static
 * popup-mode flag, finishes the activity and sets the exit animation.
 */
package rich.maxplayer.app.AppCont.player;

import android.content.DialogInterface;

import rich.maxplayer.app.R;

class ExitConfirmListener implements DialogInterface.OnClickListener {
    final MainActivity activity;

    ExitConfirmListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        try {
            if (this.activity.subtitleView != null) {
                this.activity.subtitleView.setPlayer(null);
            }
            MainActivity.isPopupMode = false;
            this.activity.finish();
            // Called after finish() so the left_in and top_out pair replaces the default exit
            // transition.
            this.activity.overridePendingTransition(R.anim.left_in, R.anim.top_out);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
