/*
 * Dialog click handler for choosing a subtitle track in serv2. It stores the chosen track number,
 * hides the subtitle label for the first entry, and otherwise shows the label and selects that
 * track on trackPlayer before dismissing the dialog.
 */
package rich.maxplayer.app.AppCont.service;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.view.View;

class Serv2SubtitleTrackSelectListener implements DialogInterface.OnClickListener {
    final serv2 service;

    Serv2SubtitleTrackSelectListener(serv2 service) {
        this.service = service;
    }

    @SuppressLint({"NewApi", "WrongConstant"})
    @Override
    public void onClick(DialogInterface dialogInterface, int position) {
        // Position 0 still records a track: otherTrackCount - 1. Example: with a count of 3,
        // position 2 gives track 4.
        service.selectedTrack = service.otherTrackCount - 1 + position;
        if (position == 0) {
            service.subtitleLabel.setVisibility(View.GONE);
        } else {
            service.subtitleLabel.setVisibility(View.VISIBLE);
            // This is the same number stored in selectedTrack above, because the two sums are
            // equal.
            service.trackPlayer.selectTrack(position + (service.otherTrackCount - 1));
        }
        dialogInterface.dismiss();
    }
}
