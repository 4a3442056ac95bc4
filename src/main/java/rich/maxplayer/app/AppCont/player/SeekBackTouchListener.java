package rich.maxplayer.app.AppCont.player;

import android.view.MotionEvent;
import android.view.View;

/**
 * Dims the -5 s button while it is pressed. It always returns false so the button's click
 * handling still runs.
 */
class SeekBackTouchListener implements View.OnTouchListener {
    final MainActivity activity;

    SeekBackTouchListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            // The button stays dimmed from down until up or cancel.
            case MotionEvent.ACTION_DOWN:
                this.activity.seekBackButton.setAlpha(0.5f);
                return false;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                this.activity.seekBackButton.setAlpha(1.0f);
                return false;
            default:
                return false;
        }
    }
}
