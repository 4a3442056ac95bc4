package rich.maxplayer.app.AppCont.player;

import android.view.View;

class SeekBackListener implements View.OnClickListener {
    final MainActivity activity;

    SeekBackListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        int currentPositionSec = MainActivity.videoView.getCurrentPosition();
        // Steps back by hideDelay and clamps at 0. At 3000 with a hideDelay of 5000, it seeks to
        // 0.
        if (currentPositionSec - activity.hideDelay >= 0) {
            MainActivity.videoView.seekTo(currentPositionSec - activity.hideDelay);
            activity.pendingSeek = 3;
        } else {
            MainActivity.videoView.seekTo(0);
        }
    }
}
