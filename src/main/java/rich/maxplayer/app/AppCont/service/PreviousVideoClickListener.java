/*
 * Previous-button handler for serv2 that mirrors the next button backwards: it hides the controls,
 * detaches subtitleView, and may step currentIndex back after an error. It then plays the nearest
 * earlier position whose clip's isVideo() is false, skipping one true entry, and wraps toward the
 * end of GalleryAdapter.clips with a toast at the start.
 */
package rich.maxplayer.app.AppCont.service;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.Toast;

import rich.maxplayer.app.AppCont.inputgallary.gallery.GalleryAdapter;

class PreviousVideoClickListener implements View.OnClickListener{
    final serv2 service;

    PreviousVideoClickListener(serv2 serv2) {
        this.service = serv2;
    }

    @Override
    @SuppressLint({"WrongConstant"})
    public void onClick(View view) {
        this.service.controlsBar.setVisibility(View.GONE);
        this.service.controlsLayout.setVisibility(View.GONE);
        if (this.service.subtitleView != null) {
            this.service.subtitleView.setText("");
            this.service.subtitleView.setVisibility(View.GONE);
            this.service.subtitleView.setPlayer(null);
        }
        // After a playback error (lastState 2), the index is stepped back one first.
        if (this.service.lastState == 2) {
            this.service.currentIndex--;
        }
        // At currentIndex 0 or below, the wrap picks the last index, or the one before it when the
        // last clip reports isVideo true; with 5 clips that is 4 or 3.
        if (this.service.currentIndex <= 0) {
            Toast.makeText(this.service, "Last Video of Folder", Toast.LENGTH_SHORT).show();
            if (GalleryAdapter.clips.get(GalleryAdapter.clips.size() - 1).isVideo()) {
                this.service.playVideoAt((GalleryAdapter.clips.size() - 1) - 1);
                return;
            } else {
                this.service.playVideoAt(GalleryAdapter.clips.size() - 1);
                return;
            }
        }
        // With currentIndex 3: clip 2 false plays 2, clip 2 true plays 1. With currentIndex 1 and
        // clip 0 true, it wraps straight to the last index.
        if (GalleryAdapter.clips.get(this.service.currentIndex - 1).isVideo()) {
            if (this.service.currentIndex <= 1) {
                Toast.makeText(this.service, "Last Video of Folder", Toast.LENGTH_SHORT).show();
                this.service.playVideoAt(GalleryAdapter.clips.size() - 1);
                return;
            } else {
                this.service.playVideoAt(this.service.currentIndex - 2);
                return;
            }
        }
        this.service.playVideoAt(this.service.currentIndex - 1);
    }
}
