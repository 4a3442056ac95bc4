/*
 * Next-clip button for the serv popup. It hides the bottom bar and the controls, and empties,
 * hides and detaches the subtitle view. It then chooses the next index in GalleryAdapter.clips and
 * calls playVideoAt, showing a toast whenever the choice wraps back to index 0.
 */
package rich.maxplayer.app.AppCont.service;

import android.annotation.SuppressLint;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import rich.maxplayer.app.AppCont.inputgallary.gallery.GalleryAdapter;

class NextClickListener implements View.OnClickListener {
    final serv service;

    NextClickListener(serv service) {
        this.service = service;
    }

    @Override
    @SuppressLint({"WrongConstant"})
    public void onClick(View view) {
        // The bars are hidden and the subtitle view is detached from the player before switching
        // clips.
        this.service.bottomBar.setVisibility(View.GONE);
        this.service.controlsLayout.setVisibility(View.GONE);
        if (this.service.subtitleView != null) {
            this.service.subtitleView.setText("");
            this.service.subtitleView.setVisibility(View.GONE);
            this.service.subtitleView.setPlayer(null);
        }

        if (this.service.currentIndex < GalleryAdapter.clips.size() - 1) {
            Log.e("GridViewAds", "flag==" + GalleryAdapter.clips.get(this.service.currentIndex + 1).isVideo() + "and position==" + this.service.currentIndex + "1");
            // This uses the same selection as the completion listeners: an entry reporting
            // isVideo() false plays, and one reporting true is skipped. For example, at index 6 of
            // 8 entries with entry 7 reporting true, 6 is not below 6, so the toast shows and
            // index 0 plays. At index 7 of 8, the outer else wraps to 0.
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
