/*
 * Checks the CheckRecentRun service against the app's "videosettings" preferences. Each test
 * builds the service with Robolectric and reads the results straight away, so everything asserted
 * happens inside the service's create step. The results are the counters it left, the alarm it
 * armed in the shadow AlarmManager, or the notification it posted. setUp clears the static
 * AppPreferences instance so that each run reads the file as this test wrote it. The weekday in
 * today is read once, in the default zone, when the test object is made.
 */
package rich.maxplayer.app.AppCont.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.Calendar;
import java.util.Locale;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.util.ReflectionHelpers;

import rich.maxplayer.app.AppCont.inputgallary.gallery.GalleryActivityNew;

@RunWith(RobolectricTestRunner.class)
public class CheckRecentRunTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences settings = app.getSharedPreferences("videosettings", Context.MODE_PRIVATE);
    /**
     * Calendar's day numbers run from Sunday = 1 to Saturday = 7. This value is taken before the
     * third test changes the default zone, and only the first test uses it.
     */
    private final int today = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);

    @Before
    public void setUp() {
        // the preferences singleton would still hold an earlier test's file
        ReflectionHelpers.setStaticField(AppPreferences.class, "instance", null);
    }

    private void run() {
        Robolectric.buildService(CheckRecentRun.class).create();
    }

    /**
     * Peeking leaves the alarm scheduled, so two calls in a row see the same alarm.
     */
    private ShadowAlarmManager.ScheduledAlarm alarm() {
        return shadowOf(app.getSystemService(AlarmManager.class)).peekNextScheduledAlarm();
    }

    @Test
    public void eachRunCountsANewWeekdayOnceAndReArmsItsAlarm() {
        // With no stored preferences the count stays at 0, but an alarm is still armed.
        run();
        assertEquals(0, settings.getInt("dayCount", 0));
        assertNotNull(alarm());

        // today % 7 + 1 turns 1..7 into 2..7 and then 1; for example, Saturday (7) becomes Sunday
        // (1). The stored weekday therefore always differs from today, so the first run counts a
        // new day: 3 becomes 4, and weekDay becomes today.
        settings.edit().putBoolean("enable", true).putInt("dayCount", 3).putInt("weekDay", today % 7 + 1).commit();
        // The second pass runs on the same day and must leave the count at 4, because a weekday
        // that is already recorded is not counted twice.
        for (int day = 0; day < 2; day++) {
            run();
            assertEquals(4, settings.getInt("dayCount", 0));
            assertEquals(today, settings.getInt("weekDay", 0));
        }
        // The alarm's pending intent targets the service itself, so each alarm runs the check
        // again, and it must fire in the future.
        Intent rerun = shadowOf(alarm().operation).getSavedIntent();
        assertEquals(CheckRecentRun.class.getName(), rerun.getComponent().getClassName());
        assertTrue(alarm().triggerAtTime > System.currentTimeMillis());
    }

    @Test
    public void sevenCountedDaysPostTheReminderThatOpensTheVideoGallery() {
        // When the count has already reached 7, a run posts the reminder under id 131315 and
        // resets the count to 0.
        settings.edit().putBoolean("enable", true).putInt("dayCount", 7).commit();
        run();
        Notification reminder = shadowOf(app.getSystemService(NotificationManager.class)).getNotification(131315);
        assertEquals("We Miss You!", reminder.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(0, settings.getInt("dayCount", -1));

        Intent open = shadowOf(reminder.contentIntent).getSavedIntent();
        assertEquals(GalleryActivityNew.class.getName(), open.getComponent().getClassName());
        assertEquals("video", open.getStringExtra("inputType"));
    }

    @Test
    public void theAlarmIsAtFourPmOnTheNextDayAtTheWeeksEndWhereWeeksStartOnMonday() {
        // Both values are in milliseconds: an hour is 3,600,000 and a day is 86,400,000.
        long hour = 3600000, day = 24 * hour;
        TimeZone zone = TimeZone.getDefault();
        Locale locale = Locale.getDefault();
        // Locale.UK makes Calendar weeks start on Monday, so Saturday and Sunday are the week's
        // last two days.
        Locale.setDefault(Locale.UK);
        try {
            for (int weekday : new int[]{Calendar.SATURDAY, Calendar.SUNDAY}) {
                long now = System.currentTimeMillis();
                // days counts forward from today in UTC to the target weekday, in the range 0..6;
                // for example, Thursday (5) to Saturday (7) gives (7-5+7)%7 = 2. now % day is the
                // time since UTC midnight. An offset of 2 days + 10 h − 15 h at 15:00 UTC
                // therefore makes local time Saturday at 10:00. The largest offset, about
                // 554,400,000, still fits in an int.
                int days = (weekday - Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.DAY_OF_WEEK) + 7) % 7;
                // a zone this far ahead of UTC makes today that weekday, at 10 AM
                TimeZone.setDefault(new SimpleTimeZone((int) (days * day + 10 * hour - now % day), "ahead"));
                run();
                // From 10 AM on Saturday or Sunday, 4 PM the next day is 6 + 24 = 30 hours away.
                // The 1000 ms tolerance covers the gap between this test's clock read and the
                // service's.
                assertEquals(30 * hour, alarm().triggerAtTime - now, 1000);
            }
        } finally {
            // The default zone and locale are JVM-wide, so both are restored even when an
            // assertion fails, or later tests would inherit them.
            TimeZone.setDefault(zone);
            Locale.setDefault(locale);
        }
    }
}
