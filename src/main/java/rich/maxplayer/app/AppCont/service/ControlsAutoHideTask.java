/*
 * Runnable that calls serv's toggleControls only while controlsLayout and bottomBar are both
 * shown; otherwise it does nothing.
 */
package rich.maxplayer.app.AppCont.service;

class ControlsAutoHideTask implements Runnable {
    final serv service;

    ControlsAutoHideTask(serv service) {
        this.service = service;
    }

    @Override
    public void run() {
        if (this.service.controlsLayout.isShown() && this.service.bottomBar.isShown()) {
            this.service.toggleControls();
        }
    }
}
