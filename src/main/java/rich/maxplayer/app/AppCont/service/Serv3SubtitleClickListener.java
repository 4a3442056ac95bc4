/*
 * Click handler that only asks serv3 to show its subtitle dialog, passing along no view or state.
 */
package rich.maxplayer.app.AppCont.service;

import android.view.View;

class Serv3SubtitleClickListener implements View.OnClickListener {
    final serv3 service;

    Serv3SubtitleClickListener(serv3 service) {
        this.service = service;
    }

    @Override
    public void onClick(View view) {
        this.service.showSubtitleDialog();
    }
}
