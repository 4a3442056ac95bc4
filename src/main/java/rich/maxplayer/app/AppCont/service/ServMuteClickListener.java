/*
 * Reloads serv.videoPath into the video view at the current position and resumes playback, marking
 * muteTogglePending first. Afterwards it installs ServMutePreparedListener, built with this
 * listener, as the prepared callback.
 */
package rich.maxplayer.app.AppCont.service;

import android.net.Uri;
import android.util.Log;
import android.view.View;

import rich.maxplayer.app.R;

class ServMuteClickListener implements View.OnClickListener {

    final serv service;

    ServMuteClickListener(serv videopopupService) {
        service = videopopupService;
    }

    @Override
    public void onClick(View view) {
        // Set before reloading so the flag is already in place when the new source finishes
        // preparing.
        service.muteTogglePending = true;

        try{
            // Read before setVideoURI, because opening a new source restarts playback from the
            // beginning.
            int position = service.videoView.getCurrentPosition();
            Uri videoUri = Uri.parse(serv.videoPath);
            if(service.subtitleView !=null){
                service.subtitleView.setPlayer(null);
            }
            service.videoView.setVideoURI(videoUri);
                service.videoView.seekTo(position);
                service.playPauseButton.setBackgroundResource(R.drawable. exo_controls_pause);
                service.videoView.start();
        }
        catch(Exception e){
            Log.e("exception","line 1131"+e.toString());
        }
        // Set even when reloading threw, so the next prepare still reaches ServMutePreparedListener.
        service.videoView.setOnPreparedListener(new ServMutePreparedListener(this));
    }
}
