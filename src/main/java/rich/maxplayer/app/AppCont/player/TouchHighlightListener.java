/*
 * Sets the repeat button's background on press and on release from the static repeatMode. It
 * returns false for every event, so the button's own touch and click handling still run.
 */
package rich.maxplayer.app.AppCont.player;

import android.view.MotionEvent;
import android.view.View;

import rich.maxplayer.app.R;

class TouchHighlightListener implements View.OnTouchListener {
    final MainActivity activity;

    TouchHighlightListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            // On down, mode 0 gets the pink oval and other modes get the transparent
            // ripple.
            case MotionEvent.ACTION_DOWN:
                if (MainActivity.repeatMode != 0) {
                    this.activity.repeatButton.setBackgroundResource(R.drawable.ripple_color_transperent);
                    // Returning false leaves the event unconsumed, so the button's pressed state
                    // and click listener still receive it.
                    return false;
                }
                this.activity.repeatButton.setBackgroundResource(R.drawable.ripple_oval_pink);
                return false;
            // Up uses the same mapping as down.
            case MotionEvent.ACTION_UP:
                if (MainActivity.repeatMode != 0) {
                    this.activity.repeatButton.setBackgroundResource(R.drawable.ripple_color_transperent);
                    return false;
                }
                this.activity.repeatButton.setBackgroundResource(R.drawable.ripple_oval_pink);
                return false;
            // Move, cancel and other actions leave the background as it was.
            default:
                return false;
        }
    }
}
