/*
 * Steps the serv3 popup back through GalleryAdapter.clips after hiding the controls and clearing
 * the subtitles. One entry whose isVideo() is true is skipped, and at the start of the list
 * playback wraps to the end with a toast.
 */
package rich.maxplayer.app.AppCont.service;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.Toast;

import rich.maxplayer.app.AppCont.inputgallary.gallery.GalleryAdapter;

class Serv3PreviousVideoClickListener implements View.OnClickListener {

    final serv3 service;

    Serv3PreviousVideoClickListener(serv3 videopopupService1) {
        service = videopopupService1;
    }

    @Override
    @SuppressLint("WrongConstant")
    public void onClick(View v) {
        service.controlsBar.setVisibility(View.GONE);
        service.controlsLayout.setVisibility(View.GONE);
        //Hide  Subtitle view

        if (service.subtitleView != null) {
            service.subtitleView.setText("");
            service.subtitleView.setVisibility(View.GONE);
            service.subtitleView.setPlayer(null);
        }
        // With selectedTrack 2, currentIndex drops by one before the checks below, so the step
        // back starts one entry earlier.
        if (service.selectedTrack == 2) {
            service.currentIndex = service.currentIndex - 1;
        }
        // At or below index 0 the last entry is played, or the one before it when the last entry's
        // isVideo() is true.
        if (service.currentIndex <= 0) {
            Toast.makeText(service, "Last Video of Folder", Toast.LENGTH_SHORT).show();
            if (!GalleryAdapter.clips.get(GalleryAdapter.clips.size() - 1).isVideo()) {
                service.playVideoAt(GalleryAdapter.clips.size() - 1);
            } else {
                service.playVideoAt(GalleryAdapter.clips.size() - 2);
            }
        } else {

            if(!GalleryAdapter.clips.get(service.currentIndex -1).isVideo()){
                service.playVideoAt(service.currentIndex -1);
            }else{
                // Example: at currentIndex 1 with entry 0 true there is nothing further back to
                // skip to, so the last index plays unchecked; at currentIndex 4 with entry 3 true,
                // index 2 plays.
                if(service.currentIndex<=1){
                    Toast.makeText(service, "Last Video of Folder", Toast.LENGTH_SHORT).show();
                    service.playVideoAt(GalleryAdapter.clips.size() - 1);
                }else{
                    service.playVideoAt(service.currentIndex-2);
                }
            }
        }

    }
}
