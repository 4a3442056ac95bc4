package rich.maxplayer.app.AppCont.player;

import android.view.View;

class SeekBackListener implements View.OnClickListener {
    final MainActivity activity;

    SeekBackListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        int currentPosition = MainActivity.videoView.getCurrentPosition();
        // Steps back by seekBackStep and clamps at 0. At 3000 with a seekBackStep of 5000, it seeks to
        // 0.
        if (currentPosition - activity.seekBackStep >= 0) {
            MainActivity.videoView.seekTo(currentPosition - activity.seekBackStep);
            activity.pendingSeek = 3;
        } else {
            MainActivity.videoView.seekTo(0);
        }
    }
}
