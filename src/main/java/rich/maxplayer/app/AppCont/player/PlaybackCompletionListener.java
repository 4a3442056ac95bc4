/*
 * Completion handler for the background player that chooses what follows from
 * MainActivity.repeatMode. Mode 1 replays the current clip. Mode 2 moves to the next non-video
 * clip, wrapping to the first. Any other value leaves playback ended and switches the notification
 * button to the play icon.
 */
package rich.maxplayer.app.AppCont.player;

import android.media.MediaPlayer;
import android.os.Build;
import android.util.Log;

import rich.maxplayer.app.AppCont.inputgallary.gallery.GalleryAdapter;
import rich.maxplayer.app.R;

class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener {
    final PlayAudio audio;
    PlaybackCompletionListener(PlayAudio audio) {
        this.audio = audio;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        if (MainActivity.repeatMode != 2) {
            if (MainActivity.repeatMode == 1) {
                audio.playTrack(PlayAudio.currentIndex);
                return;
            }
            // If the notification cannot be updated, for example because its views or builder were
            // never built, the handler simply returns.
            try {
                audio.remoteViews.setImageViewResource(R.id.notification_play, R.drawable.ic_notification_play);
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                    audio.notificationManager.notify(101, audio.compatBuilder.build());
                } else {
                    audio.notificationManager.notify(101, audio.builder.build());
                }
            } catch (Exception e) {
                return;
            }
        } else if (PlayAudio.currentIndex >= GalleryAdapter.clips.size() - 1) {
            audio.playTrack(0);
        } else {
            Log.e("GridViewAds", "flag==" + GalleryAdapter.clips.get(PlayAudio.currentIndex + 1).isVideo() + "and position==" + PlayAudio.currentIndex + "1");
            if (GalleryAdapter.clips.get(PlayAudio.currentIndex + 1).isVideo()) {
                if (PlayAudio.currentIndex < GalleryAdapter.clips.size() - 2) {
                    audio.playTrack(PlayAudio.currentIndex + 2);
                    return;
                }
                audio.playTrack(0);
            } else {
                audio.playTrack(PlayAudio.currentIndex + 1);
            }
        }
    }
}
