/*
 * Completion handler for serv3 that chooses what plays next from the static serv3.repeatCounter. A
 * value of 2 advances through GalleryAdapter.clips with the same skip-one and wrap-to-0 rule as
 * the next buttons, and 1 replays currentIndex. Any other value leaves playback stopped and sets
 * playPauseButton's background to the play icon.
 */
package rich.maxplayer.app.AppCont.service;

import android.media.MediaPlayer;
import android.util.Log;

import rich.maxplayer.app.AppCont.inputgallary.gallery.GalleryAdapter;
import rich.maxplayer.app.R;

class Serv3VideoCompletionListener implements MediaPlayer.OnCompletionListener {
        final serv3 service;

        Serv3VideoCompletionListener(serv3 serv) {
            this.service=serv;
        }

        @Override
        public void onCompletion(MediaPlayer mediaPlayer) {
            int repeatCounter = serv3.repeatCounter;
            if (repeatCounter == 2) {
                // With 4 clips and currentIndex 1: clip 2 false plays 2, clip 2 true plays 3; at
                // currentIndex 3 it plays 0. Unlike the next buttons, no toast is shown on the
                // wrap.
                if (this.service.currentIndex < GalleryAdapter.clips.size() - 1) {
                    String str = "GridViewAds";
                    StringBuilder stringBuilder2 = new StringBuilder("flag==");
                    stringBuilder2.append(GalleryAdapter.clips.get(this.service.currentIndex + 1).isVideo());
                    stringBuilder2.append("and position==");
                    stringBuilder2.append(this.service.currentIndex);
                    stringBuilder2.append("1");
                    Log.e(str, stringBuilder2.toString());

                    if (!GalleryAdapter.clips.get(this.service.currentIndex + 1).isVideo()) {
                        this.service.playVideoAt(this.service.currentIndex + 1);
                    } else if (this.service.currentIndex < GalleryAdapter.clips.size() - 2) {
                        this.service.playVideoAt(this.service.currentIndex + 2);
                    } else {
                        this.service.playVideoAt(0);
                    }
                } else {
                    this.service.playVideoAt(0);
                }
            } else if (repeatCounter == 1) {
                this.service.playVideoAt(this.service.currentIndex);
            } else {
                this.service.playPauseButton.setBackgroundResource(R.drawable.exo_controls_play);
            }

        }
    }
