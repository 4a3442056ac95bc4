/*
 * A started service that plays the current video's audio in the background with MediaPlayer and is
 * controlled through notification buttons that send intents back to it. A start request builds a
 * player for MainActivity.currentVideoPath, seeks it to the video view's position, and posts the
 * notification with id 101. From API 16 up, requests are told apart by intent action; below that,
 * by a "DO" extra. The player, path, clip index and play state are static, and PhoneCallListener,
 * PlaybackCompletionListener and MainActivity read or drive them directly. playNext and
 * PlaybackCompletionListener pick the next non-video entry of GalleryAdapter.clips and pass it to
 * playTrack, which reloads the one player.
 */
package rich.maxplayer.app.AppCont.player;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.service.notification.StatusBarNotification;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.widget.RemoteViews;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;

import java.io.File;
import java.io.IOException;

import rich.maxplayer.app.AppCont.inputgallary.gallery.GalleryAdapter;
import rich.maxplayer.app.R;

public class PlayAudio extends Service {
    /**
     * The single player every command works on. PhoneCallListener pauses and resumes it directly.
     * It is null until a start request creates it.
     */
    public static MediaPlayer mediaPlayer = null;
    public static String currentPath = null;
    /**
     * Set to 100 by each start command and to 40 by openVideo just before MainActivity is
     * reopened.
     */
    public static int playState = 1;
    /**
     * Index into GalleryAdapter.clips of the clip now loaded. It comes from the "currentSongIndex"
     * extra on start and from playTrack afterwards.
     */
    static int currentIndex = 0;
    /**
     * Set in onCreate and cleared in onDestroy, so it is non-null only while the service exists.
     */
    static PlayAudio instance;
    private final String serviceTag = "NotificationService";
    String action;
    NotificationManager notificationManager;
    /**
     * createNotification fills this builder, used from API 16 up; showNotification fills
     * compatBuilder, used below that. Updates rebuild whichever matches the running SDK.
     */
    public NotificationCompat.Builder builder;
    NotificationCompat.Builder compatBuilder;
    /**
     * The notification's custom layout. playTrack, togglePlayPause and PlaybackCompletionListener
     * change its title or play icon and then re-post id 101 for the change to appear.
     */
    RemoteViews remoteViews;
    PhoneStateListener phoneStateListener;
    /**
     * Clips that failed to start in a row; playTrack stops after trying each clip once.
     */
    int failedTracks = 0;

    @Override //  android.app.Service
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override //  android.app.Service
    public void onCreate() {
        super.onCreate();
        instance = this;
        // Any exception while registering the call listener is swallowed, and the service then
        // plays without pausing for calls.
        try {
            phoneStateListener = new PhoneCallListener(this);
            TelephonyManager telephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
            if (telephonyManager != null) {
                telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
            }
        } catch (Exception unused) {
        }
    }

    @Override //  android.app.Service
    public void onDestroy() {
        instance = null;
        // The call-state listener goes with the service, so later calls leave the player alone.
        TelephonyManager telephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        if (telephonyManager != null) {
            telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
        }
        super.onDestroy();
    }

