package rich.maxplayer.app.AppCont.service;

import android.view.View;

class Serv3PlayPauseClickListener implements View.OnClickListener {
   final serv3 outer;

   Serv3PlayPauseClickListener(serv3 service) {
      this.outer = service;
   }

   public void onClick(View view) {
      // The button background is switched to the icon for the state being entered.
      if(this.outer.videoView.isPlaying()) {
         this.outer.playPauseButton.setBackgroundResource(2131165390);
         this.outer.videoView.pause();
      } else {
         this.outer.playPauseButton.setBackgroundResource(2131165387);
         this.outer.videoView.start();
      }
   }
}
