/*
 * Handles a tap on one folder row. It asks the adapter to load that folder's media, shows the
 * row's label as the screen title, hides the folder spinner and its layout, and records the
 * folder's id as the adapter's selected bucket.
 */
package rich.maxplayer.app.AppCont.inputgallary.gallery;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.TextView;

import rich.maxplayer.app.R;

class BucketClickListener implements View.OnClickListener
{
    final BucketAdapter adapter;
    /**
     * Index into adapter.buckets, fixed when the listener is made; the folder id is looked up from
     * it at click time, both for the query and for selectedBucketId.
     */
    final int             position;

    BucketClickListener(BucketAdapter adapter, int position) {
        this.adapter  = adapter;
        this.position = position;
    }

    @SuppressLint("WrongConstant")
    @Override
    public void onClick(View v) {
        // The folder name is read from the clicked row's title label and also becomes the screen
        // title.
        TextView nameLabel = v.findViewById(R.id.titleText);
        this.adapter.queryBucketImages(nameLabel.getText().toString(), this.adapter.buckets.get(this.position).bucketId);

        if(this.adapter.activity instanceof GalleryActivityNew) {
            (this.adapter.activity).titleText.setText(nameLabel.getText().toString());
        }

        this.adapter.activity.folderSpinner.setVisibility(View.GONE);
        this.adapter.activity.folderLayout.setVisibility(View.GONE);
        adapter.selectedBucketId=this.adapter.buckets.get(this.position).bucketId;
    }
}
