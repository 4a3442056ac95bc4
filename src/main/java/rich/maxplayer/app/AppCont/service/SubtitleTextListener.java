/*
 * Timed-text callback for Defaultserv that shows each subtitle cue in subtitleLabel. A null
 * timedText is ignored and leaves the previous line up, while a cue with null text clears the
 * label.
 */
package rich.maxplayer.app.AppCont.service;

import android.media.MediaPlayer;
import android.media.TimedText;

class SubtitleTextListener implements MediaPlayer.OnTimedTextListener {
        final Defaultserv service;

        SubtitleTextListener(Defaultserv serv) {
            this.service = serv;
        }

        @Override
        public void onTimedText(MediaPlayer mp, TimedText timedText) {
            if (timedText == null) {
                return;
            } else if (timedText.getText() != null) {
                this.service.subtitleLabel.setText(timedText.getText());
            } else {
                this.service.subtitleLabel.setText("");
            }
        }
    }
