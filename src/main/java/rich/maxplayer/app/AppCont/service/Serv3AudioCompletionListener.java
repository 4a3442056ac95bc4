package rich.maxplayer.app.AppCont.service;

import android.media.MediaPlayer;
import android.util.Log;

import rich.maxplayer.app.AppCont.inputgallary.gallery.GalleryAdapter;

/**
 * Completion handler for serv3 audio that picks the next clip by serv3.repeatCounter. A value of 2
 * moves forward through GalleryAdapter.clips and wraps to 0, 1 replays currentIndex, and any other
 * value lets playback stop.
 */
class Serv3AudioCompletionListener implements MediaPlayer.OnCompletionListener {
   final serv3 outer;

   Serv3AudioCompletionListener(serv3 service) {
      this.outer = service;
   }

   public void onCompletion(MediaPlayer player) {
      if(serv3.repeatCounter == 2) {
         if(this.outer.currentIndex < GalleryAdapter.clips.size() - 1) {
            Log.e("GridViewAds", "flag==" + GalleryAdapter.clips.get(this.outer.currentIndex + 1).isVideo() + "and position==" + this.outer.currentIndex + "1");
            // With 5 clips at index 2, clip 3 plays if its isVideo() is false, else clip 4; at
            // index 3 with clip 4 flagged, playback wraps to 0.
            if(!GalleryAdapter.clips.get(this.outer.currentIndex + 1).isVideo()) {
               this.outer.playAudioAt(this.outer.currentIndex + 1);
            } else if(this.outer.currentIndex < GalleryAdapter.clips.size() - 2) {
               this.outer.playAudioAt(this.outer.currentIndex + 2);
            } else {
               this.outer.playAudioAt(0);
            }
         } else {
            this.outer.playAudioAt(0);
         }
      } else if(serv3.repeatCounter == 1) {
         this.outer.playAudioAt(this.outer.currentIndex);
      }

   }
}
