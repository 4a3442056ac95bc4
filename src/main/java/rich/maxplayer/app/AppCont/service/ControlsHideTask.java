/*
 * Runnable that calls toggleControls on its Defaultserv only when controlsLayout and controlsBar
 * both report isShown; otherwise a run does nothing.
 */
package rich.maxplayer.app.AppCont.service;

class ControlsHideTask implements Runnable{
    final Defaultserv service;

    ControlsHideTask(Defaultserv serv) {
        this.service=serv;
    }

    @Override
    public void run() {
        if (this.service.controlsLayout.isShown() == true && this.service.controlsBar.isShown() == true) {
            this.service.toggleControls();
        }

    }
}
