/*
 * Repeat-button handler for serv2: each click calls cycleRepeatMode and then updateRepeatIcon, so
 * the icon is refreshed after the mode changes.
 */
package rich.maxplayer.app.AppCont.service;

import android.view.View;

class Serv2RepeatClickListener implements View.OnClickListener{
    final serv2 service;

    Serv2RepeatClickListener(serv2 serv2) {
        this.service = serv2;
    }

    @Override
    public void onClick(View v) {
        this.service.cycleRepeatMode();
        this.service.updateRepeatIcon();
    }
}
