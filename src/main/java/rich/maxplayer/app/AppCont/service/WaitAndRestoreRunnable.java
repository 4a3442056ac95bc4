/*
 * Runs on a background thread started by FullscreenClickListener. It loops while the app is in the
 * background, sleeping 100 ms per pass while threadRunning is set. When the loop ends it posts
 * RestoreLayoutRunnable to SecondSplashActivity's UI thread and clears threadRunning.
 */
package rich.maxplayer.app.AppCont.service;

import rich.maxplayer.app.SplashExit.activities.SecondSplashActivity;

class WaitAndRestoreRunnable implements Runnable {

    final FullscreenClickListener owner;

    WaitAndRestoreRunnable(FullscreenClickListener fullscreenClickListener) {
        this.owner = fullscreenClickListener;
    }

    @Override
    public void run() {
        // Wait until the app is no longer in the background
        do {
            try {
                // The sleep happens only while threadRunning is true; without it, the loop polls
                // the background state with no pause.
                if (owner.service.threadRunning) {
                    try {
                        Thread.sleep(100L);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception e) {
                // Any other exception ends the thread without posting the restore, and
                // threadRunning stays set.
                return;
            }
        } while (AppUtils.isAppInBackground(owner.service.getApplicationContext()));
        // runOnUiThread is used because the view and window updates have to run on the UI thread.
        SecondSplashActivity.instance.runOnUiThread(new RestoreLayoutRunnable(this));
        owner.service.threadRunning = false;
    }
}
