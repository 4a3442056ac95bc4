package rich.maxplayer.app.AppCont.service;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.view.View;

class ServSubtitleTrackSelectListener implements DialogInterface.OnClickListener {
    final serv service;

    ServSubtitleTrackSelectListener(serv service) {
        this.service = service;
    }

    @Override
    @SuppressLint({"NewApi", "WrongConstant"})
    public void onClick(DialogInterface dialogInterface, int i) {
        // Item i maps to track otherTrackCount - 1 + i, e.g. a count of 3 and item 2 give track
        // 4; item 0 hides the label and selects nothing.
        this.service.selectedTrack = (this.service.otherTrackCount - 1) + i;
        if (i == 0) {
            this.service.subtitleLabel.setVisibility(View.GONE);
        } else {
            this.service.subtitleLabel.setVisibility(View.VISIBLE);
            this.service.infoPlayer.selectTrack((this.service.otherTrackCount - 1) + i);
        }
        dialogInterface.dismiss();
    }
}
