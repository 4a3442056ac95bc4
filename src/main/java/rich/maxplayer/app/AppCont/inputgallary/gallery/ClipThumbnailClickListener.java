/*
 * Listener for a clip thumbnail that keeps the position it was bound with and passes the tapped
 * view and that position to GalleryAdapter.checkDuration.
 */
package rich.maxplayer.app.AppCont.inputgallary.gallery;

import android.view.View;

class ClipThumbnailClickListener implements View.OnClickListener {

    final GalleryAdapter adapter;

    final int position;

    ClipThumbnailClickListener(GalleryAdapter galleryAdapter, int i) {
        this.adapter = galleryAdapter;
        this.position = i;
    }

    @Override
    public void onClick(View view) {
        this.adapter.checkDuration(view, this.position);
    }
}
