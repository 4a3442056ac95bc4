package rich.maxplayer.app.AppCont.service;

import android.view.View;

/**
 * Click handler that only forwards the click to Defaultserv.showSubtitleTrackDialog; the clicked
 * view is not used.
 */
class DefaultservSubtitleClickListener implements View.OnClickListener {
   final Defaultserv outer;

   DefaultservSubtitleClickListener(Defaultserv service) {
      this.outer = service;
   }

   public void onClick(View view) {
      this.outer.showSubtitleTrackDialog();
   }
}
