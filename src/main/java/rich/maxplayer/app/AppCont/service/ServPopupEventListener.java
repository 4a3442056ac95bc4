/*
 * Home-key listener for the serv popup: Home calls toggleFullscreen unless serv.mode is 100, and
 * the recent-apps key does nothing.
 */
package rich.maxplayer.app.AppCont.service;

import rich.maxplayer.app.AppCont.popupvideo.HomeKeyListener;

class ServPopupEventListener implements HomeKeyListener {

    final serv service;

    ServPopupEventListener(serv videopopupService) {
        service = videopopupService;
    }

    @Override
    public void onRecentAppsPressed() {
    }

    @Override
    public void onHomePressed() {
        if (serv.mode != 100) {
            service.toggleFullscreen();
        }
    }
}
