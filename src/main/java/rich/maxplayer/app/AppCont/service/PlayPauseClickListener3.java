package rich.maxplayer.app.AppCont.service;

import android.view.View;

class PlayPauseClickListener3 implements View.OnClickListener {
    final serv3 service;

    PlayPauseClickListener3(serv3 service) {
        this.service = service;
    }

    @Override
    public void onClick(View view) {

        // The mode changes before the icon update so the icon shows the new mode.
        this.service.cycleRepeatMode();

        this.service.updateRepeatIcon();

    }
}
