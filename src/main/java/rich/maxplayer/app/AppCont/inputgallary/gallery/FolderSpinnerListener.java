/*
 * Reacts to the folder spinner. Any entry other than Folder calls the activity's queryVideos with
 * an empty name and id 0. Folder reloads the folder list, or closes the screen without storage
 * permission, then shows the folder header again and sets the title to select_multiple when
 * selectionFlag is multy, or to select otherwise.
 */
package rich.maxplayer.app.AppCont.inputgallary.gallery;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.AdapterView;

import rich.maxplayer.app.R;

class FolderSpinnerListener implements AdapterView.OnItemSelectedListener {

    final GalleryActivityNew activity;

    FolderSpinnerListener(GalleryActivityNew galleryActivityNew) {
        this.activity = galleryActivityNew;
    }

    @Override
    @SuppressLint({"WrongConstant"})
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long j) {
        // The branch depends on the entry's text, so changing the Folder label in spinnerItems
        // changes which branch runs.
        if (!this.activity.spinnerItems.get(i).equals("Folder")) {
            this.activity.queryVideos("", 0);
            return;
        }
        if (this.activity.hasStoragePermission()) {
            this.activity.loadBuckets();
        } else {
            // The visibility and title updates below still run after finish().
            this.activity.finish();
        }
        this.activity.folderLayout.setVisibility(View.VISIBLE);
        this.activity.folderSpinner.setVisibility(View.VISIBLE);
        if (this.activity.selectionFlag.equals("multy")) {
            this.activity.titleText.setText(this.activity.getResources().getString(R.string.select_multiple).toUpperCase());
            return;
        }
        this.activity.titleText.setText(this.activity.getResources().getString(R.string.select).toUpperCase());
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
    }
}
