/*
 * Passes every touch on the view to the activity's tap, scale and general gesture detectors, in
 * that order, and consumes every event.
 */
package rich.maxplayer.app.AppCont.player;

import android.view.MotionEvent;
import android.view.View;

class TouchGestureListener implements View.OnTouchListener {
    final MainActivity activity;

    TouchGestureListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override // android.view.View.OnTouchListener
    public boolean onTouch(View view, MotionEvent event) {
        activity.tapDetector.onTouchEvent(event);
        activity.scaleDetector.onTouchEvent(event);
        activity.gestureDetector.onTouchEvent(event);
        // Returning true on ACTION_DOWN keeps the rest of the gesture coming here.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // Stamps lastTapTime with the press time in milliseconds.
            activity.lastTapTime = System.currentTimeMillis();
            return true;
        }
        // ACTION_UP clears gesture state.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            System.currentTimeMillis();
            // Runs after the detectors have seen the up event, so they process the release before
            // the gesture state is cleared.
            activity.resetGestureState();
        }
        return true;
    }
}
