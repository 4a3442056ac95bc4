package rich.maxplayer.app.AppCont.service;

import rich.maxplayer.app.AppCont.popupvideo.PopupEventListener;

class PopupActionAdapter implements PopupEventListener {
    final serv2 service;

    PopupActionAdapter(serv2 service) {
        this.service = service;
    }

    @Override
    public void onPopupShown() {
    }

    @Override
    public void onPopupClosed() {
        // applyWindowState is skipped while currentState is 300.
        if (serv2.currentState != 300) {
            service.applyWindowState();
        }
    }
}
