/*
 * Previous-clip button for the serv popup. It hides the bars and detaches subtitles, then chooses
 * an earlier index in GalleryAdapter.clips for playVideoAt. When the start of the list is passed,
 * it wraps to the end with a toast.
 */
package rich.maxplayer.app.AppCont.service;

import android.annotation.SuppressLint;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import rich.maxplayer.app.AppCont.inputgallary.gallery.GalleryAdapter;

class PrevClickListener implements View.OnClickListener {
    final serv service;

    PrevClickListener(serv service) {
        this.service = service;
    }

    @Override
    @SuppressLint({"WrongConstant", "ShowToast"})
    public void onClick(View view) {
        this.service.bottomBar.setVisibility(View.GONE);
        this.service.controlsLayout.setVisibility(View.GONE);
        if (this.service.subtitleView != null) {
            this.service.subtitleView.setText("");
            this.service.subtitleView.setVisibility(View.GONE);
            this.service.subtitleView.setPlayer(null);
        }

        // PopupErrorListener sets lastState to 2 when playback fails. In that state currentIndex
        // is stepped back by one before the earlier entry is chosen.
        if (this.service.lastState == 2) {
            serv current = this.service;
            --current.currentIndex;
        }

        if (this.service.currentIndex > 0) {
            try {
                // For example, at index 3 with entry 2 reporting isVideo() true, index 1 plays. At
                // index 1 with entry 0 reporting true, 1 is not above 1, so the toast shows and
                // the last entry plays.
                if (!GalleryAdapter.clips.get(this.service.currentIndex - 1).isVideo()) {
                    this.service.playVideoAt(this.service.currentIndex - 1);
                } else if (this.service.currentIndex > 1) {
                    this.service.playVideoAt(this.service.currentIndex - 2);
                } else {
                    Toast.makeText(this.service, "Last Video of Folder", Toast.LENGTH_SHORT).show();
                    this.service.playVideoAt(GalleryAdapter.clips.size() - 1);
                }
            } catch (Exception e) {
                Log.e("exception", "line 866 " + e.toString());
            }
        } else {
            Toast.makeText(this.service, "Last Video of Folder", Toast.LENGTH_SHORT).show();
            // At index 0 or below, the last entry plays, unless it reports isVideo() true; in that
            // case the entry before it plays.
            if (GalleryAdapter.clips.get(GalleryAdapter.clips.size() - 1).isVideo()) {
                this.service.playVideoAt(GalleryAdapter.clips.size() - 2);
            } else {
                this.service.playVideoAt(GalleryAdapter.clips.size() - 1);
            }
        }

    }
}
