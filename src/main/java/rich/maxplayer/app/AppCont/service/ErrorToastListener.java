/*
 * On any playback error in AppopenService, it shows a toast and clears the shared videoPath and
 * instance. It then stops the service and removes the overlay's root view from the window manager.
 */
package rich.maxplayer.app.AppCont.service;

import android.media.MediaPlayer;
import android.widget.Toast;

class ErrorToastListener implements MediaPlayer.OnErrorListener {
    final AppopenService service;

    ErrorToastListener(AppopenService service) {
        this.service = service;
    }

    @Override
    public boolean onError(MediaPlayer player, int what, int extra) {
        Toast.makeText(this.service.getApplicationContext(), "Video Format Not Supported. Playing Next Video", Toast.LENGTH_SHORT).show();
        AppopenService.videoPath = null;
        AppopenService.instance = null;
        this.service.stopSelf();
        this.service.windowManager.removeView(this.service.rootView);
        // Returning true marks the error as handled, so MediaPlayer does not go on to call the
        // completion listener for this failure.
        return true;
    }
}