    @SuppressLint({"WrongConstant"})
    @Override //  android.app.Service
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Set before dispatch, so button commands as well as start requests leave playState at
        // 100.
        playState = 100;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            handleCommand(intent);
        } else {
            handleIntent(intent);
        }
        // START_NOT_STICKY keeps the system from recreating the service after killing it. Playback
        // is not resumed automatically.
        return START_NOT_STICKY;
    }

    @SuppressLint({"WrongConstant"})
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void handleIntent(Intent intent) {
        MediaPlayer player;
        // Start request. The clip index comes from "currentSongIndex" and defaults to 0.
        if (intent.getAction().equals("rich.maxplayer.app.customnotification.action.startforeground")) {
            currentIndex = intent.getIntExtra("currentSongIndex", 0);
            // The popup flag is consumed here by resetting it to false. In popup mode the player
            // is built with setDataSource and a synchronous prepare; otherwise MediaPlayer.create
            // builds it.
            if (MainActivity.isPopupMode) {
                MainActivity.isPopupMode = false;
                currentPath = MainActivity.currentVideoPath;
                mediaPlayer = new MediaPlayer();
                if (currentPath == null) {
                    Toast.makeText(getApplicationContext(), "Audio Format Not Supported in background for this video.", Toast.LENGTH_LONG).show();
                    stopSelf();
                }
                // With a null path, setDataSource throws. The catch below reports the failure,
                // stops the service and returns.
                try {
                    mediaPlayer.setDataSource(currentPath);
                    mediaPlayer.prepare();
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(getApplicationContext(), "Audio Format Not Supported in background for this video.", Toast.LENGTH_LONG).show();
                    stopSelf();
                    return;
                }
            } else {
                currentPath = MainActivity.currentVideoPath;
                try {
                    // MediaPlayer.create returns an already prepared player, or null for a file it
                    // cannot open. Uri.parse on a null path throws the NullPointerException caught
                    // here.
                    player = MediaPlayer.create(this, Uri.parse(currentPath));
                    mediaPlayer = player;
                } catch (NullPointerException unused) {
                    Toast.makeText(getApplicationContext(), "Audio Format Not Supported in background for this video.", Toast.LENGTH_LONG).show();
                    stopSelf();
                    return;
                }
            }
            if (mediaPlayer != null) {
                // Resumes the audio at the millisecond position the video view had reached.
                mediaPlayer.seekTo(MainActivity.videoView.getCurrentPosition());
                mediaPlayer.start();
            }
            // isPlaying right after start is the test for whether this format plays without a
            // video surface; no player at all is reported the same way.
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                createNotification(this);
                setCompletionListener(mediaPlayer);
            } else {
                Toast.makeText(getApplicationContext(), "Audio Format Not Supported in background for this video.", Toast.LENGTH_LONG).show();
                stopSelf();
            }
        } else if (intent.getAction().equals("rich.maxplayer.app.customnotification.action.open")) {
            openVideo();
        } else if (intent.getAction().equals("rich.maxplayer.app.customnotification.action.play")) {
            togglePlayPause();
        } else if (intent.getAction().equals("rich.maxplayer.app.customnotification.action.next")) {
            playNext();
        } else if (intent.getAction().equals("rich.maxplayer.app.customnotification.action.stopforeground")) {
            stopPlayback();
        }
    }

    /**
     * The listener decides from MainActivity.repeatMode whether to replay, advance or only switch
     * the icon when a clip ends.
     */
    private void setCompletionListener(MediaPlayer player) {
        player.setOnCompletionListener(new PlaybackCompletionListener(this));
    }

    /**
     * Each button gets its own request code (0, 1, 2, 4). The four intents differ only in extras,
     * and Intent.filterEquals ignores extras, so a shared code would make every button resolve to
     * one PendingIntent carrying a single "DO" value.
     */
    public static void bindActions(RemoteViews views, PlayAudio service) {
        Intent playIntent = new Intent(service, PlayAudio.class);
        playIntent.putExtra("DO", "playpause");
        views.setOnClickPendingIntent(R.id.notification_play, PendingIntent.getService(service, 0, playIntent, 0));

        Intent stopIntent = new Intent(service, PlayAudio.class);
        stopIntent.putExtra("DO", "stop");
        views.setOnClickPendingIntent(R.id.notification_stop, PendingIntent.getService(service, 1, stopIntent, 0));

        Intent openIntent = new Intent(service, PlayAudio.class);
        openIntent.putExtra("DO", "openvideo");
        views.setOnClickPendingIntent(R.id.notification_openvideo, PendingIntent.getService(service, 2, openIntent, 0));

        Intent nextIntent = new Intent(service, PlayAudio.class);
        nextIntent.putExtra("DO", "next");
        views.setOnClickPendingIntent(R.id.notification_next, PendingIntent.getService(service, 4, nextIntent, 0));
    }

    /**
     * Pre-API-16 notification. It is posted with notify rather than startForeground, and it stores
     * compatBuilder and remoteViews for later updates.
     */
    @SuppressLint({"WrongConstant"})
    private void showNotification(PlayAudio playAudio) {
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(playAudio);
        notificationBuilder.setContentTitle("Video Popup player");
        notificationBuilder.setSmallIcon(R.drawable.app_icon);
        notificationBuilder.setOngoing(true);
        notificationBuilder.setAutoCancel(true);
        compatBuilder = notificationBuilder;
        remoteViews = new RemoteViews(playAudio.getPackageName(), R.layout.notification_main);
        try {
            // A null currentVideoPath makes the File constructor throw. The catch leaves the title
            // unset and the icon unchanged.
            remoteViews.setTextViewText(R.id.notification_title, new File(MainActivity.currentVideoPath).getName());
            remoteViews.setImageViewResource(R.id.notification_play, R.drawable.ic_notification_pause);
        } catch (Exception e) {
            e.printStackTrace();
        }
        bindActions(remoteViews,playAudio);
        compatBuilder.setContent(remoteViews);
        notificationManager = (NotificationManager) playAudio.getSystemService(NOTIFICATION_SERVICE);
        NotificationManager manager = notificationManager;
        NotificationCompat.Builder activeBuilder = compatBuilder;
        manager.notify(101, activeBuilder.build());
    }


    /**
     * Pre-API-16 counterpart of handleIntent. It dispatches on the "DO" extra ("Started",
     * "playpause", "stop", "next", "openvideo") instead of the intent action.
     */
    @SuppressLint({"WrongConstant"})
    private void handleCommand(Intent intent){
        MediaPlayer player;
        action = (String) intent.getExtras().get("DO");
        playState = 100;
        if (action.equals("Started")) {
            currentIndex = intent.getIntExtra("currentSongIndex",0);
            if(MainActivity.isPopupMode) {
                MainActivity.isPopupMode = false;
                currentPath = MainActivity.currentVideoPath;
                mediaPlayer = new MediaPlayer();
                try {
                    mediaPlayer.setDataSource(currentPath);
                    mediaPlayer.prepare();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else {
                currentPath = MainActivity.currentVideoPath;
                player  = MediaPlayer.create(this, Uri.parse(currentPath));
                mediaPlayer = player;
            }
            mediaPlayer.seekTo(MainActivity.videoView.getCurrentPosition());
            mediaPlayer.start();
            if(mediaPlayer.isPlaying()){
                showNotification(this);
                setCompletionListener(mediaPlayer);
            }
            else{
                Toast.makeText(getApplicationContext(),"Audio Format Not Supported in background for this video.",Toast.LENGTH_LONG).show();
                stopSelf();
            }
        } else if (action.equals("playpause")) {
            togglePlayPause();
        } else  if(action.equals("stop")){
            stopPlayback();
        }
        else  if(action.equals("next")){
            playNext();
        }
        else if(action.equals("openvideo")){
            this.openVideo();
        }
    }

    /**
     * Builds the API 16+ notification and makes the service foreground. From API 26 a notification
     * must name an existing channel, so the channel with channelId is created first. Creating it
     * again on a later start does not add a second channel.
     */
    @SuppressLint({"WrongConstant"})
    private void createNotification(PlayAudio playAudio) {
        this.notificationManager = (NotificationManager) playAudio.getSystemService(NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel(this.channelId, "NOTIFICATION_CHANNEL_NAME", NotificationManager.IMPORTANCE_HIGH);
            notificationChannel.enableLights(true);
            notificationChannel.setLightColor(Color.RED);
            this.notificationManager.createNotificationChannel(notificationChannel);
        }
        this.remoteViews = new RemoteViews(playAudio.getPackageName(), R.layout.notification_main);
        try {
            this.remoteViews.setTextViewText(R.id.notification_title, new File(MainActivity.currentVideoPath).getName());
            this.remoteViews.setImageViewResource(R.id.notification_play, R.drawable.ic_notification_pause);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // These four intents differ by action, which filterEquals compares, so they stay distinct
        // PendingIntents even though all use request code 0.
        Intent playIntent = new Intent(this, PlayAudio.class);
        playIntent.setAction("rich.maxplayer.app.customnotification.action.play");
        this.remoteViews.setOnClickPendingIntent(R.id.notification_play, PendingIntent.getService(this, 0, playIntent, 0));

        Intent nextIntent = new Intent(this, PlayAudio.class);
        nextIntent.setAction("rich.maxplayer.app.customnotification.action.next");
        this.remoteViews.setOnClickPendingIntent(R.id.notification_next, PendingIntent.getService(this, 0, nextIntent, 0));

        Intent stopIntent = new Intent(this, PlayAudio.class);
        stopIntent.setAction("rich.maxplayer.app.customnotification.action.stopforeground");
        this.remoteViews.setOnClickPendingIntent(R.id.notification_stop, PendingIntent.getService(this, 0, stopIntent, 0));

        Intent openIntent = new Intent(this, PlayAudio.class);
        openIntent.setAction("rich.maxplayer.app.customnotification.action.open");
        this.remoteViews.setOnClickPendingIntent(R.id.notification_openvideo, PendingIntent.getService(this, 0, openIntent, 0));

        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, this.channelId);
        notificationBuilder.setContent(this.remoteViews);
        notificationBuilder.setWhen(System.currentTimeMillis());
        notificationBuilder.setOngoing(true);
        // Ongoing and not auto-cancelled, so the notification cannot be swiped or tapped away; the
        // stop button removes it through stopPlayback.
        notificationBuilder.setAutoCancel(false);
        notificationBuilder.setSmallIcon(R.drawable.app_icon);
        this.builder = notificationBuilder;
        // Posted as the foreground notification, so the system keeps the service playing while
        // the app is in the background. Later notify calls with id 101 update it.
        startForeground(101, this.builder.build());
    }

    @SuppressLint({"WrongConstant"})
    void playTrack(int index) {
        // An index outside the list makes get throw, and playback falls back to the first clip.
        try {
            currentPath = GalleryAdapter.clips.get(index).path;
            currentIndex = index;
        } catch (Exception e) {
            currentPath = GalleryAdapter.clips.get(0).path;
            currentIndex = 0;
        }

        // reset returns the player to its idle state so the same instance can take a new source,
        // and prepare then loads it synchronously. Failures are only logged here; the isPlaying
        // check below deals with a clip that did not start.
        try {
            mediaPlayer.reset();
            mediaPlayer.setDataSource(currentPath);
            mediaPlayer.prepare();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (SecurityException e2) {
            e2.printStackTrace();
        } catch (IllegalStateException e3) {
            e3.printStackTrace();
        } catch (IOException e4) {
            e4.printStackTrace();
        }
        mediaPlayer.start();
        // Updates the title and pause icon and re-posts id 101 so the visible notification is
        // replaced. Below API 16 compatBuilder is used, otherwise builder.
        try {
            remoteViews.setTextViewText(R.id.notification_title,  new File(currentPath).getName());
            remoteViews.setImageViewResource(R.id.notification_play, R.drawable.ic_notification_pause);
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                NotificationManager manager = notificationManager;
                NotificationCompat.Builder activeBuilder = compatBuilder;
                manager.notify(101, activeBuilder.build());
            } else {
                notificationManager.notify(101, builder.build());
            }
        } catch (Exception e5) {
            e5.printStackTrace();
        }
        // A clip that does not start is reported and skipped by advancing to the next one. Once
        // every clip has failed in a row, playback stops instead.
        if(!mediaPlayer.isPlaying())
        {
            Toast.makeText(getApplicationContext(),"Audio Format Not Supported in background for this video.",Toast.LENGTH_LONG).show();
            // Worked example with 5 clips: failures one to four each call playNext, which calls
            // playTrack again. On the fifth failure the counter reaches 5, which is not below 5,
            // so it resets and playback stops.
            if(++failedTracks < GalleryAdapter.clips.size())
            {
                playNext();
            }
            else
            {
                failedTracks = 0;
                stopPlayback();
            }
        }
        else
        {
            failedTracks = 0;
        }
    }


    @SuppressLint({"ShowToast", "WrongConstant"})
    void playNext(){

        if(mediaPlayer == null)
        {
            cancelNotification();
            stopSelf();

        }
        else
        {
            if(currentIndex < GalleryAdapter.clips.size()-1)
            {
                int position;
                if(!GalleryAdapter.clips.get(currentIndex+1).isVideo()){
                    position = currentIndex+1;
                    playTrack(position);
                }
                else{
                    if(currentIndex < GalleryAdapter.clips.size()-2){
                        position = currentIndex+2;
                        playTrack(position);
                    }
                    else {
                        Toast.makeText(this, "First Video of Folder", Toast.LENGTH_SHORT).show();
                        playTrack(0);
                    }
                }
            } else {
                Toast.makeText(this, "First Video of Folder", Toast.LENGTH_SHORT).show();
                playTrack(0);
            }
        }
    }

    /**
     * Scans this app's posted notifications for the given id. getActiveNotifications exists only
     * from API 23, which is why cancelNotification checks the version before calling this.
     */
    boolean isNotificationActive(int notificationId){
        for (StatusBarNotification activeNotification : notificationManager.getActiveNotifications()) {
            if (activeNotification.getId() == notificationId) {
                return true;
            }
        }
        return false;
    }

    /**
     * Does nothing when no notification manager was ever fetched. From API 23 it also returns
     * early if notification 101 is not showing.
     */
    public void cancelNotification() {
        if(notificationManager != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (!isNotificationActive(101))
                    return;
            }
            notificationManager.cancel(101);
        }
    }

    /**
     * The same id names both the channel and the builder's channel in createNotification. From API
     * 26 the two must match for the notification to appear.
     */
    private final String channelId = "100001";
    @SuppressLint({"WrongConstant"})
    void openVideo()
    {
        // Collapses the notification shade so the reopened activity is visible.
        sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
        // The activity is reopened only when a player exists. Either way, the notification is
        // cancelled and the service stops.
        if(mediaPlayer != null) {
            playState = 40;
            Intent intent = new Intent(this, MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }

        cancelNotification();
        stopSelf();

    }


    void togglePlayPause()
    {
        // Without a player there is nothing to toggle, so the notification is removed and the
        // service ends.
        if(mediaPlayer == null)
        {
            cancelNotification();
            stopSelf();

        }
        else
        {
            // A playing player is paused and shows the play icon; a paused one starts again and
            // shows the pause icon.
            try
            {
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.pause();
                    remoteViews.setImageViewResource(R.id.notification_play, R.drawable.ic_notification_play);
                } else {
                    mediaPlayer.start();
                    remoteViews.setImageViewResource(R.id.notification_play, R.drawable.ic_notification_pause);
                }
            }
            catch (Exception e){
                e.printStackTrace();
            }

            // RemoteViews changes show only after a notify, so id 101 is re-posted with the
            // builder matching the running SDK.
            if(Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN)
                notificationManager.notify(101, compatBuilder.build());
            else
                notificationManager.notify(101, builder.build());
        }
    }

    void stopPlayback() {
        // Stops the audio, removes notification 101, leaves the foreground state (true also drops
        // its notification) and ends the service, in that order.
        sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
        if(mediaPlayer != null) {
            try {
                mediaPlayer.stop();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        cancelNotification();
        stopForeground(true);
        stopSelf();
    }
}
