package rich.maxplayer.app.AppCont.inputgallary.gallery;

import android.view.View;

class ClipMenuClickListener implements View.OnClickListener {

    final GalleryAdapter adapter;

    final int position;

    ClipMenuClickListener(GalleryAdapter galleryAdapter, int i) {
        this.adapter = galleryAdapter;
        this.position = i;
    }

    @Override
    public void onClick(View view) {
        // Passes the tapped view and its bound position to checkDuration, the same as
        // ClipThumbnailClickListener.
        this.adapter.checkDuration(view, this.position);
    }
}
