/*
 * Each click on its view opens serv's subtitle track dialog through showSubtitleTrackDialog.
 */
package rich.maxplayer.app.AppCont.service;

import android.view.View;

class ServSubtitleClickListener implements View.OnClickListener {
    final serv service;

    ServSubtitleClickListener(serv service) {
        this.service = service;
    }

    @Override
    public void onClick(View view) {
        this.service.showSubtitleTrackDialog();
    }
}
