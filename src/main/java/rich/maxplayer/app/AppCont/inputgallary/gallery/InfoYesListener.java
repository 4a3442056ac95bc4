package rich.maxplayer.app.AppCont.inputgallary.gallery;

import android.content.DialogInterface;

class InfoYesListener implements DialogInterface.OnClickListener {

    final GalleryActivityNew activity;

    InfoYesListener(GalleryActivityNew galleryActivityNew) {
        this.activity = galleryActivityNew;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // Yes asks the camera app for another recording; the dialog closes by itself.
        this.activity.startVideoCapture();
    }
}
