package rich.maxplayer.app.AppCont.service;

import android.app.NotificationManager;
import android.content.Context;
import android.view.View;
import android.widget.Toast;

/**
 * Close handler for serv3's popup. It saves playback state into serv3's static fields and removes
 * the popup window. Then it either keeps the service running with background audio, or calls
 * updateNotification(1) and stops the service.
 */
class PopupCloseClickListener implements View.OnClickListener {
   final serv3 outer;

   PopupCloseClickListener(serv3 service) {
      this.outer = service;
   }

   public void onClick(View view) {
      // Removing the pending hide task first keeps it from running after the popup view is taken
      // out of the window below.
      this.outer.delayHandler.removeCallbacks(this.outer.hideControlsTask);

      try {
         if(this.outer.isFullscreen) {
            this.outer.playerController.hide();
         }

         NotificationManager notificationManager = (NotificationManager)this.outer.getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
         // The notification id depends on backgroundPlaying: 15 when set, otherwise 3.
         if(this.outer.backgroundPlaying) {
            notificationManager.cancel(15);
         } else {
            notificationManager.cancel(3);
         }

         // launchMode 500 is the value StartService3 checks before restarting serv3, and the value
         // PopupStateListener checks before ignoring Home presses; the position, index and
         // subtitle flags go into statics that outlive this service instance.
         serv3.seekPosition = this.outer.videoView.getCurrentPosition();
         serv3.launchMode = 500;
         serv3.savedPosition = this.outer.currentIndex;
         serv3.savedSubtitleEnabled = this.outer.subtitleEnabled;
         serv3.savedSubtitlesAvailable = this.outer.subtitlesAvailable;
         if(this.outer.subtitleView != null) {
            this.outer.subtitleView.setPlayer(null);
         }

         // When backgroundPlaying, the service keeps running and playback continues as background audio.
         // Otherwise the service stops itself.
         if(this.outer.backgroundPlaying) {
            this.outer.windowManager.removeView(this.outer.popupView);
            this.outer.playAudioInBackground();
         } else {
            Toast.makeText(this.outer.getApplicationContext(), "You can reopen the Popup From Notifications", Toast.LENGTH_LONG).show();
            this.outer.updateNotification(1);
            this.outer.windowManager.removeView(this.outer.popupView);
            serv3.appContext = null;
            this.outer.stopSelf();
         }
      } catch (Exception e) {
         // Any exception ends the handler silently and skips the steps not yet run, such as
         // stopSelf.
         ;
      }

   }
}
