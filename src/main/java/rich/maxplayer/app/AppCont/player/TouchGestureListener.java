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
        // Every detector sees every event, so taps, pinches and swipes can all be recognised from
        // one stream.
        activity.tapDetector.onTouchEvent(event);
        activity.scaleDetector.onTouchEvent(event);
        activity.gestureDetector.onTouchEvent(event);
        // Action 0 is ACTION_DOWN; returning true keeps the rest of the gesture coming here.
        if (event.getAction() == 0) {
            activity.lastTapTime = System.currentTimeMillis();
            return true;
        }
        // Action 1 is ACTION_UP, which clears gesture state.
        if (event.getAction() == 1) {
            System.currentTimeMillis();
            activity.resetGestureState();
        }
        return true;
    }
}
