/*
 * Moves the popup window with a finger drag. Every touch is first handed to the service's scale
 * and gesture detectors. ACTION_DOWN then records the window position and the raw touch point, and
 * ACTION_MOVE adds the finger's travel to that start and sends the result to the window manager.
 * The new position is clamped to half the screen in each direction.
 */
package rich.maxplayer.app.AppCont.service;

import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

class DragTouchListener implements View.OnTouchListener {
    /**
     * Taken from the service in the constructor; moves write into this object, and it is what
     * updateViewLayout receives.
     */
    WindowManager.LayoutParams layoutParams;
    final serv service;
    /**
     * Saved at ACTION_DOWN; each move is measured from these values, not from the previous move.
     */
    double startX, startY, touchRawX, touchRawY;

    DragTouchListener(serv videopopupService) {
        service = videopopupService;
        layoutParams = service.layoutParams;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        //Handle two finger touch on popup
        service.scaleDetector.onTouchEvent(motionEvent);

        //Handle single touch on popup
        service.gestureDetector.onTouchEvent(motionEvent);

        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startX = layoutParams.x;
                startY = layoutParams.y;
                touchRawX = motionEvent.getRawX();
                touchRawY = motionEvent.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Example: the window starts at x 50 and the touch goes down at rawX 300; moving
                // to rawX 420 gives x = 50 + 120 = 170.
                layoutParams.x = (int) (startX + (motionEvent.getRawX() - touchRawX));
                layoutParams.y = (int) (startY + (motionEvent.getRawY() - touchRawY));
                if (service.fullscreen) {
                    // In fullscreen y is kept within half of screenHeight and x within half of
                    // screenWidth, e.g. screenHeight 1920 limits y to -960..960.
                    if (layoutParams.y > service.screenHeight / 2)
                        layoutParams.y = service.screenHeight / 2;

                    if (layoutParams.y < -service.screenHeight / 2)
                        layoutParams.y = -service.screenHeight / 2;

                    if (layoutParams.x > service.screenWidth / 2)
                        layoutParams.x = service.screenWidth / 2;

                    if (layoutParams.x < -service.screenWidth / 2)
                        layoutParams.x = -service.screenWidth / 2;
                }
                else {
                    // Outside fullscreen the limits are swapped: y uses half of screenWidth and x
                    // uses half of screenHeight.
                    if (layoutParams.y > service.screenWidth / 2)
                        layoutParams.y = service.screenWidth / 2;

                    if (layoutParams.y < -service.screenWidth / 2)
                        layoutParams.y = -service.screenWidth / 2;

                    if (layoutParams.x > service.screenHeight / 2)
                        layoutParams.x = service.screenHeight / 2;

                    if (layoutParams.x < -service.screenHeight / 2)
                        layoutParams.x = -service.screenHeight / 2;
                }

                service.windowManager.updateViewLayout(service.popupView, layoutParams);
                break;
        }
        // Returning false leaves the event unconsumed, so the view's own touch handling still
        // runs.
        return false;
    }
}
