package rich.maxplayer.app.AppCont.service;

import rich.maxplayer.app.AppCont.popupvideo.PopupEventListener;

class ServPopupEventListener implements PopupEventListener {

    final serv service;

    ServPopupEventListener(serv videopopupService) {
        service = videopopupService;
    }

    @Override
    public void onPopupShown() {
    }

    @Override
    public void onPopupHidden() {
        // ClosePopupClickListener sets mode to 100 when the popup closes, so hiding it then leaves
        // fullscreen alone.
        if (serv.mode != 100) {
            service.toggleFullscreen();
        }
    }
}
