package rich.maxplayer.app.AppCont.service;

/**
 * Runs on Defaultserv.backgroundThread after a fullscreen tap: polls every 100 ms until the app
 * is in the foreground, then posts the listener's run() to the main thread. Clearing threadRunning
 * ends the wait without resizing.
 */
class ResizeWaitTask implements Runnable {
    final WindowResizeClickListener owner;

    ResizeWaitTask(WindowResizeClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // Polls every 100 ms until the app leaves the background, then enlarges the overlay
        do {
            if (!this.owner.service.threadRunning) {
                return;
            }
            try {
                Thread.sleep(100L);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        } while (AppUtils.isAppInBackground(this.owner.service.getApplicationContext()));
        this.owner.service.mainHandler.post(this.owner);
    }
}
