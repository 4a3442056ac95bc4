/*
 * Handles the end of a video in serv. It uses the static serv.repeatCounter and the shared
 * GalleryAdapter.clips list to pick what plays next through serv.playVideoAt.
 */
package rich.maxplayer.app.AppCont.service;

import android.media.MediaPlayer;
import android.util.Log;

import rich.maxplayer.app.R;
import rich.maxplayer.app.AppCont.inputgallary.gallery.GalleryAdapter;

class ServCompletionListener implements MediaPlayer.OnCompletionListener {
   final serv outer;

   ServCompletionListener(serv service) {
      this.outer = service;
   }

   public void onCompletion(MediaPlayer player) {
      // Mode 2 advances to the next entry whose isVideo() is false, skipping one true entry and
      // wrapping to 0. Mode 1 replays the current entry. Any other mode only resets the button
      // icon.
      if(serv.repeatCounter == 2) {
         // Example: with 5 clips at index 3, entry 4 plays if its isVideo() is false. Otherwise
         // index 3 is not below 3, so playback wraps to 0.
         if(this.outer.currentIndex < GalleryAdapter.clips.size() - 1) {
            Log.e("GridViewAds", "flag==" + GalleryAdapter.clips.get(this.outer.currentIndex + 1).isVideo() + "and position==" + this.outer.currentIndex + "1");
            if(!GalleryAdapter.clips.get(this.outer.currentIndex + 1).isVideo()) {
               serv service = this.outer;
               service.playVideoAt(service.currentIndex + 1);
            } else if(this.outer.currentIndex < GalleryAdapter.clips.size() - 2) {
               serv service = this.outer;
               // Index + 2 is played without checking its own isVideo() flag.
               service.playVideoAt(service.currentIndex + 2);
            } else {
               this.outer.playVideoAt(0);
            }
         } else {
            this.outer.playVideoAt(0);
         }
      } else if(serv.repeatCounter == 1) {
         serv service = this.outer;
         service.playVideoAt(service.currentIndex);
      } else {
         // Playback is not restarted. Only the icon changes to play, so the next
         // ServPlayPauseClickListener click starts the video.
         this.outer.playPauseButton.setBackgroundResource(R.drawable.exo_controls_play);
      }

   }
}
