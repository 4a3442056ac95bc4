/*
 * When the dynamic grid reports a change, resets clipGrid and attaches the picked-clips adapter
 * again. If no adapter exists yet, it first creates a PickedImagesAdapter over the static clips
 * list with the column count from resources. It then notifies the adapter so the grid redraws.
 */
package rich.maxplayer.app.AppCont.inputgallary.gallery;

import rich.maxplayer.app.AppCont.inputgallary.dynamicgrid.DynamicGridView;
import rich.maxplayer.app.R;

class GridRefreshListener implements DynamicGridView.OnGridChangedListener {

    final GalleryActivityNew activity;

    GridRefreshListener(GalleryActivityNew galleryActivityNew) {
        this.activity = galleryActivityNew;
    }

    @Override
    public void onGridChanged() {
        this.activity.clipGrid.reset();
        if (this.activity.clipAdapter != null) {
            this.activity.clipGrid.setAdapter(this.activity.clipAdapter);
        } else {
            this.activity.clipAdapter = new PickedImagesAdapter(this.activity, GalleryActivityNew.clips, this.activity.getResources().getInteger(R.integer.columns));
            this.activity.clipGrid.setAdapter(this.activity.clipAdapter);
        }
        this.activity.clipAdapter.notifyDataSetChanged();
    }
}
