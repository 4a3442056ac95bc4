/*
 * Posts a notification with id 2 using the player's custom layout, titled with the current video's
 * file name. Its four buttons send "DO" extras to PlayAudio. The context, views, builder and
 * manager are all static, so each new instance replaces what bindActions and later code see.
 * NotificationReturnSlot constructs it on each launch.
 */
package rich.maxplayer.app.AppCont.player;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import java.io.File;

import rich.maxplayer.app.R;

public class PopupNotifier {
    /**
     * bindActions reads this field, so it must be set by the constructor before bindActions runs.
     */
    public static Context context;
    public static RemoteViews views;
    public static String fileName;
    public static NotificationManager notificationManager;
    public static NotificationCompat.Builder builder;

    public PopupNotifier(Context context) {
        PopupNotifier.context = context;
        // Built without a channel id. From API 26 the system needs a channel for the notification
        // to appear.
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context);
        notificationBuilder.setContentTitle("Video Popup player");
        notificationBuilder.setSmallIcon(R.drawable.app_icon);
        notificationBuilder.setOngoing(true);
        notificationBuilder.setAutoCancel(true);
        builder = notificationBuilder;
        views = new RemoteViews(context.getPackageName(), R.layout.notification_main);

        try {
            // The title is the bare file name. A null currentVideoPath makes the File constructor
            // throw, and the notification is posted without a title.
            fileName = new File(MainActivity.currentVideoPath).getName();
            views.setTextViewText(R.id.notification_title, fileName);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Buttons are bound before setContent and notify, so the posted notification already
        // carries its click intents.
        bindActions(views);
        builder.setContent(views);
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Id 2 is separate from PlayAudio's 101, so PlayAudio's cancelNotification and
        // stopForeground leave this notification in place.
        notificationManager.notify(2, builder.build());
    }

    /**
     * Request codes 0, 1, 2 and 4 keep the four PendingIntents apart, because intents that differ
     * only in extras otherwise resolve to the same one.
     */
    public static void bindActions(RemoteViews remoteViews) {
        Intent playIntent = new Intent(context, PlayAudio.class);
        playIntent.putExtra("DO", "playpause");
        remoteViews.setOnClickPendingIntent(R.id.notification_play, PendingIntent.getService(context, 0, playIntent, 0));

        Intent stopIntent = new Intent(context, PlayAudio.class);
        stopIntent.putExtra("DO", "stop");
        remoteViews.setOnClickPendingIntent(R.id.notification_stop, PendingIntent.getService(context, 1, stopIntent, 0));

        Intent openIntent = new Intent(context, PlayAudio.class);
        openIntent.putExtra("DO", "openvideo");
        remoteViews.setOnClickPendingIntent(R.id.notification_openvideo, PendingIntent.getService(context, 2, openIntent, 0));

        Intent nextIntent = new Intent(context, PlayAudio.class);
        nextIntent.putExtra("DO", "next");
        remoteViews.setOnClickPendingIntent(R.id.notification_next, PendingIntent.getService(context, 4, nextIntent, 0));
    }
}
