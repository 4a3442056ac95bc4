/*
 * Hands playback from the activity to the PlayAudio service. It detaches subtitles, sends the task
 * to the back, and starts the service with the current clip index. It then sets the static popup
 * flag and the activity's firstResume.
 */
package rich.maxplayer.app.AppCont.player;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;

import rich.maxplayer.app.R;

class MinimizeConfirmListener implements DialogInterface.OnClickListener {
    final MainActivity activity;

    MinimizeConfirmListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        try {
            if (this.activity.subtitleView != null) {
                this.activity.subtitleView.setPlayer(null);
            }
            this.activity.moveTaskToBack(true);
            Intent serviceIntent = new Intent(this.activity, PlayAudio.class);
            serviceIntent.putExtra("currentSongIndex", this.activity.currentVideoIndex);
            // Below Jelly Bean the service gets a DO extra of Started; from Jelly Bean on it gets
            // the startforeground action string instead.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                serviceIntent.putExtra("DO", "Started");
            } else {
                serviceIntent.setAction("rich.maxplayer.app.customnotification.action.startforeground");
            }
            this.activity.startService(serviceIntent);
            MainActivity.isPopupMode = true;
            this.activity.firstResume = true;
            this.activity.overridePendingTransition(R.anim.left_in, R.anim.top_out);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
