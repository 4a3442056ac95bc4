package rich.maxplayer.app.AppCont.service;

import android.util.Log;

/**
 * Runs on serv.fullscreenWaitThread after a fullscreen tap: waits in 100 ms steps while the app is in the
 * background, then posts the listener's run() to the main thread. Clearing fullscreenWaiting, as
 * toggleFullscreen does while this thread is alive and onDestroy does, ends the wait with no
 * layout change.
 */
class FullscreenWaitTask implements Runnable {
    final ServFullscreenClickListener owner;

    FullscreenWaitTask(ServFullscreenClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // Wait while the app is in the background, unless cancelled
        do {
            try {
                if (!this.owner.service.fullscreenWaiting)
                    return;

                try {
                    // Each round sleeps 100 ms; the background test runs only after at least one
                    // round.
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {

                Log.e("exception", "line 625" + e.toString());

                return;
            }
        } while (AppUtils.isAppInBackground(this.owner.service.getApplicationContext()));
        this.owner.service.handler.post(this.owner);
    }
}
