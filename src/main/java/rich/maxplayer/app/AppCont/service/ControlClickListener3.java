package rich.maxplayer.app.AppCont.service;

import android.view.View;

class ControlClickListener3 implements View.OnClickListener {
    final serv service;

    ControlClickListener3(serv service) {
        this.service = service;
    }

    /**
     * Delegates to the service's subtitle track dialog; no state changes here.
     */
    @Override
    public void onClick(View view) {
        this.service.showSubtitleTrackDialog();
    }
}
