/*
 * Click handler for a dialog button: a click cancels the dialog that owns the button, and does
 * nothing else.
 */
package rich.maxplayer.app.AppCont.inputgallary.gallery;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {
    final GalleryAdapter adapter;

    CancelClickListener(GalleryAdapter adapter2) {
        this.adapter = adapter2;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        dialog.cancel();
    }
}
