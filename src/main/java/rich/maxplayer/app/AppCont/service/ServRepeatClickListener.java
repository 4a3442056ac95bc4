/*
 * Each click moves serv to its next repeat mode through cycleRepeatMode, then calls
 * updateRepeatIcon so the button shows the new mode.
 */
package rich.maxplayer.app.AppCont.service;

import android.view.View;

class ServRepeatClickListener implements View.OnClickListener {
    final serv service;

    ServRepeatClickListener(serv service) {
        this.service = service;
    }

    @Override
    public void onClick(View view) {
        this.service.cycleRepeatMode();
        this.service.updateRepeatIcon();
    }
}
