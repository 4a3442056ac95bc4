/*
 * Shows timed-text subtitle cues from the media player in the activity's subtitle label, reaching
 * the activity through the VideoPreparedListener it holds.
 */
package rich.maxplayer.app.AppCont.player;

import android.media.MediaPlayer;
import android.media.TimedText;

class SubtitleTextListener implements MediaPlayer.OnTimedTextListener {
    final VideoPreparedListener host;

    SubtitleTextListener(VideoPreparedListener host) {
        this.host = host;
    }

    @Override // android.media.MediaPlayer.OnTimedTextListener
    public void onTimedText(MediaPlayer mp, TimedText text) {
        // A null cue is ignored and the old text stays; a cue with null text clears the label.
        if (text == null) {
            return;
        }
        if (text.getText() != null) {
            host.activity.subtitleLabel.setText(text.getText());
        } else {
            host.activity.subtitleLabel.setText("");
        }
    }
}
