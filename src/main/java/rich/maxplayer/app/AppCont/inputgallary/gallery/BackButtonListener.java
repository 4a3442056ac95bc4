package rich.maxplayer.app.AppCont.inputgallary.gallery;

import android.annotation.SuppressLint;
import android.view.View;

import rich.maxplayer.app.R;

class BackButtonListener implements View.OnClickListener {

    final GalleryActivityNew activity;

    BackButtonListener(GalleryActivityNew galleryActivityNew) {
        this.activity = galleryActivityNew;
    }

    @Override
    @SuppressLint({"WrongConstant"})
    public void onClick(View view) {
        // layoutMode 1 is set by the BucketAdapter constructor. Back then closes the screen and
        // empties the static clips list, so earlier picks are not kept for the next launch.
        if (GalleryActivityNew.layoutMode == 1) {
            GalleryActivityNew.isWindowMode = false;
            GalleryActivityNew.isFullscreen = false;
            this.activity.finish();
            GalleryActivityNew.clips.clear();
            return;
        }
        // Otherwise it goes back to the folder list and selects the spinner's first entry, Folder,
        // so the spinner's listener keeps that list.
        this.activity.loadBuckets();
        this.activity.folderLayout.setVisibility(View.VISIBLE);
        this.activity.folderSpinner.setVisibility(View.VISIBLE);
        this.activity.folderSpinner.setSelection(0);
        if (this.activity.selectionFlag.equals("multy")) {
            this.activity.titleText.setText(this.activity.getResources().getString(R.string.select_multiple).toUpperCase());
            return;
        }
        this.activity.titleText.setText(this.activity.getResources().getString(R.string.select).toUpperCase());
    }
}
