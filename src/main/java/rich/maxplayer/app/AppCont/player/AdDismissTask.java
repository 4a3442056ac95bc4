/*
 * Closes the activity's ad progress dialog when run, reaching the activity through the
 * interstitial handler it holds.
 */
package rich.maxplayer.app.AppCont.player;

class AdDismissTask implements Runnable {
    final InterstitialAdHandler adListener;

    AdDismissTask(InterstitialAdHandler adListener) {
        this.adListener = adListener;
    }

    @Override
    public void run() {
        this.adListener.activity.adProgressDialog.dismiss();
    }
}
