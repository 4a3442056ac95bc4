/*
 * Span sizes for the two-column grid over the activity's videoItems: an entry whose isVideo() is
 * true takes both columns and any other entry takes one, and each decision is logged under
 * getSpanSize.
 */
package rich.maxplayer.app.AppCont.inputgallary.gallery;

import android.util.Log;

import androidx.recyclerview.widget.GridLayoutManager;

class GallerySpanSizeLookup extends GridLayoutManager.SpanSizeLookup {

    final GalleryActivityNew activity;

    GallerySpanSizeLookup(GalleryActivityNew galleryActivityNew) {
        this.activity = galleryActivityNew;
    }

    @Override
    public int getSpanSize(int i) {
        Log.e("getSpanSize", "inside");
        if (this.activity.videoItems.get(i).isVideo()) {
            Log.e("getSpanSize", "return 2");
            return 2;
        }
        Log.e("getSpanSize", "return 1");
        return 1;
    }
}
