package rich.maxplayer.app.AppCont.service;

class PopupProgressUpdater implements Runnable {
    final AppopenService service;

    PopupProgressUpdater(AppopenService service) {
        this.service = service;
    }

    /**
     * The popup counterpart of ServProgressUpdater: refreshes the text and progress bar, then reposts
     * every 100 ms through uiHandler until it is removed.
     */
    @Override
    public void run() {
        long duration = this.service.videoView.getDuration();
        long currentPosition = this.service.videoView.getCurrentPosition();
        this.service.durationText.setText("" + this.service.timeFormatter.formatTime(duration));
        this.service.positionText.setText("" + this.service.timeFormatter.formatTime(currentPosition));
        this.service.progressBar.setProgress(this.service.timeFormatter.percentage(currentPosition, duration));
        this.service.uiHandler.postDelayed(this, 100);
    }
}
