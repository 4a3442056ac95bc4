package rich.maxplayer.app.AppCont.service;

import rich.maxplayer.app.SplashExit.activities.SecondSplashActivity;

/**
 * Worker started by LockClickListener; it waits, then posts LayoutRestoreTask to the UI thread.
 */
class WaitForReadyTask implements Runnable {
    final LockClickListener listener;

    WaitForReadyTask(LockClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        // Poll until the app state check passes, then restore the layout on the UI thread
        do {
            try {
                // Sleeps 100 ms per pass only while appearUI is set.
                if (this.listener.service.appearUI) {
                    try {
                        Thread.sleep(100L);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception e) {
                // Any exception ends the task without restoring the layout.
                return;
            }
        } while (AppUtils.isAppInBackground(this.listener.service.getApplicationContext()));

        // Posting goes through SecondSplashActivity.instance, which must be non-null here.
        SecondSplashActivity.instance.runOnUiThread(new LayoutRestoreTask(this));
        this.listener.service.appearUI = false;
    }
}
