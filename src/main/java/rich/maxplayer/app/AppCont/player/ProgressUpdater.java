/*
 * Refreshes the seek bar and the duration and position labels from the shared video view. It then
 * reposts itself on seekHandler every 100 ms, so once started it keeps running until it is removed
 * from that handler.
 */
package rich.maxplayer.app.AppCont.player;

class ProgressUpdater implements Runnable {
    final MainActivity activity;

    ProgressUpdater(MainActivity activity) {
        this.activity = activity;
    }

    @Override // java.lang.Runnable
    public void run() {
        // The maximum is set before the progress, so the position is not clamped against an older
        // maximum.
        this.activity.progressSeekBar.setMax(MainActivity.videoView.getDuration());
        this.activity.progressSeekBar.setProgress(MainActivity.videoView.getCurrentPosition());
        long currentDuration = MainActivity.videoView.getDuration();
        long currentPosition = MainActivity.videoView.getCurrentPosition();
        this.activity.durationText.setText("" + this.activity.timeFormatter.formatTime(currentDuration));
        this.activity.currentTimeText.setText("" + this.activity.timeFormatter.formatTime(currentPosition));
        this.activity.seekHandler.postDelayed(this, 100L);
    }
}
