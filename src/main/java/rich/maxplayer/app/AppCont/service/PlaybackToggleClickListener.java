package rich.maxplayer.app.AppCont.service;

import android.view.View;

class PlaybackToggleClickListener implements View.OnClickListener{
    final serv2 service;

    PlaybackToggleClickListener(serv2 serv2) {
        this.service = serv2;
    }

    @Override
    public void onClick(View v) {
        // A click only opens the subtitle dialog; playback is not toggled here.
        this.service.showSubtitleDialog();
    }
}
