package rich.maxplayer.app.AppCont.service;

import rich.maxplayer.app.AppCont.popupvideo.PopupEventListener;

class PopupCallbackAdapter implements PopupEventListener {
    final Defaultserv service;

    PopupCallbackAdapter(Defaultserv service) {
        this.service = service;
    }

    @Override
    public void onPopupShown() {

    }

    @Override
    public void onPopupHidden() {

        // When the popup hides, fullscreen is toggled, unless lastMode is 1000.
        if (Defaultserv.lastMode != 1000) {
            this.service.toggleFullscreen();
        }
    }
}
