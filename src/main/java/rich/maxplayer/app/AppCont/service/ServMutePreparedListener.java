package rich.maxplayer.app.AppCont.service;

import android.annotation.SuppressLint;
import android.media.MediaPlayer;
import android.view.View;

import rich.maxplayer.app.R;

/**
 * Prepared callback for serv, paired with ServMuteClickListener. On each prepare it rebinds the
 * subtitle view to the new MediaPlayer, then sets the player's volume from serv's mute flags.
 */
class ServMutePreparedListener implements MediaPlayer.OnPreparedListener {
   final ServMuteClickListener outer;

   ServMutePreparedListener(ServMuteClickListener listener) {
      this.outer = listener;
   }

   @SuppressLint({"WrongConstant"})
   public void onPrepared(MediaPlayer player) {
      serv service = this.outer.service;
      // Subtitles are touched only when subtitlesVisible is true and serv.videoPath is set;
      // otherwise the view keeps its previous player and source.
      if(service.subtitlesVisible && serv.videoPath != null) {
         if(AppUtils.fileExists(service.toSrtPath(serv.videoPath))) {
            this.outer.service.subtitleView.setVisibility(View.VISIBLE);
            this.outer.service.subtitleView.setPlayer(player);
            service = this.outer.service;
            service.subtitleView.setSubtitleSource(service.toSrtPath(serv.videoPath), "application/x-subrip");
         } else {
            // With no subtitle file, the view is still bound to this player, but it is cleared,
            // hidden and given a null source.
            this.outer.service.subtitleView.setText("");
            this.outer.service.subtitleView.setVisibility(View.GONE);
            this.outer.service.subtitleView.setPlayer(player);
            this.outer.service.subtitleView.setSubtitleSource(null, "application/x-subrip");
         }
      }

      service = this.outer.service;
      // muteTogglePending is consumed here, so mute toggles only on the first prepare after it is set.
      if(service.muteTogglePending) {
         service.muteTogglePending = false;
         if(service.muted) {
            service.muteButton.setBackgroundResource(R.drawable.un_mute_normal);
            player.setVolume(100.0F, 100.0F);
            this.outer.service.muted = false;
            return;
         }

         player.setVolume(0.0F, 0.0F);
         this.outer.service.muteButton.setBackgroundResource(R.drawable.mute_icon);
         this.outer.service.muted = true;
         return;
      } else {
         // Without a pending toggle, the stored muted flag is applied to this player again, so a
         // reload keeps the same mute state and the button icon matches it.
         if(service.muted) {
            player.setVolume(0.0F, 0.0F);
            this.outer.service.muteButton.setBackgroundResource(R.drawable.mute_icon);
            return;
         }

         service.muteButton.setBackgroundResource(R.drawable.un_mute_normal);
         player.setVolume(100.0F, 100.0F);
      }
   }
}
