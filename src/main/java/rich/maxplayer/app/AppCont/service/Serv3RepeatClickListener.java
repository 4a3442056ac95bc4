/*
 * Click handler for serv3's repeat button: cycleRepeatMode runs first and updateRepeatIcon second,
 * so the icon is updated after the mode has changed.
 */
package rich.maxplayer.app.AppCont.service;

import android.view.View;

class Serv3RepeatClickListener implements View.OnClickListener {
    final serv3 service;

    Serv3RepeatClickListener(serv3 service) {
        this.service = service;
    }

    @Override
    public void onClick(View view) {

        this.service.cycleRepeatMode();

        this.service.updateRepeatIcon();

    }
}
