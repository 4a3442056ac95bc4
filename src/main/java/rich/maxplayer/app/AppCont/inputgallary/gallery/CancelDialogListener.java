/*
 * Dialog button listener for the gallery screen that cancels the dialog it belongs to, which runs
 * the dialog's cancel handling.
 */
package rich.maxplayer.app.AppCont.inputgallary.gallery;

import android.content.DialogInterface;

class CancelDialogListener implements DialogInterface.OnClickListener {

    final GalleryActivityNew activity;

    CancelDialogListener(GalleryActivityNew galleryActivityNew) {
        this.activity = galleryActivityNew;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.cancel();
    }
}
