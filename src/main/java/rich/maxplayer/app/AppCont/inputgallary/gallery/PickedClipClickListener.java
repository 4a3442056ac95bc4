/*
 * Tapping a picked clip makes its position the activity's currentIndex and refreshes clipAdapter,
 * whose getView then highlights that item's bottom bar.
 */
package rich.maxplayer.app.AppCont.inputgallary.gallery;

import android.view.View;
import android.widget.AdapterView;

class PickedClipClickListener implements AdapterView.OnItemClickListener {

    final GalleryActivityNew activity;

    PickedClipClickListener(GalleryActivityNew galleryActivityNew) {
        this.activity = galleryActivityNew;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
        this.activity.currentIndex = i;
        this.activity.clipAdapter.notifyDataSetChanged();
    }
}
