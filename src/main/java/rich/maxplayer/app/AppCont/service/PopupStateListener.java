package rich.maxplayer.app.AppCont.service;

/**
 * Home-key listener for serv3 that toggles fullscreen on Home unless launchMode is 500, the value
 * set when the popup is closed; recent-apps presses do nothing.
 */
class PopupStateListener implements rich.maxplayer.app.AppCont.popupvideo.HomeKeyListener {
   final serv3 outer;

   PopupStateListener(serv3 service) {
      this.outer = service;
   }

   @Override
   public void onHomePressed() {
      if(serv3.launchMode != 500) {
         this.outer.toggleFullscreen();
      }

   }

   @Override
   public void onRecentAppsPressed() {
   }
}
