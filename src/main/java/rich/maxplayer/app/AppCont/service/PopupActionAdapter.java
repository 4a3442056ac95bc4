/*
 * Home-key callback adapter for serv2: the recent-apps key does nothing, and the home key hands
 * off to the service's window-state update.
 */
package rich.maxplayer.app.AppCont.service;

import rich.maxplayer.app.AppCont.popupvideo.HomeKeyListener;

class PopupActionAdapter implements HomeKeyListener {
    final serv2 service;

    PopupActionAdapter(serv2 service) {
        this.service = service;
    }

    @Override
    public void onRecentAppsPressed() {
    }

    @Override
    public void onHomePressed() {
        // applyWindowState is skipped while launchMode is 300.
        if (serv2.launchMode != 300) {
            service.applyWindowState();
        }
    }
}
