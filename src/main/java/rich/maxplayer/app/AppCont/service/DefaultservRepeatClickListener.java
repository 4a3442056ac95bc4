package rich.maxplayer.app.AppCont.service;

import android.view.View;

/**
 * Click handler that moves Defaultserv to its next repeat mode and only then refreshes the repeat
 * button.
 */
class DefaultservRepeatClickListener implements View.OnClickListener {
   final Defaultserv outer;

   DefaultservRepeatClickListener(Defaultserv service) {
      this.outer = service;
   }

   public void onClick(View view) {
      this.outer.cycleRepeatMode();
      this.outer.updateRepeatButton();
   }
}
