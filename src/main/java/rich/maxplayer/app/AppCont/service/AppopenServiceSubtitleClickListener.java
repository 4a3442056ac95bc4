/*
 * Each click on its view opens the overlay's subtitle dialog by calling
 * AppopenService.showSubtitleDialog.
 */
package rich.maxplayer.app.AppCont.service;

import android.view.View;

class AppopenServiceSubtitleClickListener implements View.OnClickListener {
    final AppopenService service;

    AppopenServiceSubtitleClickListener(AppopenService service) {
        this.service = service;
    }

    @Override
    public void onClick(View view) {
        this.service.showSubtitleDialog();
    }
}
