package rich.maxplayer.app.AppCont.service;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.view.View;

/**
 * Dialog handler for serv3's subtitle track list. It stores videoTrackCount - 1 + which as
 * selectedSubtitleIndex, hides the label for choice 0, and otherwise shows the label and selects
 * that same track on infoPlayer. With videoTrackCount 2 and which 1, track 2 is chosen.
 */
class TrackSelectDialogListener implements DialogInterface.OnClickListener {
   final serv3 outer;

   TrackSelectDialogListener(serv3 service) {
      this.outer = service;
   }

   @SuppressLint({"NewApi", "WrongConstant"})
   public void onClick(DialogInterface dialog, int which) {
      this.outer.selectedSubtitleIndex = this.outer.videoTrackCount - 1 + which;
      if(which == 0) {
         this.outer.subtitleLabel.setVisibility(View.GONE);
      } else {
         this.outer.subtitleLabel.setVisibility(View.VISIBLE);
         this.outer.infoPlayer.selectTrack(which + (this.outer.videoTrackCount - 1));
      }

      dialog.dismiss();
   }
}
