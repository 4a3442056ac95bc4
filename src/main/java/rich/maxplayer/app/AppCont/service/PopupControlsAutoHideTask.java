/*
 * Runnable for AppopenService that calls toggleControls only while controlsLayout and bottomBar
 * are both shown; when either is hidden, a run does nothing.
 */
package rich.maxplayer.app.AppCont.service;

class PopupControlsAutoHideTask implements Runnable {
    final AppopenService service;

    PopupControlsAutoHideTask(AppopenService service) {
        this.service = service;
    }

    @Override
    public void run() {
        if (this.service.controlsLayout.isShown() && this.service.bottomBar.isShown()) {
            this.service.toggleControls();
        }
    }
}
