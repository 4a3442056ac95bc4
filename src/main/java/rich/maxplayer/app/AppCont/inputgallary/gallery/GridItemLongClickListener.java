/*
 * Long-pressing an item in the picked-clips grid starts dragging that position in clipGrid;
 * returning true consumes the long press.
 */
package rich.maxplayer.app.AppCont.inputgallary.gallery;

import android.view.View;
import android.widget.AdapterView;

class GridItemLongClickListener implements AdapterView.OnItemLongClickListener {

    final GalleryActivityNew activity;

    GridItemLongClickListener(GalleryActivityNew galleryActivityNew) {
        this.activity = galleryActivityNew;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long j) {
        this.activity.clipGrid.startDrag(i);
        return true;
    }
}
