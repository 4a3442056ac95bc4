/*
 * Click listener that asks the gallery activity to start recording a new video through
 * startVideoCapture.
 */
package rich.maxplayer.app.AppCont.inputgallary.gallery;

import android.view.View;

class RecordClickListener implements View.OnClickListener {

    final GalleryActivityNew activity;

    RecordClickListener(GalleryActivityNew galleryActivityNew) {
        this.activity = galleryActivityNew;
    }

    @Override
    public void onClick(View view) {
        this.activity.startVideoCapture();
    }
}
