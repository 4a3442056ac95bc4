/*
 * Next-button handler for serv2: hides the control bar and layout, clears and detaches
 * subtitleView if present, then calls playVideoAt with the next position whose clip's isVideo() is
 * false. It skips at most one entry whose isVideo() is true, and wraps to index 0 with a toast
 * when no such position is ahead.
 */
package rich.maxplayer.app.AppCont.service;

import android.annotation.SuppressLint;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import rich.maxplayer.app.AppCont.inputgallary.gallery.GalleryAdapter;

class NextVideoClickListener implements View.OnClickListener{
    final serv2 service;

    NextVideoClickListener(serv2 serv2) {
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

        // With 5 clips and currentIndex 2: if clip 3 reports isVideo false it plays 3, if true it
        // plays 4; at currentIndex 3 with clip 4 true, it wraps to 0.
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
                Toast.makeText(this.service, "First Video of Folder", Toast.LENGTH_SHORT).show();
                this.service.playVideoAt(0);
            }

        } else {
            Toast.makeText(this.service, "First Video of Folder", Toast.LENGTH_SHORT).show();
            this.service.playVideoAt(0);
        }

    }
}
