/*
 * Formats a millisecond time as minutes and zero-padded seconds, with hours added when there are
 * any. Example: 3725000 gives hours 1, minutes 2 and seconds 5, so "1:2:05"; minutes are not
 * padded, so 65000 gives "1:05".
 */
package rich.maxplayer.app.AppCont.player;

public class TimeFormatter {
    public String formatTime (long timeMillis){
        int newHours = (int)(timeMillis / 3600000);
        int newMinutes = (int)((timeMillis % 3600000) / 60000);
        int newSeconds = (int)((timeMillis % 60000) / 1000);
        String timeString = "";
        if(newHours > 0){
            timeString = newHours+":";
        }
        timeString+=newMinutes+":";
        if(newSeconds < 10){
            timeString+="0"+newSeconds;
        }
        else{
            timeString+=""+newSeconds;
        }
        return timeString;
    }
}
