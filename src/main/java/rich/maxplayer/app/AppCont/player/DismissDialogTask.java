/*
 * Closes the activity's ad progress dialog when run, for posting to a handler as a Runnable.
 */
package rich.maxplayer.app.AppCont.player;

class DismissDialogTask implements Runnable {
    final MainActivity activity;

    DismissDialogTask(MainActivity activity) {
        this.activity = activity;
    }

    @Override // java.lang.Runnable
    public void run() {
        this.activity.adProgressDialog.dismiss();
    }
}
