/*
 * Toggles playback of serv3's videoView from a button click. It switches the button's background
 * between the play and pause icons to match.
 */
package rich.maxplayer.app.AppCont.service;

import android.view.View;

import rich.maxplayer.app.R;

class Serv3PlayPauseClickListener implements View.OnClickListener {
   /**
    * The service whose videoView and playPauseButton this listener reads and changes.
    */
   final serv3 outer;

   Serv3PlayPauseClickListener(serv3 service) {
      this.outer = service;
   }

   public void onClick(View view) {
      // The button background is switched to the icon for the state being entered.
      if(this.outer.videoView.isPlaying()) {
         this.outer.playPauseButton.setBackgroundResource(R.drawable.exo_controls_play);
         this.outer.videoView.pause();
      } else {
         this.outer.playPauseButton.setBackgroundResource(R.drawable.exo_controls_pause);
         this.outer.videoView.start();
      }
   }
}
