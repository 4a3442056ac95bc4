package rich.maxplayer.app.AppCont.service;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.view.View;

class TrackSelectListener implements android.content.DialogInterface.OnClickListener {
        final Defaultserv service;

        TrackSelectListener(Defaultserv serv) {
            this.service = serv;
        }

        @Override
        @SuppressLint({"NewApi", "WrongConstant"})
        public void onClick(DialogInterface dialogInterface, int i) {
            // Dialog row i maps to track videoTrackCount - 1 + i; with videoTrackCount 3, row 2
            // selects track 4. Row 0 only hides the label, but selectedSubtitle is still set from
            // the formula.
            this.service.selectedSubtitle = (this.service.videoTrackCount - 1) + i;
            if (i == 0) {
                this.service.subtitleLabel.setVisibility(View.GONE);
            } else {
                this.service.subtitleLabel.setVisibility(View.VISIBLE);
                this.service.subtitlePlayer.selectTrack(this.service.videoTrackCount - 1 + i);
            }
            dialogInterface.dismiss();
        }
    }
