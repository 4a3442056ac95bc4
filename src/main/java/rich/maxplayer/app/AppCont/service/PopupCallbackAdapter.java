/*
 * Handles HomeKeyListener callbacks for a Defaultserv: a home press runs toggleFullscreen unless
 * Defaultserv.lastMode is 1000, and a recent-apps press does nothing.
 */
package rich.maxplayer.app.AppCont.service;

import rich.maxplayer.app.AppCont.popupvideo.HomeKeyListener;

class PopupCallbackAdapter implements HomeKeyListener {
    final Defaultserv service;

    PopupCallbackAdapter(Defaultserv service) {
        this.service = service;
    }

    @Override
    public void onRecentAppsPressed() {

    }

    @Override
    public void onHomePressed() {

        if (Defaultserv.lastMode != 1000) {
            this.service.toggleFullscreen();
        }
    }
}
