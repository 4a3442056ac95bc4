/*
 * Forward-button handler for Defaultserv with the same rule as NextVideoClickListener for serv2.
 * It hides the controls, clears and detaches subtitleView when present, then plays the next
 * position whose clip reports isVideo false, skipping one true entry, and wraps to 0 with a toast.
 */
package rich.maxplayer.app.AppCont.service;

import android.annotation.SuppressLint;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import rich.maxplayer.app.AppCont.inputgallary.gallery.GalleryAdapter;

class SkipForwardClickListener implements View.OnClickListener{
    final Defaultserv service;

    SkipForwardClickListener(Defaultserv serv) {
        this.service = serv;
    }

    @Override
    @SuppressLint({"WrongConstant"})
    public void onClick(View inp) {
        this.service.controlsBar.setVisibility(View.GONE);
        this.service.controlsLayout.setVisibility(View.GONE);
        if (this.service.subtitleView != null) {
            this.service.subtitleView.setText("");
            this.service.subtitleView.setVisibility(View.GONE);
            this.service.subtitleView.setPlayer(null);
        }
        // Unlike the serv2 version, a null GalleryAdapter.clips ends the click here after the
        // controls are already hidden, so no clip changes.
        if (GalleryAdapter.clips == null) {
            return;
        }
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
                // Reached when the next clip reports isVideo true and nothing lies beyond it; with
                // 3 clips and currentIndex 1, clip 2 true lands here and index 0 plays.
                Toast.makeText(this.service, "First Video of Folder", Toast.LENGTH_SHORT).show();
                this.service.playVideoAt(0);
            }
        } else {
            Toast.makeText(this.service, "First Video of Folder", Toast.LENGTH_SHORT).show();
            this.service.playVideoAt(0);
        }

    }
}
