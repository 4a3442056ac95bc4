package rich.maxplayer.app.AppCont.service;

import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

/**
 * Touch listener that drags serv3's popup window, passing each event first to the scale and
 * gesture detectors. A press records the window origin and the finger position. Each move sets the
 * origin to that start plus the finger's raw offset, clamps it and pushes it with
 * updateViewLayout.
 */
class WindowDragListener implements View.OnTouchListener {
   /**
    * Raw screen coordinates of the finger at ACTION_DOWN.
    */
   double downRawX;
   double downRawY;
   WindowManager.LayoutParams layoutParams;
   final serv3 outer;
   /**
    * Window origin in layoutParams at ACTION_DOWN.
    */
   double startX;
   double startY;

   WindowDragListener(serv3 service) {
      this.outer = service;
      // The LayoutParams object serv3 held at construction is edited in place; if serv3 later
      // assigns a new object, this listener keeps the old one.
      this.layoutParams = this.outer.layoutParams;
   }

   public boolean onTouch(View view, MotionEvent event) {
      this.outer.scaleDetector.onTouchEvent(event);
      this.outer.gestureDetector.onTouchEvent(event);
      int action = event.getAction();
      // getAction is unmasked, so multi-touch pointer events never move the window.
      if(action == MotionEvent.ACTION_DOWN) {
         this.startX = (double)this.layoutParams.x;
         this.startY = (double)this.layoutParams.y;
         this.downRawX = (double)event.getRawX();
         this.downRawY = (double)event.getRawY();
      } else if(action == MotionEvent.ACTION_MOVE) {
         // For example, a start x of 100, a press at raw 400 and a move to raw 460 give x 160.
         this.layoutParams.x = (int)(this.startX + ((double)event.getRawX() - this.downRawX));
         this.layoutParams.y = (int)(this.startY + ((double)event.getRawY() - this.downRawY));
         // Keep the popup within half a screen of the centre in each direction
         if(this.outer.isFullscreen) {
            if(this.layoutParams.y > this.outer.screenHeight / 2) {
               this.layoutParams.y = this.outer.screenHeight / 2;
            }

            if(this.layoutParams.y < -this.outer.screenHeight / 2) {
               this.layoutParams.y = -this.outer.screenHeight / 2;
            }

            if(this.layoutParams.x > this.outer.screenWidth / 2) {
               this.layoutParams.x = this.outer.screenWidth / 2;
            }

            if(this.layoutParams.x < -(this.outer.screenWidth / 2)) {
               this.layoutParams.x = -(this.outer.screenWidth / 2);
            }
         } else {
            // Outside fullscreen, y is bounded by half of screenWidth and x by half of
            // screenHeight; on a 1080 by 1920 screen, y stays within plus or minus 540 and x
            // within plus or minus 960.
            if(this.layoutParams.y > this.outer.screenWidth / 2) {
               this.layoutParams.y = this.outer.screenWidth / 2;
            }

            if(this.layoutParams.y < -this.outer.screenWidth / 2) {
               this.layoutParams.y = -this.outer.screenWidth / 2;
            }

            if(this.layoutParams.x > this.outer.screenHeight / 2) {
               this.layoutParams.x = this.outer.screenHeight / 2;
            }

            if(this.layoutParams.x < -(this.outer.screenHeight / 2)) {
               this.layoutParams.x = -(this.outer.screenHeight / 2);
            }
         }

         this.outer.windowManager.updateViewLayout(this.outer.popupView, this.layoutParams);
      }

      // Returning false leaves the event unconsumed, so the view's own touch handling still runs.
      return false;
   }
}
