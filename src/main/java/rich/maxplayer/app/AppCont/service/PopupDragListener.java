/*
 * Touch listener that drags the serv2 popup overlay. Each event goes to the service's scale and
 * gesture detectors, and then overlayParams is moved by the finger's raw-screen offset from where
 * the touch began and applied through the window manager. Clamping bounds depend on
 * fullscreenActive. It returns false, so the touch is not reported as consumed.
 */
package rich.maxplayer.app.AppCont.service;

import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

class PopupDragListener implements View.OnTouchListener {
    final serv2 service;
    WindowManager.LayoutParams params;

    double startX;
    double startY;
    double startRawX;
    double startRawY;

    PopupDragListener(serv2 service) {
        this.service = service;
        // This shares the service's overlayParams object, so its x and y are updated in place.
        this.params = service.overlayParams;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // The detectors get every event before the drag logic, including moves that reposition the
        // window.
        service.scaleDetector.onTouchEvent(event);
        service.gestureDetector.onTouchEvent(event);

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                startX = params.x;
                startY = params.y;
                startRawX = event.getRawX();
                startRawY = event.getRawY();
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                // The position comes from the down-time origin plus the total finger offset.
                // Example: origin y 0, touch started at raw y 500 and now at 420 gives y -80.
                params.x = (int) (startX + (event.getRawX() - startRawX));
                params.y = (int) (startY + (event.getRawY() - startRawY));

                // Keep the popup within half a screen of the centre
                if (service.fullscreenActive) {

                    // Example: with screenHeight 1920, y is capped at 960.
                    if (params.y > service.screenHeight / 2) {
                        params.y = service.screenHeight / 2;
                    }

                    if (params.y < -service.screenHeight / 2) {
                        params.y = -service.screenHeight / 2;
                    }

                    if (params.x > service.screenWidth / 2) {
                        params.x = service.screenWidth / 2;
                    }

                    if (params.x < -(service.screenWidth / 2)) {
                        params.x = -(service.screenWidth / 2);
                    }

                } else {

                    // Here y is bounded by screenWidth and x by screenHeight, the reverse of the
                    // fullscreen branch.
                    if (params.y > service.screenWidth / 2) {
                        params.y = service.screenWidth / 2;
                    }

                    if (params.y < -service.screenWidth / 2) {
                        params.y = -service.screenWidth / 2;
                    }

                    if (params.x > service.screenHeight / 2) {
                        params.x = service.screenHeight / 2;
                    }

                    if (params.x < -(service.screenHeight / 2)) {
                        params.x = -(service.screenHeight / 2);
                    }
                }

                // Only this call moves the overlay; editing params alone does not.
                service.windowManager.updateViewLayout(service.overlayView, params);
                break;
            }
        }
        return false;
    }

}
