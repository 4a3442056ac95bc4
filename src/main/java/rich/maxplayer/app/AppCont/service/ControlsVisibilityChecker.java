/*
 * Calls toggleControls on the service only while both controlsLayout and controlsBar are on
 * screen; otherwise running it does nothing.
 */
package rich.maxplayer.app.AppCont.service;

class ControlsVisibilityChecker implements Runnable {

    final serv3 service;

    ControlsVisibilityChecker(serv3 videopopupService) {
        service = videopopupService;
    }

    @Override
    public void run() {
        if (service.controlsLayout.isShown() && service.controlsBar.isShown()) {
            service.toggleControls();
        }
    }
}
