/*
 * Self-rescheduling runnable that refreshes serv2's duration and elapsed-time labels and its seek
 * bar from the video view. It then posts itself on uiHandler again after 100 ms, so once started
 * it repeats until it is removed from that handler.
 */
package rich.maxplayer.app.AppCont.service;

class Serv2ProgressUpdater implements Runnable {
    final serv2 service;

    Serv2ProgressUpdater(serv2 service) {
        this.service = service;
    }

    @Override
    public void run() {
        long duration = service.videoView.getDuration();
        long currentPosition = service.videoView.getCurrentPosition();
        service.durationText.setText(
                "" + service.timeFormatter.formatTime(duration));
        service.currentTimeText.setText(
                "" + service.timeFormatter.formatTime(currentPosition));
        // timeFormatter.percentage turns the position and duration into the seek bar's progress
        // value.
        service.seekBar.setProgress(service.timeFormatter.percentage(currentPosition,
                duration));

        // Reposting this same instance keeps a single chain running, and removing it from
        // uiHandler stops the chain.
        service.uiHandler.postDelayed(this, 100L);
    }
}
