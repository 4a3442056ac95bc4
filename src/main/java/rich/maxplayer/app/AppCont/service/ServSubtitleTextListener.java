/*
 * Writes each timed-text event from the MediaPlayer into serv's subtitleLabel.
 */
package rich.maxplayer.app.AppCont.service;

import android.media.MediaPlayer;
import android.media.TimedText;

class ServSubtitleTextListener implements MediaPlayer.OnTimedTextListener {
    final serv service;

    ServSubtitleTextListener(serv service) {
        this.service = service;
    }

    @Override
    public void onTimedText(MediaPlayer mediaPlayer, TimedText timedText) {
        // A null event leaves the label unchanged, while an event with null text clears it to an
        // empty string.
        if (timedText == null) {
            return;
        }
        if (timedText.getText() != null) {
            this.service.subtitleLabel.setText(timedText.getText());
        } else {
            this.service.subtitleLabel.setText("");
        }
    }
}
