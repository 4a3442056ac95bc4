/*
 * Error handler for the main video view. It shows a toast, and while activity.isSeeking is set it
 * advances currentVideoIndex by one and loads that gallery clip into the view. It then resets the
 * seek bar and restarts progress updates. Every path returns true, which tells MediaPlayer the
 * error is handled, so neither VideoView's own error dialog nor its completion listener runs.
 */
package rich.maxplayer.app.AppCont.player;

import android.annotation.SuppressLint;
import android.media.MediaPlayer;
import android.net.Uri;
import android.widget.Toast;

import rich.maxplayer.app.AppCont.inputgallary.gallery.GalleryAdapter;

class VideoErrorListener implements MediaPlayer.OnErrorListener {
    final MainActivity activity;
    VideoErrorListener(MainActivity activity) {
        this.activity = activity;
    }

    @SuppressLint({"WrongConstant"})
    @Override
    public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        Toast.makeText(activity.getApplicationContext(), "Unsupported Video Format. Pl. Select another Video", Toast.LENGTH_LONG).show();
        if (activity.isSeeking) {
            try {
                // An index past the end of GalleryAdapter.clips makes get throw, and the catch
                // logs the exception and returns true.
                activity.currentVideoIndex = activity.currentVideoIndex + 1;
                MainActivity.selectedVideoPath = GalleryAdapter.clips.get(activity.currentVideoIndex).path;
                MainActivity.currentVideoPath = MainActivity.selectedVideoPath;
                Uri uri = Uri.parse(MainActivity.selectedVideoPath);
                MainActivity.appSettings.save();
                MainActivity.videoView.setVideoURI(uri);
                activity.progressSeekBar.setProgress(0);
                activity.progressSeekBar.setMax(MainActivity.videoView.getDuration());
                MainActivity.appSettings.save();
                MainActivity.videoView.start();
                activity.startProgressUpdates();
                return true;
            } catch (Exception e) {
                e.printStackTrace();
                return true;
            }
        }
        return true;
    }
}
