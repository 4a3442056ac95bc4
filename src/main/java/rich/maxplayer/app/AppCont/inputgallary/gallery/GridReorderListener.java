/*
 * Keeps the static clips list in step with drags in the picked-clips grid and makes the drop
 * position the activity's current index; picking up an item does nothing.
 */
package rich.maxplayer.app.AppCont.inputgallary.gallery;

import java.util.Collections;

import rich.maxplayer.app.AppCont.inputgallary.dynamicgrid.DynamicGridView;

class GridReorderListener implements DynamicGridView.OnGridReorderListener {

    final GalleryActivityNew activity;

    GridReorderListener(GalleryActivityNew galleryActivityNew) {
        this.activity = galleryActivityNew;
    }

    @Override
    public void onItemPicked(int i) {
    }

    @Override
    public void onItemMoved(int i, int i2) {
        // Moves the clip step by step from position i to position i2
        if (i != i2) {
            // Example: moving 1 to 3 swaps (1,2) and then (2,3), so the clip ends at 3 and the two
            // clips after it shift back by one. Moving 3 to 1 swaps (3,2) and then (2,1).
            if (i < i2) {
                while (i < i2) {
                    Collections.swap(GalleryActivityNew.clips, i, i + 1);
                    i = i + 1;
                }
            } else {
                for (int i4 = i; i4 > i2; i4--) {
                    Collections.swap(GalleryActivityNew.clips, i4, i4 - 1);
                }
            }
        }
        this.activity.currentIndex = i2;
    }
}
