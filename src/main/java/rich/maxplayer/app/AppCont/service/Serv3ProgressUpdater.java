package rich.maxplayer.app.AppCont.service;

/**
 * Runnable that copies videoView's duration and position into serv3's labels and seek bar through
 * timeFormatter. It then reposts itself on uiHandler after 100 ms, so it repeats until its
 * callbacks are removed from that handler.
 */
class Serv3ProgressUpdater implements Runnable {
   final serv3 outer;

   Serv3ProgressUpdater(serv3 service) {
      this.outer = service;
   }

   public void run() {
      long duration = this.outer.videoView.getDuration();
      long position = this.outer.videoView.getCurrentPosition();
      this.outer.durationText.setText("" + this.outer.timeFormatter.formatTime(duration));
      this.outer.positionText.setText("" + this.outer.timeFormatter.formatTime(position));
      this.outer.seekBar.setProgress(this.outer.timeFormatter.percentage(position, duration));
      this.outer.uiHandler.postDelayed(this, 100L);
   }
}
