package rich.maxplayer.app.AppCont.service;

import android.annotation.SuppressLint;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

class ClosePopupClickListener implements View.OnClickListener {

    final serv service;

    ClosePopupClickListener(serv videopopupService) {
        service = videopopupService;
    }

    @Override
    @SuppressLint("WrongConstant")
    public void onClick(View view) {
        try {

            if (service.fullscreen) {
                service.playerController.hide();
            }

            //Save the resume position and mode
            serv.seekPosition = service.videoView.getCurrentPosition();
            // A mode of 100 also keeps ServPopupEventListener from toggling fullscreen when the popup
            // is hidden.
            serv.mode = 100;


            serv.savedIndex = service.currentIndex;
            serv.savedSubtitleVisible = service.subtitlesVisible;
            serv.savedSubtitleState = service.subtitleTrackAvailable;
            //  Release subtitle view safely
               if(service.subtitleView!=null)
        {
            service.subtitleView.setPlayer(null);
        }
            // With background playback the popup is removed and playback continues as audio; otherwise a
            // notification is posted and the service stops.
            if (service.backgroundPlayback){
                service.windowManager.removeView(service.popupView);
                service.prepareAudioPlayback();


            }else{
                Toast.makeText(service.getApplicationContext(),"You can reopen the Popup From Notifications",Toast.LENGTH_LONG).show();
                service.showBackgroundNotification(1);
                service.windowManager.removeView(service.popupView);
                serv.appContext = null;
           service.stopSelf();

            }
        }
        catch(Exception e){
            // Exceptions are only logged, so steps that already ran, such as removing the view,
            // are not undone.
            Log.e("exception","line 1314"+e.toString());
        }
    }
}
