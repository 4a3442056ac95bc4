/*
 * Moves the serv3 popup to the next entry of GalleryAdapter.clips after hiding the controls and
 * clearing the subtitle view. The next entry is played when its isVideo() is false; when it is
 * true, that entry is skipped and the one after it is played. Running past the end wraps to index
 * 0 with a toast.
 */
package rich.maxplayer.app.AppCont.service;

import android.annotation.SuppressLint;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import rich.maxplayer.app.AppCont.inputgallary.gallery.GalleryAdapter;

class Serv3NextVideoClickListener implements View.OnClickListener {

    final serv3 service;

    Serv3NextVideoClickListener(serv3 videopopupService) {
        service = videopopupService;
    }

    @Override
    @SuppressLint("WrongConstant")
    public void onClick(View v) {
        service.controlsBar.setVisibility(View.GONE);
        service.controlsLayout.setVisibility(View.GONE);
        // Hide subtitles for next video
        if (service.subtitleView != null) {
            service.subtitleView.setText("");
            service.subtitleView.setVisibility(View.GONE);
            service.subtitleView.setPlayer(null);

        }
        // Example with 5 clips: at currentIndex 2, index 3 plays if its isVideo() is false, else
        // index 4; at currentIndex 3 with index 4 true, playback wraps to 0.
        if (service.currentIndex < GalleryAdapter.clips.size() - 1) {
            Log.e("GridViewAds","flag=="+GalleryAdapter.clips.get(service.currentIndex +1).isVideo()+"and position=="+service.currentIndex+"1");
        if (!GalleryAdapter.clips.get(service.currentIndex + 1).isVideo()) {
            service.playVideoAt(service.currentIndex + 1);
        }else {
            if (service.currentIndex < GalleryAdapter.clips.size() - 2) {
                service.playVideoAt(service.currentIndex + 2);
            } else {
                Toast.makeText(service, "First Video of Folder", Toast.LENGTH_SHORT).show();
                // Index 0 is played without checking its isVideo().
                service.playVideoAt(0);
            }
        }
        }else{
            Toast.makeText(service, "First Video of Folder", Toast.LENGTH_SHORT).show();
            service.playVideoAt(0);
        }


    }
}
