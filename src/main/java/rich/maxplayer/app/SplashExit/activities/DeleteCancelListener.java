/*
 * Dialog listener whose click ignores which button was pressed and dismisses the dialog. The saved
 * image paths, their files and the adapter stay untouched.
 */
package rich.maxplayer.app.SplashExit.activities;

import android.content.DialogInterface;

/**
 * NO on the delete dialog: only closes it.
 */
class DeleteCancelListener implements DialogInterface.OnClickListener {
    final MyCreationActivity activity;

    DeleteCancelListener(MyCreationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
