package rich.maxplayer.app.SplashExit.activities;

import android.content.DialogInterface;
import android.view.View;

import java.io.File;

/**
 * YES on the delete dialog: deletes the image file, drops it from the list and shows the empty
 * layout once no image is left.
 */
class DeleteConfirmListener implements DialogInterface.OnClickListener {
    final MyCreationActivity activity;
    final int index;

    DeleteConfirmListener(MyCreationActivity activity, int index) {
        this.activity = activity;
        this.index = index;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        new File(MyCreationActivity.savedImagePaths.remove(index)).delete();
        activity.imageAdapter.notifyDataSetChanged();
        if (MyCreationActivity.savedImagePaths.size() == 0) {
            activity.emptyLayout.setVisibility(View.VISIBLE);
        }
        dialog.dismiss();
    }
}
