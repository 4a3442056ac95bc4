/*
 * Self-repeating Runnable that copies the Defaultserv videoView's duration and position into
 * durationText, positionText and seekBar, formatting both times and the percentage through
 * timeFormatter, then posts itself on mainHandler again.
 */
package rich.maxplayer.app.AppCont.service;

class DefaultservProgressUpdater implements Runnable {
        final Defaultserv service;

        DefaultservProgressUpdater(Defaultserv serv) {
            this.service = serv;
        }

        @Override
        public void run() {
            long duration = this.service.videoView.getDuration();
            long position = this.service.videoView.getCurrentPosition();
            this.service.durationText.setText(new StringBuilder().append("").append(this.service.timeFormatter.formatTime(duration)).toString());
            this.service.positionText.setText(new StringBuilder().append("").append(this.service.timeFormatter.formatTime(position)).toString());
            this.service.seekBar.setProgress(this.service.timeFormatter.percentage(position, duration));
            // The repost is unconditional, so the 100 ms cycle keeps running until this Runnable
            // is removed from mainHandler.
            this.service.mainHandler.postDelayed(this, 100);
        }
    }
