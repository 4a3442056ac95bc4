package rich.maxplayer.app.AppCont.service;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.view.View;

class SubtitleTrackSelectListener implements DialogInterface.OnClickListener {
    final AppopenService service;

    SubtitleTrackSelectListener(AppopenService service) {
        this.service = service;
    }

    @Override
    @SuppressLint({"NewApi", "WrongConstant"})
    public void onClick(DialogInterface dialogInterface, int i) {
        // Item i maps to track otherTrackCount - 1 + i, e.g. a count of 2 and item 1 give track 2;
        // item 0 only hides the label.
        this.service.subtitleTrack = (this.service.otherTrackCount - 1) + i;
        if (i == 0) {
            this.service.subtitleLabel.setVisibility(View.GONE);
        } else {
            this.service.subtitleLabel.setVisibility(View.VISIBLE);
            this.service.trackPlayer.selectTrack((this.service.otherTrackCount - 1) + i);
        }
        dialogInterface.dismiss();
    }
}
