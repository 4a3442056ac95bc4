/*
 * Span sizes for the two-column clip grid, read from GalleryAdapter's static clips list: an entry
 * whose isVideo() is true fills both columns, and any other entry fills one.
 */
package rich.maxplayer.app.AppCont.inputgallary.gallery;

import androidx.recyclerview.widget.GridLayoutManager;

class GalleryAdapterSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {

    final GalleryAdapter adapter;

    GalleryAdapterSpanSizeLookup(GalleryAdapter galleryAdapter) {
        this.adapter = galleryAdapter;
    }

    @Override
    public int getSpanSize(int i) {
        // Positions outside the list take the full row
        try {
            if (GalleryAdapter.clips.get(i).isVideo()) {
                return 2;
            }
            return 1;
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
            return 2;
        }
    }
}
