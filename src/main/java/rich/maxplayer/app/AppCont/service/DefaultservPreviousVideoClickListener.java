package rich.maxplayer.app.AppCont.service;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.Toast;

import rich.maxplayer.app.AppCont.inputgallary.gallery.GalleryAdapter;

/**
 * Click handler for Defaultserv's previous control. It hides the controls and clears and detaches
 * the subtitle view, then picks an earlier index in GalleryAdapter.clips and calls playVideoAt,
 * wrapping to the end of the list with a toast when no earlier entry is left.
 */
class DefaultservPreviousVideoClickListener implements View.OnClickListener {
   final Defaultserv outer;

   DefaultservPreviousVideoClickListener(Defaultserv service) {
      this.outer = service;
   }

   @SuppressLint({"WrongConstant"})
   public void onClick(View view) {
      this.outer.controlsBar.setVisibility(View.GONE);
      this.outer.controlsLayout.setVisibility(View.GONE);
      if(this.outer.subtitleView != null) {
         this.outer.subtitleView.setText("");
         this.outer.subtitleView.setVisibility(View.GONE);
         this.outer.subtitleView.setPlayer(null);
      }

      // When selectedTrack is 2, currentIndex drops by one before any check, so every later branch
      // measures from the lowered value.
      if(this.outer.selectedTrack == 2) {
         this.outer.currentIndex = this.outer.currentIndex - 1;
      }

      if(this.outer.currentIndex <= 0) {
         Toast.makeText(this.outer, "Last Video of Folder", Toast.LENGTH_SHORT).show();
         if(!GalleryAdapter.clips.get(GalleryAdapter.clips.size() - 1).isVideo()) {
            this.outer.playVideoAt(GalleryAdapter.clips.size() - 1);
         } else {
            this.outer.playVideoAt(GalleryAdapter.clips.size() - 2);
         }
      } else if(!GalleryAdapter.clips.get(this.outer.currentIndex - 1).isVideo()) {
         this.outer.playVideoAt(this.outer.currentIndex - 1);
      } else if(this.outer.currentIndex <= 1) {
         Toast.makeText(this.outer, "Last Video of Folder", Toast.LENGTH_SHORT).show();
         this.outer.playVideoAt(GalleryAdapter.clips.size() - 1);
      } else {
         this.outer.playVideoAt(this.outer.currentIndex - 2);
      }

   }
}
