package rich.maxplayer.app.AppCont.service;

/**
 * Refreshes the duration text, position text and seek bar, then reposts itself every 100 ms. Only
 * removing it from mainHandler (or an exception) ends the loop.
 */
class DefaultservProgressUpdater implements Runnable {
        final Defaultserv service;

        DefaultservProgressUpdater(Defaultserv serv) {
            this.service = serv;
        }

        @Override
        public void run() {
            long duration = this.service.videoView.getDuration();
            long position = this.service.videoView.getCurrentPosition();
            Defaultserv serv = this.service;
            serv.durationText.setText(new StringBuilder().append("").append(serv.timeFormatter.formatTime(duration)).toString());
            serv = this.service;
            serv.positionText.setText(new StringBuilder().append("").append(serv.timeFormatter.formatTime(position)).toString());
            serv = this.service;
            serv.seekBar.setProgress(serv.timeFormatter.percentage(position, duration));
            this.service.mainHandler.postDelayed(this, 100);
        }
    }
