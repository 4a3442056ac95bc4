package rich.maxplayer.app.AppCont.player;

import android.view.View;

class ControlClickListener implements View.OnClickListener {
    final MainActivity activity;
    ControlClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // The mode is advanced before the icon refresh, so the icon shows the new mode.
        activity.cycleRepeatMode();
        activity.updateRepeatIcon();
    }
}
