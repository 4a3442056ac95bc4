package rich.maxplayer.app.AppCont.player;

import android.view.MotionEvent;
import android.view.View;

/**
 * Dims the orientation button while it is pressed. It always returns false so the button's click
 * handling still runs.
 */
class FullscreenTouchListener implements View.OnTouchListener {
    final MainActivity activity;

    FullscreenTouchListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            // The button stays dimmed from down until up or cancel.
            case MotionEvent.ACTION_DOWN:
                this.activity.fullscreenButton.setAlpha(0.5f);
                return false;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                this.activity.fullscreenButton.setAlpha(1.0f);
                return false;
            default:
                return false;
        }
    }
}
