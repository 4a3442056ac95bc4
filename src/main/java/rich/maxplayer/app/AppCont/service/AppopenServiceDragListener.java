/*
 * Moves the popup window by dragging. Each touch goes first to the service's scale and gesture
 * detectors; then ACTION_DOWN stores the window's start offset and the raw finger position, and
 * ACTION_MOVE sets the offset to start plus finger travel, clamps it and pushes it to the window
 * manager. layoutParams holds the reference service.windowParams had at construction, so the
 * changes here are made on that object. onTouch returns false, so the event is not reported as
 * consumed.
 */
package rich.maxplayer.app.AppCont.service;

import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

class AppopenServiceDragListener implements View.OnTouchListener {
    /**
     * The press-time window offset and raw touch coordinates are kept as doubles; each move
     * truncates the sum back to int.
     */
    double downRawX;
    double downRawY;
    double startLayoutX;
    double startLayoutY;
    final AppopenService service;
    WindowManager.LayoutParams layoutParams;

    AppopenServiceDragListener(AppopenService service) {
        this.service = service;
        this.layoutParams = this.service.windowParams;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        this.service.mScaleDetector.onTouchEvent(motionEvent);
        this.service.gestureDetector.onTouchEvent(motionEvent);
        int action = motionEvent.getAction();
        // ACTION_DOWN records the window origin and finger position.
        if (action == MotionEvent.ACTION_DOWN) {
            this.startLayoutX = (double) this.layoutParams.x;
            this.startLayoutY = (double) this.layoutParams.y;
            this.downRawX = (double) motionEvent.getRawX();
            this.downRawY = (double) motionEvent.getRawY();
        } else if (action == MotionEvent.ACTION_MOVE) {
            // The offset is relative to the press, e.g. a start x of 40, a press at raw x 300 and
            // a finger now at 350 give x 90.
            this.layoutParams.x = (int) (this.startLayoutX + (((double) motionEvent.getRawX()) - this.downRawX));
            this.layoutParams.y = (int) (this.startLayoutY + (((double) motionEvent.getRawY()) - this.downRawY));
            // Keep the window within half a screen of the centre
            if (this.service.isFullSize) {
                if (this.layoutParams.y > this.service.screenHeight / 2) {
                    this.layoutParams.y = this.service.screenHeight / 2;
                }
                if (this.layoutParams.y < (-this.service.screenHeight) / 2) {
                    this.layoutParams.y = (-this.service.screenHeight) / 2;
                }
                if (this.layoutParams.x > this.service.screenWidth / 2) {
                    this.layoutParams.x = this.service.screenWidth / 2;
                }
                if (this.layoutParams.x < (-this.service.screenWidth) / 2) {
                    this.layoutParams.x = (-this.service.screenWidth) / 2;
                }
            } else {
                // When not full size the bounds swap dimensions: y is limited by half of
                // screenWidth and x by half of screenHeight, e.g. a screenWidth of 1080 keeps y
                // within -540..540.
                if (this.layoutParams.y > this.service.screenWidth / 2) {
                    this.layoutParams.y = this.service.screenWidth / 2;
                }
                if (this.layoutParams.y < (-this.service.screenWidth) / 2) {
                    this.layoutParams.y = (-this.service.screenWidth) / 2;
                }
                if (this.layoutParams.x > this.service.screenHeight / 2) {
                    this.layoutParams.x = this.service.screenHeight / 2;
                }
                if (this.layoutParams.x < (-this.service.screenHeight) / 2) {
                    this.layoutParams.x = (-this.service.screenHeight) / 2;
                }
            }
            // Only ACTION_MOVE updates the layout; ACTION_UP and other actions change nothing
            // here.
            this.service.windowManager.updateViewLayout(this.service.rootView, this.layoutParams);
        }
        return false;
    }
}
