package rich.maxplayer.app.AppCont.service;

/**
 * Worker started by AppopenServiceFullscreenClickListener; it waits, then posts AppopenServiceFullscreenTask to the UI thread.
 */
class AppopenServiceFullscreenWaitTask implements Runnable {
    final AppopenServiceFullscreenClickListener listener;

    AppopenServiceFullscreenWaitTask(AppopenServiceFullscreenClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        // Poll until the app state check passes, then restore the layout on the UI thread
        do {
            try {
                // Sleeps 100 ms per pass only while fullscreenWaiting is set.
                if (this.listener.service.fullscreenWaiting) {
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

        // Posted through the service's own handler, as no activity may be open.
        this.listener.service.uiHandler.post(new AppopenServiceFullscreenTask(this));
        this.listener.service.fullscreenWaiting = false;
    }
}
