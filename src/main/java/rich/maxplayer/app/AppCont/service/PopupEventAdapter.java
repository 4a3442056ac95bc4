package rich.maxplayer.app.AppCont.service;

import rich.maxplayer.app.AppCont.popupvideo.PopupEventListener;

class PopupEventAdapter implements PopupEventListener {
    final AppopenService service;

    @Override
    public void onPopupShown() {
    }

    PopupEventAdapter(AppopenService service) {
        this.service = service;
    }

    @Override
    public void onPopupHidden() {
        // AppopenServiceHideClickListener sets sourceMode 9000 when closing to audio, so the size is not
        // toggled then.
        if (AppopenService.sourceMode != 9000) {
            this.service.toggleVideoSize();
        }
    }
}
