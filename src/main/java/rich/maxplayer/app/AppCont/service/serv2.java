/*
 * Runs a floating video popup as a Service. onCreate measures the screen, builds the window
 * parameters, inflates the overlay through createOverlay and registers the home-key, gesture,
 * notification and call-state listeners. onStartCommand picks the clip from launchMode and the
 * "mode" extra, starts the VodView, and schedules the progress updater and the 20 s controls-hide
 * task. Each control is handled by its own listener class, which receives this service and reads
 * or writes its package-private fields, so those fields are the state they share.
 * startAudioFallback and playAudioAt move playback to a separate MediaPlayer with an ongoing
 * notification; when that player fails to start, stopForUnsupportedAudio frees the slot and stops
 * the service.
 */
package rich.maxplayer.app.AppCont.service;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import rich.maxplayer.app.R;
import rich.maxplayer.app.AppCont.inputgallary.gallery.GalleryActivityNew;
import rich.maxplayer.app.AppCont.inputgallary.gallery.GalleryAdapter;
import rich.maxplayer.app.AppCont.player.MainActivity;
import rich.maxplayer.app.AppCont.player.VodView;
import rich.maxplayer.app.AppCont.player.WindowOverlay;
import rich.maxplayer.app.AppCont.popupvideo.HomeKeyWatcher;
import rich.maxplayer.app.AppCont.popupvideo.SubtitleView;
import rich.maxplayer.app.AppCont.setting.AppPreferences;
import rich.maxplayer.app.SplashExit.activities.SecondSplashActivity;

/**
 * Implements the seek-bar callbacks, which drive seeking, and the info callback, which builds the
 * subtitle track list.
 */
public class serv2 extends Service implements SeekBar.OnSeekBarChangeListener, MediaPlayer.OnInfoListener {
    /**
     * Path of the clip now loaded. It is static so that the close listener and
     * stopForUnsupportedAudio can clear it to null, and the notification builders read its file
     * name from it.
     */
    public static String currentPath = null;
    /**
     * Set to this service in onCreate, and cleared to null by the close listener and by
     * stopForUnsupportedAudio.
     */
    public static Context appContext = null;
    public static AppPreferences settings;
    /**
     * Picks the repeat icon: 0 shows repeat_off, 1 repeat_all and 2 repeat_once. cycleRepeatMode
     * steps 0, 1, 2, 0, and the non-popup start path reads it from the repeatCounter extra.
     */
    static int repeatMode = 0;
    /**
     * These three saved values are copied into hasSubtitles, currentIndex and subtitleVisible by
     * createOverlay only when launchMode is 400.
     */
    static boolean savedHasSubtitles;
    static int savedIndex;
    static boolean savedSubtitleVisible;
    /**
     * This class only ever sets it to true, in stopForUnsupportedAudio.
     */
    static Boolean audioOnly = Boolean.valueOf(false);
    /**
     * Set from currentPath by both non-resume branches of onStartCommand.
     */
    public static String lastPlayedPath = "";
    /**
     * Millisecond position passed between the audio player and the video. startAudioFallback seeks
     * the audio to it, and the launchMode 400 start copies the audio position back into it before
     * seeking the video.
     */
    public static int seekPosition = 0;
    /**
     * The value 400 makes createOverlay and onStartCommand restore the saved clip instead of
     * reading a new one; onStartCommand resets it to 0 after use.
     */
    public static int launchMode;
    public boolean muted;
    Button closeButton;
    ScaleGestureDetector scaleDetector;
    GestureDetector gestureDetector;
    HomeKeyWatcher homeKeyWatcher;
    NotificationCompat.Builder notificationBuilder;
    MediaPlayer audioPlayer;
    /**
     * Built in createOverlay as a ControlsVisibilityTask. It must exist before onStartCommand
     * posts it and before the close listener removes it.
     */
    Runnable hideControlsTask;
    MediaPlayer trackPlayer;
    /**
     * Runs hideControlsTask 20 s after each start and after each single tap.
     */
    Handler hideHandler = new Handler();
    Button fullscreenButton;
    LinearLayout controlsBar;
    RelativeLayout videoContainer;
    /**
     * clipHeight and clipWidth are compared in applyWindowState and ScaleListener to pick
     * popupHeight or popupWidth as the base size.
     */
    int clipHeight;
    Handler uiHandler = new Handler();
    Button hideButton;
    int screenHeight;
    int screenWidth;
    /**
     * Counts the audio and video tracks, plus any other non-text track that comes before the first
     * text track. onInfo and showSubtitleDialog subtract (otherTrackCount - 1) from a global track
     * index to get a dialog row.
     */
    int otherTrackCount = 0;
    NotificationManager notificationManager;
    /**
     * Popup width divided by height; applyWindowState gets the window height as width /
     * aspectRatio.
     */
    float aspectRatio;
    Button playPauseButton;
    Button nextVideoButton;
    Button subtitleToggleButton;
    Button repeatButton;
    RelativeLayout controlsLayout;
    WindowOverlay playerController;
    Button previousVideoButton;
    int clipWidth;
    Button appButton;
    Button muteButton;
    int zoomStep = 1;
    View overlayView;
    /**
     * Index into getTrackInfo of the text track that onInfo selected. onInfo treats 0 as no track
     * selected and then hides the subtitle controls.
     */
    int selectedTrack = 0;
    TextView subtitleLabel;
    SubtitleView subtitleView;
    TextView currentTimeText;
    TextView durationText;
    SeekBar seekBar;
    VodView videoView;
    WindowManager windowManager;
    protected boolean audioOnlyActive = false;
    Thread fullscreenWaitThread;
    PhoneStateListener phoneStateListener;
    WindowManager.LayoutParams overlayParams;
    /**
     * Rows for the track dialog. Row 0 is always "Disable", followed by one row per timed-text
     * track; onInfo rebuilds the list on each call.
     */
    ArrayList<String> subtitleTracks = new ArrayList<>();
    boolean hasSubtitles = false;
    boolean subtitleVisible = false;
    /**
     * Used as both the notification id and the PendingIntent request code in
     * showAudioNotification. The close listener cancels 2 when backgroundPlayback is false.
     */
    protected int notificationId = 2;
    protected boolean isPaused = false;
    /**
     * applyWindowState clears this only while fullscreenWaitThread is alive.
     */
    Boolean fullscreenWaiting = Boolean.valueOf(true);
    /**
     * Read from preferences in createOverlay unless launchMode is 400. onStartCommand uses it to
     * decide whether the audio player hands its position back to the video, and the close listener
     * uses it to pick which notification to cancel.
     */
    boolean backgroundPlayback = false;
    boolean muteTogglePending = false;
    TimeUtils timeFormatter;
    int currentIndex = 0;
    int lastState = 1;
    private boolean started = false;
    boolean fullscreenActive = false;
    /**
     * Holds the "mode" extra: "popup" takes the path from GalleryActivityNew.lastSelectedPath, and
     * any other value takes it from MainActivity.currentVideoPath.
     */
    String playMode = "";
    String lastPath = "";
    /**
     * Posted on uiHandler by scheduleProgressUpdate. It is removed while the seek bar is dragged
     * and again in onDestroy.
     */
    private Runnable progressUpdater = new Serv2ProgressUpdater(this);

