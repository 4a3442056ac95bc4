/*
 * On prepare, the listener hooks up subtitles and then records the video's size in MainActivity's
 * static fields, saving settings after each dimension.
 */
package rich.maxplayer.app.AppCont.player;

import android.media.MediaPlayer;
import android.os.Build;

class VideoPreparedListener implements MediaPlayer.OnPreparedListener {
    final MainActivity activity;
    VideoPreparedListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // setOnTimedTextListener exists only from API 16, hence the version check.
        if (activity.hasSubtitles && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            mp.setOnTimedTextListener(new SubtitleTextListener(this));
        }
        if (activity.subtitlesEnabled && MainActivity.currentVideoPath != null) {
            activity.subtitleView.setPlayer(mp);
            String subtitlePath = activity.subtitlePathFor(MainActivity.currentVideoPath);
            activity.subtitleView.setSubtitleSource(subtitlePath, "application/x-subrip");
        }
        // The width and height are known only once the player is prepared, which is why they are
        // read here.
        MainActivity.videoWidth = mp.getVideoWidth();
        MainActivity.appSettings.save();
        MainActivity.clipHeight = mp.getVideoHeight();
        MainActivity.appSettings.save();
    }
}
