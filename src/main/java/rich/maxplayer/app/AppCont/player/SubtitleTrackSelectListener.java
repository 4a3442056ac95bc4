package rich.maxplayer.app.AppCont.player;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.view.View;

class SubtitleTrackSelectListener implements DialogInterface.OnClickListener {
    final MainActivity activity;

    SubtitleTrackSelectListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override // android.content.DialogInterface.OnClickListener
    @SuppressLint({"NewApi", "WrongConstant"})
    public void onClick(DialogInterface dialog, int which) {
        // Choice 0 means off and hides the label. Choice n selects track audioVideoTrackCount - 1 +
        // n; with a count of 3, choice 2 selects track 4.
        activity.subtitleSelectedIndex = (activity.audioVideoTrackCount - 1) + which;
        if (which == 0) {
            activity.subtitleLabel.setVisibility(View.GONE);
        } else {
            activity.subtitleLabel.setVisibility(View.VISIBLE);
            activity.trackPlayer.selectTrack((activity.audioVideoTrackCount - 1) + which);
        }
        dialog.dismiss();
    }
}
