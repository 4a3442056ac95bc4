/*
 * Handles the end of a track in serv. It picks the next index from the static serv.repeatCounter
 * and the shared GalleryAdapter.clips list, then hands that index to serv.playAudioOnly.
 */
package rich.maxplayer.app.AppCont.service;

import android.media.MediaPlayer;
import android.util.Log;

import rich.maxplayer.app.AppCont.inputgallary.gallery.GalleryAdapter;

class ServAudioCompletionListener implements MediaPlayer.OnCompletionListener {
    final serv service;

    ServAudioCompletionListener(serv service) {
        this.service = service;
    }

    /**
     * repeatCounter 2 steps through GalleryAdapter.clips and wraps to index 0; 1 replays the
     * current clip; other values leave playback stopped.
     */
    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        // repeatCounter is read through the class, so one mode is shared by every serv instance
        // and read once per completion.
        int i = serv.repeatCounter;
        if (i == 2) {
            // Example: with 4 clips at index 1, index 2 plays unless flagged, and then index 3
            // plays instead. At index 2 with index 3 flagged, it wraps to 0 without checking entry
            // 0.
            if (this.service.currentIndex < GalleryAdapter.clips.size() - 1) {
                StringBuilder sb = new StringBuilder();
                sb.append("flag==");
                sb.append(GalleryAdapter.clips.get(this.service.currentIndex + 1).isVideo());
                sb.append("and position==");
                sb.append(this.service.currentIndex);
                sb.append("1");
                Log.e("GridViewAds", sb.toString());
                // Flagged entries are skipped
                if (!GalleryAdapter.clips.get(this.service.currentIndex + 1).isVideo()) {
                    this.service.playAudioOnly(this.service.currentIndex + 1);
                } else if (this.service.currentIndex < GalleryAdapter.clips.size() - 2) {
                    this.service.playAudioOnly(this.service.currentIndex + 2);
                } else {
                    this.service.playAudioOnly(0);
                }
            } else {
                // At the last entry, or any index past it, playback wraps to index 0.
                this.service.playAudioOnly(0);
            }
        } else if (i == 1) {
            this.service.playAudioOnly(this.service.currentIndex);
        }
    }
}