    /**
     * The watcher is stopped in onDestroy; its events go to a PopupActionAdapter built on this
     * service.
     */
    private void setupHomeKeyWatcher() {
        this.homeKeyWatcher = new HomeKeyWatcher(this);
        this.homeKeyWatcher.setListener(new PopupActionAdapter(this));
        this.homeKeyWatcher.start();
    }

    /**
     * appContext, settings, timeFormatter, windowManager and overlayParams are all set before
     * createOverlay runs, because createOverlay reads each of them; moving that call earlier would
     * meet null fields.
     */
    @SuppressLint("WrongConstant")
    public void onCreate() {
        super.onCreate();
        timeFormatter = new TimeUtils();
        appContext = this;
        settings = AppPreferences.getInstance(this);
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        // The swap in the else branch makes screenWidth the landscape
        // width in either orientation.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            this.screenWidth = wm.getDefaultDisplay().getWidth();
            this.screenHeight = wm.getDefaultDisplay().getHeight();
        } else {
            this.screenWidth = wm.getDefaultDisplay().getHeight();
            this.screenHeight = wm.getDefaultDisplay().getWidth();
        }
        this.playerController = new WindowOverlay(this);
        // Before API 26 the window type is TYPE_PHONE. From 26 on, overlays must use
        // TYPE_APPLICATION_OVERLAY.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            this.overlayParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_PHONE,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, PixelFormat.TRANSLUCENT);
        } else {
            this.overlayParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, PixelFormat.TRANSLUCENT);
        }
        // With gravity CENTER, x and y offsets count from the screen centre.
        this.overlayParams.gravity = Gravity.CENTER;
        this.windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        this.createOverlay();
        setupHomeKeyWatcher();
        this.gestureDetector = new GestureDetector(this, new GestureListener());
        // Posts notification 500 on its own channel, showing only an icon and a title. It is
        // separate from ids 25 and 2, which the close listener cancels.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            this.notificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // On API 26+ the channel has to exist before notify.
                NotificationChannel serviceChannel = new NotificationChannel("220002", "NOTIFICATION_CHANNEL_NAME", NotificationManager.IMPORTANCE_HIGH);
                serviceChannel.enableLights(true);
                serviceChannel.setLightColor(Color.RED);
                this.notificationManager.createNotificationChannel(serviceChannel);
            }
            NotificationManager service = this.notificationManager;
            NotificationCompat.Builder builder = new NotificationCompat.Builder(this.getApplicationContext(), "220002");
            builder.setSmallIcon(R.drawable.abcd);
            builder.setContentTitle("Video Popup player");
            service.notify(500, builder.build());
        }
        // Call-state changes go to Serv2CallStateListener, and onDestroy unregisters it with
        // LISTEN_NONE. The null check covers devices that have no telephony service.
        this.phoneStateListener = new Serv2CallStateListener(this);
        TelephonyManager mgr = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
        if (mgr != null) {
            mgr.listen(this.phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
        }
    }

    @Override
    public void onDestroy() {
        // homeKeyWatcher may still be null if onCreate threw before setupHomeKeyWatcher.
        if (this.homeKeyWatcher != null) {
            this.homeKeyWatcher.stop();
        }
        // The window, the sound, the call listener and the posted tasks end with the service.
        if (this.overlayView.isAttachedToWindow()) {
            this.windowManager.removeView(this.overlayView);
        }
        // audioPlayer is created only by startAudioFallback, so it is still null if that method
        // never ran.
        if (this.audioPlayer != null) {
            this.audioPlayer.release();
        }
        TelephonyManager mgr = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
        if (mgr != null) {
            mgr.listen(this.phoneStateListener, PhoneStateListener.LISTEN_NONE);
        }
        this.uiHandler.removeCallbacks(this.progressUpdater);
        this.hideHandler.removeCallbacks(this.hideControlsTask);
        super.onDestroy();
    }

    /**
     * Loads entry position of GalleryAdapter.clips into the popup and starts it from zero, with
     * the seek bar reset to the 0..100 scale. An index outside the list decrements the popup count
     * and requests stopSelf.
     */
    final void playVideoAt(int position) {
        try {
            lastPath = GalleryAdapter.clips.get(position).path;
        } catch (Exception e) {
            GalleryActivityNew.popupCount--;
            stopSelf();
        }
        this.currentIndex = position;
        Uri videoUri = Uri.parse(lastPath);
        currentPath = lastPath;
        this.videoView.setVideoURI(videoUri);
        this.seekBar.setProgress(0);
        this.seekBar.setMax(100);
        this.videoView.start();
        // Each call posts progressUpdater once more; nothing here removes an earlier post first.
        this.scheduleProgressUpdate();
        this.playPauseButton.setBackgroundResource(R.drawable.exo_controls_pause);
    }

    /**
     * A repeatMode outside 0..2 leaves the icon as it was.
     */
    final void updateRepeatIcon() {
        Button updateRepeatIcon;
        if (repeatMode == 0) {
            updateRepeatIcon = this.repeatButton;
            updateRepeatIcon.setBackgroundResource(R.drawable.exo_ic_repeat_off);
        } else if (repeatMode == 1) {
            updateRepeatIcon = this.repeatButton;
            updateRepeatIcon.setBackgroundResource(R.drawable.exo_ic_repeat_all);
        } else if (repeatMode == 2) {
            updateRepeatIcon = this.repeatButton;
            updateRepeatIcon.setBackgroundResource(R.drawable.exo_ic_repeat_once);
        }
    }

    /**
     * Adding 0.5 before the int cast rounds to the nearest pixel: 100 dp at density 2.625 gives
     * 262.5 + 0.5 = 263 px.
     */
    public int dpToPx(int dp) {
        return (int) ((((float) dp) * getResources().getDisplayMetrics().density) + 0.5f);
    }

    /**
     * The icon is not refreshed here; updateRepeatIcon does that. A value outside 0..2 is left
     * unchanged.
     */
    final void cycleRepeatMode() {
        if (repeatMode == 0) {
            repeatMode = 1;
        } else if (repeatMode == 1) {
            repeatMode = 2;
        } else if (repeatMode == 2) {
            repeatMode = 0;
        }
        Log.e("DefaultServ", "repeatCounter==" + repeatMode);
    }

    /**
     * Plays entry position of GalleryAdapter.clips through audioPlayer, which has to exist
     * already, since only startAudioFallback creates it. An index outside the list falls back to
     * clip 0 and sets currentIndex to 0.
     */
    @SuppressLint("WrongConstant")
    final void playAudioAt(int position) {
        try {
            lastPath = GalleryAdapter.clips.get(position).path;
            this.currentIndex = position;
        } catch (Exception e) {
            lastPath = GalleryAdapter.clips.get(0).path;
            this.currentIndex = 0;
        }
        currentPath = lastPath;
        try {
            // reset returns the player to its idle state, so a new data source can be set on a
            // player that has already played.
            this.audioPlayer.reset();
            this.audioPlayer.setDataSource(currentPath);
            this.audioPlayer.prepare();
            // Started only once prepared; a clip that cannot be opened ends below.
            this.audioPlayer.start();
        } catch (IllegalArgumentException e2) {
            e2.printStackTrace();
        } catch (SecurityException e22) {
            e22.printStackTrace();
        } catch (IllegalStateException e222) {
            e222.printStackTrace();
        } catch (IOException e3) {
            e3.printStackTrace();
        }
        // isPlaying is the success test: an exception in any step above leaves it false, which
        // leads to stopForUnsupportedAudio.
        if (this.audioPlayer.isPlaying()) {
            try {
                if (this.muted) {
                    this.audioPlayer.setVolume(0.0f, 0.0f);
                }
            } catch (Exception ex) {
            }
            showPopupNotification(22);
            return;
        }
        stopForUnsupportedAudio();
    }

    /**
     * Reached when the clip does not play as audio. It marks audioOnly, posts notification
     * notificationId, shows a toast, frees the slot as the close for good does and stops the
     * service.
     */
    private void stopForUnsupportedAudio() {
        // showAudioNotification reads currentPath, so it has to run before currentPath is cleared
        // below.
        audioOnly = Boolean.valueOf(true);
        showAudioNotification(1);
        Toast.makeText(getApplicationContext(), "Audio Format Not Supported in background for this video.", Toast.LENGTH_LONG).show();
        GalleryActivityNew.popupCount--;
        GalleryActivityNew.serv2SlotFree = true;
        GalleryActivityNew.serv2StartMarker = 4;
        currentPath = null;
        appContext = null;
        stopSelf();
    }

    /**
     * Swaps the extension for .srt: /sdcard/a/clip.mp4 gives /sdcard/a/clip.srt. A path with no
     * dot makes lastIndexOf return -1, and substring then throws StringIndexOutOfBoundsException.
     */
    protected String subtitlePathFor(String videoPath) {
        return videoPath.substring(0, videoPath.lastIndexOf(".")) + ".srt";
    }

    @SuppressLint("InlinedApi")
    protected void showSubtitleDialog() {
        // A window type lets the dialog show from a Service, which has no activity token:
        // TYPE_APPLICATION_OVERLAY from API 26, as the popup uses, TYPE_SYSTEM_ALERT before.
        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.AlertDiaologcustom));
        builder.setTitle("Subtitle track");
        // The rows are copied from subtitleTracks as onInfo last built them, so the dialog shows
        // an empty list if onInfo has not run with hasSubtitles set.
        String[] temp = new String[this.subtitleTracks.size()];
        this.subtitleTracks.toArray(temp);
        // Maps the global track index back to the list row using the same offset as onInfo. With
        // tracks [video, audio, text], selectedTrack 2 and otherTrackCount 2 give row 2 - 1 =
        // 1, the first row after "Disable".
        builder.setSingleChoiceItems(temp, this.selectedTrack - (this.otherTrackCount - 1), new Serv2SubtitleTrackSelectListener(this));
        AlertDialog alert = builder.create();
        alert.getWindow().setType(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        alert.setCanceledOnTouchOutside(true);
        alert.show();
    }

    /**
     * Binds each view of popup_layout to a field, wires one listener object per control, claims
     * the popup slot in GalleryActivityNew and adds the overlay window.
     */
    @SuppressLint("WrongConstant")
    public void createOverlay() {
        this.overlayView = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.popup_layout, null);
        this.scaleDetector = new ScaleGestureDetector(this, new ScaleListener());
        this.videoView = (VodView) this.overlayView.findViewById(R.id.surface_view);
        this.seekBar = (SeekBar) this.overlayView.findViewById(R.id.seekBar);
        this.currentTimeText = (TextView) this.overlayView.findViewById(R.id.time_current);
        this.durationText = (TextView) this.overlayView.findViewById(R.id.player_end_time);
        this.repeatButton = (Button) this.overlayView.findViewById(R.id.repeat);
        this.muteButton = (Button) this.overlayView.findViewById(R.id.volume);
        this.playPauseButton = (Button) this.overlayView.findViewById(R.id.play_pause);
        this.controlsBar = (LinearLayout) this.overlayView.findViewById(R.id.control);
        this.controlsLayout = (RelativeLayout) this.overlayView.findViewById(R.id.video_container);
        this.nextVideoButton = (Button) this.overlayView.findViewById(R.id.lock);
        this.previousVideoButton = (Button) this.overlayView.findViewById(R.id.crop_fit);
        this.videoContainer = (RelativeLayout) this.overlayView.findViewById(R.id.surf_container);
        this.subtitleView = (SubtitleView) this.overlayView.findViewById(R.id.subtitles);
        this.subtitleLabel = (TextView) this.overlayView.findViewById(R.id.subtitleLabel);
        this.subtitleToggleButton = (Button) this.overlayView.findViewById(R.id.subtitle);
        this.fullscreenButton = (Button) this.overlayView.findViewById(R.id.fullscreen);
        this.seekBar.setOnSeekBarChangeListener(this);
        this.seekBar.setProgress(0);
        this.seekBar.setMax(100);
        this.appButton = (Button) this.overlayView.findViewById(R.id.rotate);
        long duration = this.videoView.getDuration();
        long currentPos = this.videoView.getCurrentPosition();
        this.currentTimeText.setText(this.timeFormatter.formatTime(currentPos) + "");
        this.durationText.setText(this.timeFormatter.formatTime(duration) + "");
        this.windowManager.getDefaultDisplay().getWidth();
        this.windowManager.getDefaultDisplay().getHeight();
        // Must be built before onStartCommand posts it on hideHandler.
        this.hideControlsTask = new ControlsVisibilityTask(this);
        // launchMode 400 restores index and subtitle state from the static saved fields. Only the
        // other branch refreshes backgroundPlayback from preferences.
        if (launchMode == 400) {
            this.currentIndex = savedIndex;
            this.subtitleVisible = savedSubtitleVisible;
            this.hasSubtitles = savedHasSubtitles;
        } else {
            this.backgroundPlayback = settings.isBackgroundPlayingPopup();
            this.subtitleVisible = settings.isSubtitle();
            this.currentIndex = GalleryAdapter.selectedPosition;
            this.hasSubtitles = settings.isInternalSubtitle();
        }
        // Subtitles are only made visible here, never hidden; onStartCommand hides them on every
        // start.
        if (this.subtitleVisible) {
            this.subtitleView.setVisibility(View.VISIBLE);
        }
        this.fullscreenButton.setOnClickListener(new Serv2FullscreenClickListener(this));
        this.videoView.setOnErrorListener(new NextVideoOnErrorListener(this));
        this.nextVideoButton.setOnClickListener(new NextVideoClickListener(this));
        this.previousVideoButton.setOnClickListener(new PreviousVideoClickListener(this));
        this.repeatButton.setOnClickListener(new Serv2RepeatClickListener(this));
        this.subtitleToggleButton.setOnClickListener(new Serv2SubtitleClickListener(this));
        this.videoView.setOnCompletionListener(new Serv2CompletionListener(this));
        this.muteButton.setOnClickListener(new Serv2MuteClickListener(this));
        this.playPauseButton.setOnClickListener(new Serv2PlayPauseClickListener(this));
        this.appButton.setOnClickListener(new HomeLaunchClickListener(this));
        this.hideButton = (Button) this.overlayView.findViewById(R.id.close);
        this.closeButton = (Button) this.overlayView.findViewById(R.id.extra);
        this.hideButton.setOnClickListener(new Serv2HideClickListener(this));
        this.closeButton.setOnClickListener(new Serv2CloseClickListener(this));
        // Claims the serv2 slot, marks servSlotFree false and serv3SlotFree true; both close paths
        // set serv2SlotFree back to true.
        GalleryActivityNew.servSlotFree = false;
        GalleryActivityNew.serv2SlotFree = false;
        GalleryActivityNew.serv3SlotFree = true;
        this.overlayView.setOnTouchListener(new PopupDragListener(this));
        // An addView failure is swallowed, which leaves overlayView built but detached; onDestroy
        // checks isAttachedToWindow before removing it.
        try {
            this.windowManager.addView(this.overlayView, this.overlayParams);
        } catch (Exception e) {
        }
    }

    @SuppressLint("WrongConstant")
    protected void showPopupNotification(int id) {
        NotificationChannel notificationChannel;
        // Notification id is always 25, whatever id is passed. Serv2CloseClickListener cancels 25 when
        // backgroundPlayback is true.
        this.notificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationChannel = new NotificationChannel("20002", "NOTIFICATION_CHANNEL_NAME", NotificationManager.IMPORTANCE_HIGH);
            notificationChannel.enableLights(true);
            notificationChannel.setLightColor(Color.RED);
            this.notificationManager.createNotificationChannel(notificationChannel);
        }
        // Tapping the notification opens StartService2 through PendingIntent.getActivity.
        Intent intent = new Intent(this, StartService2.class);
        // FLAG_ACTIVITY_NEW_TASK is required when starting an activity from a
        // non-activity context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        this.notificationBuilder = new NotificationCompat.Builder(this, "20002");
        this.notificationBuilder.setContentTitle("Video Popup Player");
        this.notificationBuilder.setContentText(new File(currentPath).getName());
        this.notificationBuilder.setTicker("Notification!");
        this.notificationBuilder.setWhen(System.currentTimeMillis());
        // Request code 5 with flags 0 reuses a matching PendingIntent as it stands, while
        // showAudioNotification passes FLAG_UPDATE_CURRENT.
        this.notificationBuilder.setContentIntent(PendingIntent.getActivity(this, 5, intent, 0));
        // Ongoing and not auto-cancelled, so the notification stays until it is cancelled by id.
        this.notificationBuilder.setOngoing(true);
        this.notificationBuilder.setAutoCancel(false);
        this.notificationBuilder.setSmallIcon(R.drawable.abcd);
        this.notificationManager.notify(25, this.notificationBuilder.build());
    }

    /**
     * When fullscreenActive is set, leaves fullscreen: it restores portrait on the activity chosen
     * by settings.counter, hides the controller and shrinks the window back to a centred popup.
     * Otherwise it makes all nine control buttons clickable and fully opaque again, and clears
     * fullscreenWaiting if the wait thread is still alive.
     */
    @SuppressLint({"NewApi", "WrongConstant"})
    public void applyWindowState() {
        if (this.fullscreenActive) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                settings.active = false;
                if (settings.counter == 1) {
                    Log.e("fullscreen", "GalleryActivityNew.navigation==null");
                    SecondSplashActivity.instance.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
                }
                if (settings.counter == 2) {
                    Log.e("fullscreen", "else  inisde");
                    GalleryActivityNew.instance.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
                }
            }
            this.fullscreenActive = false;
            this.playerController.hide();
            this.videoContainer.setBackgroundResource(R.color.player_shader);
            this.fullscreenButton.setBackgroundResource(R.drawable.ic_fullscreen_off);
            // A clip taller than wide uses popupHeight dp as the width base, any other clip uses
            // popupWidth, and the height follows from the aspect ratio. Example: 200 dp at density
            // 2 gives 400 px wide, and aspectRatio 1.778 gives 400 / 1.778 = 225 px high.
            if (this.clipHeight > this.clipWidth) {
                this.overlayParams.x = 0;
                this.overlayParams.y = 0;
                this.overlayParams.gravity = Gravity.CENTER;
                this.overlayParams.width = this.dpToPx(AppUtils.popupHeight);
                this.overlayParams.height = (int) (((float) this.overlayParams.width) / this.aspectRatio);
                this.videoView.setSurfaceSize(this.overlayParams.width, this.overlayParams.height);
                // updateViewLayout throws IllegalArgumentException when the overlay is not
                // attached; this branch ignores it.
                try {
                    this.windowManager.updateViewLayout(this.overlayView, this.overlayParams);
                    return;
                } catch (IllegalArgumentException e) {
                    return;
                }
            }
            this.overlayParams.x = 0;
            this.overlayParams.y = 0;
            this.overlayParams.gravity = Gravity.CENTER;
            this.overlayParams.width = this.dpToPx(AppUtils.popupWidth);
            this.overlayParams.height = (int) (((float) this.overlayParams.width) / this.aspectRatio);
            this.videoView.setSurfaceSize(this.overlayParams.width, this.overlayParams.height);
            this.windowManager.updateViewLayout(this.overlayView, this.overlayParams);
            return;
        }
        // Not in fullscreen: every control is restored to clickable and full alpha.
        this.fullscreenButton.setClickable(true);
        this.appButton.setClickable(true);
        this.hideButton.setClickable(true);
        this.previousVideoButton.setClickable(true);
        this.nextVideoButton.setClickable(true);
        this.playPauseButton.setClickable(true);
        this.repeatButton.setClickable(true);
        this.muteButton.setClickable(true);
        this.closeButton.setClickable(true);
        this.fullscreenButton.setAlpha(1.0f);
        this.appButton.setAlpha(1.0f);
        this.hideButton.setAlpha(1.0f);
        this.previousVideoButton.setAlpha(1.0f);
        this.nextVideoButton.setAlpha(1.0f);
        this.playPauseButton.setAlpha(1.0f);
        this.repeatButton.setAlpha(1.0f);
        this.muteButton.setAlpha(1.0f);
        this.closeButton.setAlpha(1.0f);
        if (this.fullscreenWaitThread != null && this.fullscreenWaitThread.isAlive()) {
            this.fullscreenWaiting = Boolean.valueOf(false);
        }
    }

    @SuppressLint("WrongConstant")
    protected void showAudioNotification(int id) {
        NotificationChannel notificationChannel;
        this.notificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationChannel = new NotificationChannel("20002", "NOTIFICATION_CHANNEL_NAME", NotificationManager.IMPORTANCE_HIGH);
            notificationChannel.enableLights(true);
            notificationChannel.setLightColor(Color.RED);
            this.notificationManager.createNotificationChannel(notificationChannel);
        }
        this.notificationBuilder = new NotificationCompat.Builder(this, "20002");
        this.notificationBuilder.setContentTitle("Video Popup Player");
        // currentPath must be non-null here, since File rejects a null path.
        this.notificationBuilder.setContentText(new File(currentPath).getName());
        this.notificationBuilder.setTicker("Notification!");
        this.notificationBuilder.setWhen(System.currentTimeMillis());
        // Reusing notificationId as the request code keeps a single PendingIntent that is updated
        // in place.
        this.notificationBuilder.setContentIntent(PendingIntent.getActivity(this, this.notificationId, new Intent(this, StartService2.class), PendingIntent.FLAG_UPDATE_CURRENT));
        this.notificationBuilder.setOngoing(true);
        this.notificationBuilder.setAutoCancel(false);
        this.notificationBuilder.setSmallIcon(R.drawable.abcd);
        this.notificationManager.notify(this.notificationId, this.notificationBuilder.build());
    }

    /**
     * Continues the current clip as audio only. A new MediaPlayer is prepared synchronously on
     * currentPath, sought to seekPosition and started. If the video is not playing, the audio is
     * paused right after it starts, so the position is kept without sound. On success it posts
     * notification 25 and registers Serv2AudioCompletionListener; otherwise
     * stopForUnsupportedAudio ends the service.
     */
    @SuppressLint("WrongConstant")
    protected void startAudioFallback() {
        this.audioPlayer = new MediaPlayer();

        try {
            this.audioPlayer.setDataSource(currentPath);
            this.audioPlayer.prepare();
            // Sought and started only once prepared; a clip that cannot be opened ends below.
            this.audioPlayer.seekTo(seekPosition);
            this.audioPlayer.start();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (SecurityException e2) {
            e2.printStackTrace();
        } catch (IllegalStateException e22) {
            e22.printStackTrace();
        } catch (IOException e3) {
            e3.printStackTrace();
        }
        // As in playAudioAt, a failure in any step above leaves isPlaying false.
        if (this.audioPlayer.isPlaying()) {
            try {
                if (this.muted) {
                    this.audioPlayer.setVolume(0.0f, 0.0f);
                }
                // The exception guard covers videoView calls as well as the volume change, so a
                // failure here still lets the notification post.
                if (!this.videoView.isPlaying()) {
                    this.audioPlayer.pause();
                }
            } catch (Exception ex) {
            }
            showPopupNotification(22);
            Toast.makeText(getApplicationContext(), "You can reopen the Popup From Notifications", Toast.LENGTH_LONG).show();
            this.audioPlayer.setOnCompletionListener(new Serv2AudioCompletionListener(this));
            return;
        }
        stopForUnsupportedAudio();
    }

    /**
     * Runs only when hasSubtitles is set. It rebuilds the track rows, selects the first timed-text
     * track and shows the subtitle controls only if selectedTrack ends up non-zero. It always
     * returns true, so every info event counts as handled.
     */
    @SuppressLint({"NewApi", "WrongConstant"})
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        int offset;
        if (this.hasSubtitles) {
            this.trackPlayer = mp;
            MediaPlayer.TrackInfo[] tracks = mp.getTrackInfo();
            boolean defaultTrackPending = true;
            if (!this.subtitleTracks.isEmpty()) {
                this.subtitleTracks.clear();
            }
            // Reset before the scan, so a clip with no text track leaves selectedTrack at 0 and
            // the subtitle controls hidden.
            this.selectedTrack = 0;
            this.subtitleTracks.add(0, "Disable");
            this.otherTrackCount = 0;
            // Example with tracks [video, audio, text, text]: when i reaches 2, otherTrackCount is
            // 2, so the first text track goes to row 2 - 1 = 1 and is selected. The second goes to
            // row 3 - 1 = 2, after "Disable" at row 0.
            for (int i = 0; i < tracks.length; i++) {
                if (tracks[i].getTrackType() == MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_AUDIO) {
                    this.otherTrackCount++;
                }
                if (tracks[i].getTrackType() == MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_TIMEDTEXT) {
                    ArrayList<String> arrayList = this.subtitleTracks;
                    offset = i - (this.otherTrackCount - 1);
                    StringBuilder stringBuilder = new StringBuilder();
                    stringBuilder.append("Track ");
                    stringBuilder.append(i - (this.otherTrackCount - 1));
                    stringBuilder.append(" - [");
                    stringBuilder.append(tracks[i].getLanguage());
                    stringBuilder.append("]");
                    arrayList.add(offset, stringBuilder.toString());
                    if (defaultTrackPending) {
                        // Only the first timed-text track is auto-selected. defaultTrackPending
                        // blocks the rest.
                        mp.selectTrack(i);
                        this.selectedTrack = i;
                        defaultTrackPending = false;
                    }
                }
                if (tracks[i].getTrackType() == MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_VIDEO) {
                    this.otherTrackCount++;
                }
                // A metadata or unknown track before the first text track shifts the rows too, or
                // the insert offset passes the end of the list.
                if (defaultTrackPending && tracks[i].getTrackType() != MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_AUDIO && tracks[i].getTrackType() != MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_VIDEO) {
                    this.otherTrackCount++;
                }
            }
            if (this.selectedTrack != 0) {
                this.subtitleLabel.setVisibility(View.VISIBLE);
                this.subtitleToggleButton.setVisibility(View.VISIBLE);
            } else {
                this.subtitleLabel.setVisibility(View.GONE);
                this.subtitleToggleButton.setVisibility(View.GONE);
            }
        }
        return true;
    }

    /**
     * Hides both control groups only when both are shown. If either one is hidden, including
     * through a hidden ancestor, both are made visible.
     */
    @SuppressLint("WrongConstant")
    public void toggleControls() {
        if (this.controlsLayout.isShown() && this.controlsBar.isShown()) {
            this.controlsLayout.setVisibility(View.GONE);
            this.controlsBar.setVisibility(View.GONE);
            return;
        }
        this.controlsLayout.setVisibility(View.VISIBLE);
        this.controlsBar.setVisibility(View.VISIBLE);
        this.controlsLayout.invalidate();
        this.controlsBar.invalidate();
    }

    /**
     * Progress is applied only when the drag ends, in onStopTrackingTouch.
     */
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    /**
     * Stops the updater so it does not move the thumb while the user drags.
     */
    public void onStartTrackingTouch(SeekBar seekBar) {
        this.uiHandler.removeCallbacks(this.progressUpdater);
    }

    public void onStopTrackingTouch(SeekBar seekBar) {
        this.uiHandler.removeCallbacks(this.progressUpdater);
        // The 0..100 progress goes through timeFormatter.scaleValue together with the duration to
        // get the seek target; the updater removed at touch start is then posted again.
        this.videoView.seekTo(this.timeFormatter.scaleValue(seekBar.getProgress(), this.videoView.getDuration()));
        this.scheduleProgressUpdate();
    }

    /**
     * Posts progressUpdater once, 100 ms from now; posting again before it is removed queues a
     * second copy.
     */
    public void scheduleProgressUpdate() {
        this.uiHandler.postDelayed(this.progressUpdater, 100);
    }
 
    /**
     * The service is only started, never bound, so returning null refuses binding.
     */
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Chooses where the clip comes from. launchMode 400 resumes currentPath at seekPosition, first
     * taking that position from the audio player when backgroundPlayback is set. Mode "popup"
     * takes GalleryActivityNew.lastSelectedPath, and any other mode takes
     * MainActivity.currentVideoPath and the repeatCounter extra. Every path then starts playback,
     * the progress updater and the info and prepared listeners.
     */
    @SuppressLint({"NewApi", "WrongConstant"})
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Clears subtitle text and the player link left from an earlier start on the same
        // instance.
        if (this.subtitleView != null) {
            this.subtitleView.setText("");
            this.subtitleView.setVisibility(View.GONE);
            this.subtitleView.setPlayer(null);
        }
        // START_NOT_STICKY below keeps the system from restarting the service with a null intent.
        this.playMode = intent.getStringExtra("mode");
        try {
            // The controls hide after 20 s, unless a tap restarts the timer.
            this.hideHandler.postDelayed(this.hideControlsTask, 20000);
        } catch (Exception e) {
        }
        if (launchMode == 400) {
            if (this.backgroundPlayback) {
            	windowManager.addView(overlayView, overlayParams);
                // The video goes on from where the background audio has got to.
                seekPosition = this.audioPlayer.getCurrentPosition();
                // The position is read before stop and release, because a released player cannot
                // be queried.
                this.audioPlayer.stop();
                this.audioPlayer.release();
            }
            this.videoView.setVideoURI(Uri.parse(currentPath));
            this.videoView.seekTo(seekPosition);
            this.playPauseButton.setBackgroundResource(R.drawable.exo_controls_pause);
            // Reset so that later starts take the normal paths.
            launchMode = 0;
        } else if (this.playMode.equals("popup")) {
        	currentPath = GalleryActivityNew.lastSelectedPath;
        	lastPlayedPath = currentPath;
        	videoView.setVideoURI(Uri.parse(currentPath));
        } else {
        	currentPath = MainActivity.currentVideoPath;
        	lastPlayedPath = currentPath;
        	// Only this path sets repeatMode from the intent, defaulting to 0 when the extra is
        	// missing.
        	serv2.repeatMode = intent.getIntExtra("repeatCounter", 0);
            this.videoView.setVideoURI(Uri.parse(currentPath));
        }
        this.videoView.start();
        this.scheduleProgressUpdate();
        this.videoView.setOnInfoListener(this);
        this.videoView.setOnPreparedListener(new Serv2PreparedListener(this));
        // Called last so the icon reflects repeatMode after the change just above.
        this.updateRepeatIcon();
        return START_NOT_STICKY;
    }

    private class GestureListener extends GestureDetector.SimpleOnGestureListener {
        private GestureListener() {
        }

        /**
         * Each tap restarts the 20 s hide timer before toggling the controls.
         */
        public boolean onSingleTapConfirmed(MotionEvent e) {
            serv2.this.hideHandler.removeCallbacks(serv2.this.hideControlsTask);
            serv2.this.hideHandler.postDelayed(serv2.this.hideControlsTask, 20000);
            serv2.this.toggleControls();
            return true;
        }

        /**
         * Defers to SimpleOnGestureListener, which returns false, so double taps do nothing here.
         */
        public boolean onDoubleTapEvent(MotionEvent e) {
            return super.onDoubleTapEvent(e);
        }
    }

    /**
     * Resizes the popup window during a pinch. onScaleBegin seeds width and height from the
     * current VodView size, and each onScale multiplies both by that step's factor: 640 x 360 at
     * factor 1.1 becomes 704 x 396. The stored size keeps the scaled value even when a step is
     * rejected, so later steps build on it.
     */
    @SuppressLint("WrongConstant")
    private class ScaleListener implements ScaleGestureDetector.OnScaleGestureListener {
        private int height;
        private int width;
        
        private ScaleListener() {
        }

        public boolean onScale(ScaleGestureDetector detector) {
            this.width = (int) (((float) this.width) * detector.getScaleFactor());
            this.height = (int) (((float) this.height) * detector.getScaleFactor());
            serv2.this.controlsBar.setVisibility(View.GONE);
            serv2.this.controlsLayout.setVisibility(View.GONE);
            RelativeLayout.LayoutParams params;
            // A clip taller than wide has popupHeight as floor, otherwise popupWidth. A step is
            // ignored if the width is at or below the floor, or the height reaches screenWidth.
            if (serv2.this.clipHeight > serv2.this.clipWidth) {
                if (this.width <= serv2.this.dpToPx(AppUtils.popupHeight) || this.height >= serv2.this.screenWidth) {
                    return true;
                }
                serv2.this.overlayParams.width = this.width;
                serv2.this.overlayParams.height = this.height;
                serv2.this.videoView.setSurfaceSize(serv2.this.overlayParams.width, serv2.this.overlayParams.height);
                params = new RelativeLayout.LayoutParams(serv2.this.overlayParams.width, serv2.this.overlayParams.height);
            } else {
                if (this.width <= serv2.this.dpToPx(AppUtils.popupWidth) || this.height >= serv2.this.screenWidth) {
                    return true;
                }
                serv2.this.overlayParams.width = this.width;
                serv2.this.overlayParams.height = this.height;
                serv2.this.videoView.setSurfaceSize(serv2.this.overlayParams.width, serv2.this.overlayParams.height);
                params = new RelativeLayout.LayoutParams(serv2.this.overlayParams.width, serv2.this.overlayParams.height);
            }
            // The inner container gets the same size as the window so the video fills the new
            // bounds; updateViewLayout then applies the window size.
            serv2.this.videoContainer.setLayoutParams(params);
            serv2.this.videoContainer.requestLayout();
            serv2.this.videoContainer.invalidate();
            serv2.this.windowManager.updateViewLayout(serv2.this.overlayView, serv2.this.overlayParams);
            return true;
        }

        public boolean onScaleBegin(ScaleGestureDetector detector) {
            // The controls stay hidden for the whole gesture; onScale hides them again on each
            // step.
            serv2.this.videoContainer.setBackgroundResource(R.color.player_shader);
            serv2.this.controlsBar.setVisibility(View.GONE);
            serv2.this.controlsLayout.setVisibility(View.GONE);
            this.width = serv2.this.videoView.getWidth();
            this.height = serv2.this.videoView.getHeight();
            return true;
        }

        public void onScaleEnd(ScaleGestureDetector detector) {
        }
    }
}
