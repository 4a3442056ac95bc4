/*
 * Short-lived service that counts distinct days, posts a reminder notification once the count
 * reaches seven and then re-arms itself for the next afternoon. Its state (the enable flag,
 * dayCount and weekDay) is kept in AppPreferences. The alarm's PendingIntent targets this same
 * service, so each firing runs onCreate again, and the service stops itself as soon as that work
 * is done.
 */
package rich.maxplayer.app.AppCont.setting;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import java.util.Calendar;

import rich.maxplayer.app.AppCont.inputgallary.gallery.GalleryActivityNew;
import rich.maxplayer.app.R;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class CheckRecentRun extends Service {
    
    /**
     * 60,000 ms; oneDayMillis works out to 86,400,000 ms and checkIntervalMillis to one minute.
     */
    private static Long oneMinuteMillis = 60 * 1000l;
    private static Long oneDayMillis = 24 * 60 * oneMinuteMillis;
    private static long checkIntervalMillis = oneMinuteMillis * 1;

    @SuppressWarnings("deprecation")
    @SuppressLint({ "NewApi", "WrongConstant" })
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void showRecentNotification() {

    	NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		// Reusing this fixed ID replaces any earlier reminder instead of stacking a new one.
		int uniqueID = 131315;
		
		
		CharSequence contentTitle = "We Miss You!";
		CharSequence contentText = "Start doing Real MultiTasking! Tap to Enjoy Video Popup Player!";
		Notification.Builder builder = new Notification.Builder(this) .setAutoCancel(true);
		 Intent notificationIntent = new Intent(this, GalleryActivityNew.class);
		 notificationIntent.putExtra("inputType", "video");
			// Request code uniqueID-1; FLAG_UPDATE_CURRENT reuses any matching PendingIntent and
			// replaces its extras.
			PendingIntent contentIntent = PendingIntent.getActivity(this,
					uniqueID-1, notificationIntent,
					PendingIntent.FLAG_UPDATE_CURRENT);
			builder.setContentIntent(contentIntent);
		 
		builder .setContentTitle(contentTitle)
				.setContentText(contentText)
				.setDefaults(Notification.DEFAULT_ALL)
				.setSmallIcon(R.drawable.ic_launcher)
				.setTicker(contentText)
				.setWhen(System.currentTimeMillis());
		// getNotification is the deprecated form of build(), which is why deprecation warnings are
		// suppressed.
		Notification n = builder.getNotification();
		notificationManager.notify(uniqueID,n);
    }
    
    
    
    @SuppressLint("WrongConstant")
    public void scheduleDailyAlarm(){
    	AlarmManager alarmManager = (AlarmManager) this.getSystemService(ALARM_SERVICE);
    	Intent intent = new Intent(CheckRecentRun.this, CheckRecentRun.class);
    	// Request code 131313 with FLAG_CANCEL_CURRENT replaces any earlier PendingIntent, and the
    	// cancel call clears any alarm set with a matching intent, so only one alarm stays
    	// pending.
    	PendingIntent pending = PendingIntent.getService(CheckRecentRun.this,131313,intent,PendingIntent.FLAG_CANCEL_CURRENT);
		alarmManager.cancel(pending);
		Calendar c = Calendar.getInstance();
		// HOUR with AM_PM set to PM gives 4:00:00 PM local time, and adding one day puts it on the
		// next calendar day in any locale. Milliseconds are left as they were.
		c.set(Calendar.HOUR, 4);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.AM_PM, Calendar.PM);
		c.add(Calendar.DAY_OF_WEEK, 1);
		
		
		// The alarm uses wall-clock time and wakes the device.
		alarmManager.set(AlarmManager.RTC_WAKEUP,
				c.getTimeInMillis(), pending);
    }
    
    @Override
    @SuppressLint("WrongConstant")
    public void onCreate() {

    	// Check if services enabled.
    	super.onCreate();

    	// Logs today's DAY_OF_WEEK, from 1 for Sunday to 7 for Saturday.
    	Log.e("CheckRecentPlay","Service started" +Calendar.getInstance().get(Calendar.DAY_OF_WEEK));
        AppPreferences settings = AppPreferences.getInstance(this);
        if (settings.isEnabled()) {

    		// Trace: dayCount rises only on a run whose DAY_OF_WEEK differs from the stored
    		// weekDay, so several runs on one day count once. The run that finds a count of 7 or
    		// more posts the notification and resets the count to 0, without updating weekDay.
    		if (settings.getDayCount()>=7)
    		{
    			Log.e("CheckRecentPlay","Notifications fireeee");
    			showRecentNotification();
    			settings.setDayCount(0);
    		}
    		else if (Calendar.getInstance().get(Calendar.DAY_OF_WEEK)!=settings.getWeekDay()){
    			
    			Log.e("CheckRecentPlay","counter increment");
    			settings.setDayCount(settings.getDayCount()+1);
    			settings.setWeekDay(Calendar.getInstance().get(Calendar.DAY_OF_WEEK));
    		}
    		
    	
    	}
    

    	// Scheduling happens whether or not the service is enabled, so the alarm chain never
    	// breaks; stopSelf then makes each run one-shot.
    	scheduleDailyAlarm();
    	stopSelf();
    }

    @SuppressLint("WrongConstant")
	@Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to recreate the service if it is killed while running.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent arg0) {

        // Binding is not supported.
        return null;
    }

}
