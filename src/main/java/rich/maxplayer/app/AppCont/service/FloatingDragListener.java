/*
 * Touch listener that drags the Defaultserv popup window. Each event goes to the service's scale
 * and gesture detectors first, and then the shared layout params are moved by the finger's
 * raw-screen offset and pushed to the window manager. A down event records the window origin and
 * touch point, and each move recomputes from those instead of adding up steps. It returns false,
 * so the touch is not reported as consumed.
 */
package rich.maxplayer.app.AppCont.service;

import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

class FloatingDragListener implements View.OnTouchListener
{
    final Defaultserv service;
    /**
     * This is the same object as service.layoutParams, so moves here change the service's params
     * directly.
     */
    WindowManager.LayoutParams params;
    /**
     * The window position and raw touch point are captured on ACTION_DOWN, and every move is
     * measured from them.
     */
    double startX;
    double startY;
    double startRawX;
    double startRawY;

    FloatingDragListener(Defaultserv service)
    {

        this.service=service;

        this.params=service.layoutParams;

    }

    @Override
    public boolean onTouch(View view,MotionEvent event)
    {
        // Both detectors see every event, including the ones that move the window below.
        service.scaleDetector.onTouchEvent(event);
        service.gestureDetector.onTouchEvent(event);

        switch (event.getAction())
        {
            case MotionEvent.ACTION_DOWN:
            {
                startX = params.x;
                startY = params.y;
                startRawX = event.getRawX();
                startRawY = event.getRawY();
                break;
            }
            case MotionEvent.ACTION_MOVE:
            {
                // Example: with the window at x 40 and a finger that goes down at raw x 300 and
                // moves to 350, x becomes 90.
                params.x = (int) (startX + (event.getRawX() - startRawX));
                params.y = (int) (startY + (event.getRawY() - startRawY));

                // Keep the popup within half a screen of the centre
                if (service.fullscreenFlag)
                {
                    // Example: with screenHeight 1920, y is held within -960 to 960.
                    if (params.y > service.screenHeight / 2)
                    {
                        params.y = service.screenHeight / 2;
                    }
                    if (params.y < -service.screenHeight / 2)
                    {
                        params.y = -service.screenHeight / 2;
                    }
                    if (params.x > service.screenWidth / 2)
                    {
                        params.x = service.screenWidth / 2;
                    }
                    if (params.x < -(service.screenWidth / 2))
                    {
                        params.x = -(service.screenWidth / 2);
                    }
                }
                else
                {
                    // In this branch y is bounded by screenWidth and x by screenHeight, the
                    // reverse of the fullscreen branch.
                    if (params.y > service.screenWidth / 2)
                    {
                        params.y = service.screenWidth / 2;
                    }
                    if (params.y < -service.screenWidth / 2)
                    {
                        params.y = -service.screenWidth / 2;
                    }
                    if (params.x > service.screenHeight / 2)
                    {
                        params.x = service.screenHeight / 2;
                    }
                    if (params.x < -(service.screenHeight / 2))
                    {
                        params.x = -(service.screenHeight / 2);
                    }
                }

                // Changes to params reach the window only through this call.
                service.windowManager.updateViewLayout(service.overlayView, params);
                break;
            }
        }
        return false;
    }
}
