package rich.maxplayer.app.AppCont.service;

import android.media.MediaPlayer;
import android.view.View;

import rich.maxplayer.app.R;

/**
 * Prepared callback installed by Serv3MuteClickListener. It re-binds subtitles to the new player,
 * then either flips mute once or re-applies the current mute state.
 */
class Serv3MutePreparedListener implements MediaPlayer.OnPreparedListener {
   final Serv3MuteClickListener outer;

   Serv3MutePreparedListener(Serv3MuteClickListener listener) {
      this.outer = listener;
   }

   public void onPrepared(MediaPlayer player) {
      serv3 service = this.outer.outer;
      // The subtitle view is re-bound to this player even when no file exists; the null source
      // clears old cues.
      if(service.subtitleEnabled && serv3.currentPath != null) {
         if(AppUtils.fileExists(service.subtitlePathFor(serv3.currentPath))) {
            this.outer.outer.subtitleView.setVisibility(View.VISIBLE);
            this.outer.outer.subtitleView.setPlayer(player);
            service.subtitleView.setSubtitleSource(service.subtitlePathFor(serv3.currentPath), "application/x-subrip");
         } else {
            this.outer.outer.subtitleView.setText("");
            this.outer.outer.subtitleView.setVisibility(View.GONE);
            this.outer.outer.subtitleView.setPlayer(player);
            this.outer.outer.subtitleView.setSubtitleSource(null, "application/x-subrip");
         }
      }

      // muteTogglePending is set by a volume button click and consumed here, so mute toggles once
      // per click and stays unchanged on later prepares.
      if(service.muteTogglePending) {
         service.muteTogglePending = false;
         if(service.muted) {
            service.volumeButton.setBackgroundResource(R.drawable.un_mute_normal);
            player.setVolume(100.0F, 100.0F);
            this.outer.outer.muted = false;
            return;
         }

         player.setVolume(0.0F, 0.0F);
         this.outer.outer.volumeButton.setBackgroundResource(R.drawable.mute_icon);
         this.outer.outer.muted = true;
         return;
      } else {
         if(service.muted) {
            player.setVolume(0.0F, 0.0F);
            this.outer.outer.volumeButton.setBackgroundResource(R.drawable.mute_icon);
            return;
         }

         service.volumeButton.setBackgroundResource(R.drawable.un_mute_normal);
         player.setVolume(100.0F, 100.0F);
      }
   }
}
