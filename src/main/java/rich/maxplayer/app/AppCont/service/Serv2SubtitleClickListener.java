/*
 * Click handler that asks its serv2 to open the subtitle dialog through showSubtitleDialog on
 * every click.
 */
package rich.maxplayer.app.AppCont.service;

import android.view.View;

class Serv2SubtitleClickListener implements View.OnClickListener{
    final serv2 service;

    Serv2SubtitleClickListener(serv2 serv2) {
        this.service = serv2;
    }

    @Override
    public void onClick(View v) {
        this.service.showSubtitleDialog();
    }
}
