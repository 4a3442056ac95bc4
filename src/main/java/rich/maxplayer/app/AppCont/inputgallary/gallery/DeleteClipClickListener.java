/*
 * Delete button listener for one picked clip; it asks the owning adapter's activity to remove the
 * clip at the position it was created with.
 */
package rich.maxplayer.app.AppCont.inputgallary.gallery;

import android.view.View;

class DeleteClipClickListener implements View.OnClickListener {
   final PickedImagesAdapter owner;
   final int position;

   DeleteClipClickListener(PickedImagesAdapter pickedImagesAdapter, int i) {
      this.owner = pickedImagesAdapter;
      this.position = i;
   }

   @Override
   public void onClick(View view) {
      this.owner.activity.removeClip(this.position);
   }
}
