/*
 * Click handler that advances MainActivity's repeat mode and then redraws its icon. Cycling first
 * makes the icon show the mode just chosen.
 */
package rich.maxplayer.app.AppCont.player;

import android.view.View;

class RepeatClickListener implements View.OnClickListener {
    final MainActivity activity;
    RepeatClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.cycleRepeatMode();
        activity.updateRepeatIcon();
    }
}
