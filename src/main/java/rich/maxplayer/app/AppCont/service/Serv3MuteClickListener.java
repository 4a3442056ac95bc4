package rich.maxplayer.app.AppCont.service;

import android.net.Uri;
import android.view.View;

import rich.maxplayer.app.R;

class Serv3MuteClickListener implements View.OnClickListener {
   final serv3 outer;

   Serv3MuteClickListener(serv3 service) {
      this.outer = service;
   }

   public void onClick(View view) {
      // Read by Serv3MutePreparedListener to flip mute once on the next prepare.
      this.outer.muteTogglePending = true;

      try {
         // The position is captured before setVideoURI resets playback and is restored by seekTo.
         int currentPosition = this.outer.videoView.getCurrentPosition();
         Uri uri = Uri.parse(serv3.currentPath);
         if(this.outer.subtitleView != null) {
            this.outer.subtitleView.setPlayer(null);
         }

         this.outer.videoView.setVideoURI(uri);
         this.outer.videoView.seekTo(currentPosition);
         this.outer.playPauseButton.setBackgroundResource(R.drawable.exo_controls_pause);
         this.outer.videoView.start();
      } catch (Exception e) {
      }
      // Set even when reloading threw, so the next prepare still reaches Serv3MutePreparedListener.
      this.outer.videoView.setOnPreparedListener(new Serv3MutePreparedListener(this));

   }
}
