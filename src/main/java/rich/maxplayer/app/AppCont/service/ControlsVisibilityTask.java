/*
 * Runnable that calls serv2.toggleControls only when both the controls layout and the controls bar
 * are on screen, so it never toggles while either one is hidden.
 */
package rich.maxplayer.app.AppCont.service;

class ControlsVisibilityTask implements Runnable {
    final serv2 service;

    ControlsVisibilityTask(serv2 service) {
        this.service = service;
    }

    @Override
    public void run() {
        if (service.controlsLayout.isShown()
                && service.controlsBar.isShown()) {
            service.toggleControls();
        }
    }
}
