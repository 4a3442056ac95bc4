package rich.maxplayer.app.AppCont.service;

import rich.maxplayer.app.AppCont.popupvideo.HomeKeyListener;

class PopupEventAdapter implements HomeKeyListener {
    final AppopenService service;

    @Override
    public void onRecentAppsPressed() {
    }

    PopupEventAdapter(AppopenService service) {
        this.service = service;
    }

    @Override
    public void onHomePressed() {
        // AppopenServiceHideClickListener sets sourceMode 9000 when closing to audio, so the size is not
        // toggled then.
        if (AppopenService.sourceMode != 9000) {
            this.service.toggleVideoSize();
        }
    }
}
