/*
 * Millisecond arithmetic for the player controls; each method truncates to whole seconds before
 * computing.
 */
package rich.maxplayer.app.AppCont.service;

public class TimeUtils {
   /**
    * Maps a percent to milliseconds: scaleValue(50, 125500) uses 125 s, gets 62.5, truncates it to
    * 62 and returns 62000.
    */
   public int scaleValue(int percent, int duration) {
      double percentValue = (double)percent;
      int seconds = duration / 1000;
      double secondsValue = (double)seconds;
      return (int)(percentValue / 100.0D * secondsValue) * 1000;
   }

   /**
    * percentage(30500, 120900) gives 30 / 120 * 100 = 25. A total under 1000 ms makes the divisor
    * 0, which returns 0 for a current under 1000 ms and Integer.MAX_VALUE otherwise.
    */
   public int percentage(long current, long total) {
      Double percent = Double.valueOf(0.0D);
      double currentSeconds = (double)(int)(current / 1000L);
      double totalSeconds = (double)(int)(total / 1000L);
      percent = currentSeconds / totalSeconds * 100.0D;
      return Double.valueOf(percent).intValue();
   }

   /**
    * Minutes are not zero-padded: 3725000 formats as "1:2:05" and 65000 as "1:05".
    */
   public String formatTime(long millis) {
      int hours = (int)(millis / 3600000L);
      long remainder = millis % 3600000L;
      int minutes = (int)remainder / 60000;
      long seconds = millis % 3600000L % 60000L / 1000L;
      String hoursPart;
      if(hours > 0) {
         hoursPart = hours + ":";
      } else {
         hoursPart = "";
      }

      StringBuilder builder = new StringBuilder();
      builder.append(hoursPart);
      builder.append(minutes);
      builder.append(":");
      int secondsValue = (int)seconds;
      String secondsPart;
      if(secondsValue < 10) {
         secondsPart = "0" + secondsValue;
      } else {
         secondsPart = "" + secondsValue;
      }

      builder.append(secondsPart);
      return builder.toString();
   }
}
