/*
 * Runnable that shows serv's videoView duration and position through timeFormatter, sets seekBar
 * to their percentage and reposts itself on handler every 100 ms until it is removed.
 */
package rich.maxplayer.app.AppCont.service;

class ServProgressUpdater implements Runnable {
    final serv service;

    ServProgressUpdater(serv service) {
        this.service = service;
    }

    @Override
    public void run() {
        long duration = this.service.videoView.getDuration();
        long currentPosition = this.service.videoView.getCurrentPosition();
        this.service.durationLabel.setText("" + this.service.timeFormatter.formatTime(duration));
        this.service.positionLabel.setText("" + this.service.timeFormatter.formatTime(currentPosition));
        this.service.seekBar.setProgress(this.service.timeFormatter.percentage(currentPosition, duration));
        this.service.handler.postDelayed(this, 100);
    }
}
