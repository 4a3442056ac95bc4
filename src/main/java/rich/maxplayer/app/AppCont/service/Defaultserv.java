/*
 * Runs a floating video player inside a service: onCreate inflates the popup layout into a system
 * overlay window, wires its buttons, gestures and call-state listener, and posts a notification.
 * Each start command picks a clip path, either the gallery's last selection or, when lastMode is
 * 2000, the same clip resumed at seekPosition after background audio, then starts the video and
 * the progress ticks. startBackgroundAudio and playAudioAt play the same path on a separate
 * MediaPlayer and post a notification whose tap starts StartDefaultService. Static fields such as
 * videoPath, seekPosition, lastMode, repeatCounter and instance carry state between starts and to
 * other classes, and onDestroy undoes what onCreate registered.
 */
package rich.maxplayer.app.AppCont.service;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Notification;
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
 * Acts as its own seek bar listener and as the video's info listener. Most UI actions are handled
 * by small listener classes that each receive this service, so their code works on the
 * package-private fields below.
 */
public class Defaultserv extends Service implements SeekBar.OnSeekBarChangeListener, MediaPlayer.OnInfoListener {

    /**
     * Read in setupOverlayView when lastMode is 2000 to restore currentIndex. It is static, so it
     * survives the service being destroyed and created again.
     */
    static int lastVideoIndex;
    /**
     * Compared with 2000 and 1000 in onStartCommand and setupOverlayView. onStartCommand sets it
     * to 3 once either case has been handled, so a later start does not take that path again.
     */
    public static int lastMode;
    /**
     * Playback position in ms shared between the video and background audio. It is read from
     * audioPlayer just before that player is released, then used to seek the video, and
     * startBackgroundAudio seeks to it.
     */
    public static int seekPosition;
    /**
     * Path of the clip now playing. Notifications show its file name and background audio uses it
     * as the data source, so it must be set before either runs.
     */
    public static String videoPath;
    /**
     * Boxed Boolean, hence the null checks in onStartCommand. It is set to true when background
     * audio could not start, and cleared after lastMode 2000 has been handled.
     */
    static Boolean audioOnly = false;
    /**
     * Repeat mode, cycled 0 to 1 to 2 to 0 by cycleRepeatMode and shown by updateRepeatButton as
     * off, all and once. A non-popup start reads it from the intent.
     */
    static int repeatCounter;
    /**
     * Set in onCreate and cleared when background audio fails, just before stopSelf, so other
     * classes see null once the service is ending.
     */
    public static Defaultserv instance;
    public static AppPreferences settings;
    VodView videoView;
    SeekBar seekBar;
    TextView durationText;
    TextView positionText;
    Button repeatButton;
    Button volumeButton;
    Button playPauseButton;
    LinearLayout controlsBar;
    RelativeLayout controlsLayout;
    ScaleGestureDetector scaleDetector;
    Button lockButton;
    Button fullscreenButton;
    Button zoomButton;
    RelativeLayout videoContainer;
    int screenWidth;
    int screenHeight;
    int baseWidth;
    int baseHeight;
    float aspectRatio;
    /**
     * Cleared by toggleFullscreen when backgroundThread is alive, and by onDestroy.
     */
    Boolean threadRunning = true;
    WindowManager windowManager;
    View overlayView;
    WindowManager.LayoutParams layoutParams;
    boolean fullscreenFlag = false;
    boolean wasPlaying = false;
    int currentIndex = 0;
    MediaPlayer audioPlayer;
    GestureDetector gestureDetector;
    public boolean muted = false;
    boolean muteTogglePending = false;
    protected boolean hidden = false;
    protected int notificationId = 4;
    Button extraButton;
    NotificationManager notificationManager;
    NotificationCompat.Builder notificationBuilder;
    Thread backgroundThread;
    String currentPath;
    boolean resizeFlag = false;
    private boolean lockedFlag = false;
    /**
     * Bound to the looper of the thread that builds the service, the main thread for a service, so
     * progressUpdater runs on the UI thread and may touch views.
     */
    Handler mainHandler = new Handler();
    TimeUtils timeFormatter;
    /**
     * Holds only hideControlsTask, posted with a 20000 ms delay by onStartCommand and on each
     * confirmed single tap.
     */
    private Handler controlsHandler = new Handler();
    private Runnable hideControlsTask;
    /**
     * Posted by startProgressUpdates and removed while the seek bar is dragged and in onDestroy.
     */
    private Runnable progressUpdater = new DefaultservProgressUpdater(this);
    Button closeButton;
    Button rotateButton;
    WindowOverlay playerController;
    int zoomLevel = 1;
    TextView subtitleLabel;
    Button subtitleButton;
    SubtitleView subtitleView;
    /**
     * Despite its name, counts both audio and video tracks seen so far in onInfo. Track indexes
     * are turned into dialog row numbers with it.
     */
    int videoTrackCount = 0;
    String mode = "";
    /**
     * Labels for the subtitle dialog. Row 0 is always "Disable", and onInfo rebuilds the list on
     * each call.
     */
    ArrayList<String> subtitleTracks = new ArrayList();
    MediaPlayer subtitlePlayer;
    HomeKeyWatcher homeKeyWatcher;
    PhoneStateListener phoneStateListener;
    protected boolean paused = false;
    /**
     * Raw index into getTrackInfo of the chosen text track, not a list row. It is 0 when none was
     * chosen.
     */
    int selectedSubtitle = 0;
    boolean subtitleAvailable = false;
    public boolean subtitleEnabled = false;
    boolean extraFlag = false;
    /**
     * Together with savedHasSubtitles, used in place of the settings when setupOverlayView runs
     * with lastMode 2000.
     */
    static boolean savedSubtitleEnabled;
    static boolean savedHasSubtitles;
    String currentVideoPath = "";
    public boolean backgroundPlaying = false;
    int selectedTrack = 1;

    public Defaultserv() {
    }

    /**
     * Runs once before any start command. It builds the window parameters and overlay, the
     * home-key watcher, the gesture detector, the first notification and the call listener. Screen
     * sizes and layoutParams set here are used later by toggleFullscreen and the scale listener.
     */
    @SuppressLint("WrongConstant")
    public void onCreate() {
        super.onCreate();
        this.timeFormatter = new TimeUtils();
        WindowManager wm = (WindowManager) this.getSystemService(WINDOW_SERVICE);
        // Static, so the listener classes and later starts read the same preferences object.
        settings = AppPreferences.getInstance(this);
        // In portrait the display sizes are swapped so screenWidth is still the longer side. For
        // example, a portrait display of 1080x2340 gives screenWidth 2340 and screenHeight 1080.
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            this.screenWidth = wm.getDefaultDisplay().getWidth();
            this.screenHeight = wm.getDefaultDisplay().getHeight();
        } else {
            this.screenHeight = wm.getDefaultDisplay().getWidth();
            this.screenWidth = wm.getDefaultDisplay().getHeight();
        }

        instance = this;
        // TYPE_APPLICATION_OVERLAY is required for overlay windows from API 26, and older releases
        // use TYPE_PHONE. FLAG_NOT_FOCUSABLE lets key input reach the app underneath.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            this.layoutParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
            this.layoutParams.gravity = Gravity.CENTER;
        } else {
            this.layoutParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_PHONE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
            this.layoutParams.gravity = Gravity.CENTER;
        }

        this.windowManager = (WindowManager) this.getSystemService(WINDOW_SERVICE);
        // setupOverlayView reads settings, layoutParams and windowManager and attaches the view at
        // once, so all three are assigned above first.
        this.setupOverlayView();
        this.initHomeKeyWatcher();
        this.playerController = new WindowOverlay(this);
        this.gestureDetector = new GestureDetector(this, new GestureListener());
        // Posts id 300 on channel "440004". From API 26 a notification only shows on a channel
        // that exists, so the channel is created first. Creating a channel that already exists
        // does not add a second one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            this.notificationManager = (NotificationManager) this.getSystemService(NOTIFICATION_SERVICE);
            Context context = getApplicationContext();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel mChannel = new NotificationChannel("440004", "NOTIFICATION_CHANNEL_NAME", NotificationManager.IMPORTANCE_HIGH);
                mChannel.enableLights(true);
                mChannel.setLightColor(Color.RED);
                notificationManager.createNotificationChannel(mChannel);
            }
            Notification notification = new NotificationCompat.Builder(context, "440004")
                    .setSmallIcon(R.drawable.abcd)
                    .setContentTitle("Video Popup player")
                    .build();
            this.notificationManager.notify(300, notification);
        }

        // The listener is created even without telephony. onDestroy then has a non-null object to
        // pass when unregistering.
        this.phoneStateListener = new DefaultservCallStateListener(this);
        TelephonyManager telephonyManager = (TelephonyManager)this.getSystemService(TELEPHONY_SERVICE);
        if (telephonyManager != null) {
            // The listener is registered only when the telephony service exists.
            telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
        }

    }

    /**
     * Returning null means the service cannot be bound and runs only through start commands.
     */
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Chooses and starts the clip for this start. It runs in two stages: the first sets the
     * source, either resuming the same clip after background audio when lastMode is 2000 or
     * loading GalleryActivityNew.lastSelectedPath. The second resets lastMode and starts playback.
     * START_NOT_STICKY keeps the system from recreating the service after it is killed.
     */
    @SuppressLint({"NewApi", "WrongConstant"})
    public int onStartCommand(Intent intent, int flags, int startId) {
        this.mode = intent.getStringExtra("mode");
        // Clears the previous clip's subtitle text and detaches its player before a new source is
        // set.
        if (this.subtitleView != null) {
            this.subtitleView.setText("");
            this.subtitleView.setVisibility(View.GONE);
            this.subtitleView.setPlayer(null);
        }

        // hideControlsTask is created in setupOverlayView. Any exception from the post is
        // swallowed, and the controls then stay until toggled.
        try {
            this.controlsHandler.postDelayed(this.hideControlsTask, 20000L);
        } catch (Exception e) {
        }

        if (this.wasPlaying) {
            this.videoView.start();
            this.playPauseButton.setBackgroundResource(R.drawable.exo_controls_pause);
        }

        // Resume path. If audio was playing in the background, the overlay is added again (the
        // exception is ignored if it is still attached), the audio position is copied to
        // seekPosition before the player is released, mute is reset and fullscreen is turned off.
        if (lastMode == 2000) {
            if (this.backgroundPlaying) {
                try {
                    this.windowManager.addView(this.overlayView, this.layoutParams);
                } catch (Exception addError) {
                }
                seekPosition = this.audioPlayer.getCurrentPosition();
                this.audioPlayer.stop();
                this.audioPlayer.release();
                if (this.muted) {
                    this.volumeButton.setBackgroundResource(R.drawable.un_mute_normal);
                    this.muted = false;
                }

                if (this.fullscreenFlag) {
                    this.toggleFullscreen();
                }
            }

            try {
                this.videoView.setVideoURI(Uri.parse(videoPath));
                this.videoView.seekTo(seekPosition);
                this.playPauseButton.setBackgroundResource(R.drawable.exo_controls_pause);
                this.videoView.start();
                this.startProgressUpdates();
            } catch (Exception playError) {
            }
        } else {
            // New-clip path. When background audio ran under lastMode 1000, the overlay is removed
            // first if attached, because adding a view that is already attached throws.
            currentIndex = GalleryAdapter.selectedPosition;
            if (audioOnly != null && !audioOnly && this.backgroundPlaying && lastMode == 1000) {
                if (this.overlayView.getParent() != null) {
                    this.windowManager.removeView(this.overlayView);
                }

                this.windowManager.addView(this.overlayView, this.layoutParams);
                seekPosition = this.audioPlayer.getCurrentPosition();
                this.audioPlayer.stop();
                this.audioPlayer.release();
            }

            // Both branches load the same path. Only the non-popup mode reads repeatCounter from
            // the intent, which defaults to 0 when the extra is absent.
            if ("popup".equals(this.mode)) {
                this.currentPath = GalleryActivityNew.lastSelectedPath;
                videoPath = this.currentPath;
                this.videoView.setVideoURI(Uri.parse(videoPath));
            } else {
                this.currentPath = GalleryActivityNew.lastSelectedPath;
                videoPath = this.currentPath;
                repeatCounter = intent.getIntExtra("repeatCounter", 0);
                this.videoView.setVideoURI(Uri.parse(this.currentPath));
            }
        }

        if (lastMode == 2000) {
            // audioOnly true means the last background attempt failed, so backgroundPlaying is
            // reloaded from settings before the flag is cleared.
            if (audioOnly != null && audioOnly == true) {
                this.backgroundPlaying = settings.isBackgroundPlayingPopup();
                audioOnly = false;
            }

            lastMode = 3;
        } else {
            if (this.backgroundPlaying && lastMode == 1000) {
                lastMode = 3;
            }

            // Only the player's start ("fullscreen") resumes at the player's position.
            if ("fullscreen".equals(this.mode)) {
                this.videoView.seekTo(MainActivity.videoView.getCurrentPosition());
            }

            // The seek bar counts 0 to 100, a share of the duration, so it starts at 0 for the new
            // clip.
            this.videoView.start();
            this.seekBar.setProgress(0);
            this.seekBar.setMax(100);
            this.startProgressUpdates();
        }

        // The info listener is attached only from API 17. Below that, onInfo never runs and no
        // subtitle track is chosen.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            this.videoView.setOnInfoListener(this);
        }

        // Replaced on each start, so only one prepared listener is active.
        this.videoView.setOnPreparedListener(new DefaultservPreparedListener(this));
        // Brings the icon in line with repeatCounter, which the intent may have just changed.
        this.updateRepeatButton();
        return START_NOT_STICKY;
    }

    @SuppressLint({"NewApi"})
    public void onTaskRemoved(Intent intent) {
        super.onTaskRemoved(intent);
    }

    /**
     * Builds the popup from R.layout.popup_layout and binds its views and listeners. It chooses
     * the subtitle settings, from statics when lastMode is 2000 and otherwise from preferences,
     * and then attaches the view to the window manager. It is called once from onCreate, before
     * any source is set.
     */
    @SuppressLint("WrongConstant")
    public void setupOverlayView() {
        LayoutInflater inflater = (LayoutInflater) this.getSystemService(LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent, because the window manager holds it as the root of its own
        // window.
        this.overlayView = inflater.inflate(R.layout.popup_layout, null);
        this.scaleDetector = new ScaleGestureDetector(this, new ScaleListener());
        this.videoView = (VodView) this.overlayView.findViewById(R.id.surface_view);
        this.seekBar = (SeekBar) this.overlayView.findViewById(R.id.seekBar);
        this.positionText = (TextView) this.overlayView.findViewById(R.id.time_current);
        this.durationText = (TextView) this.overlayView.findViewById(R.id.player_end_time);
        this.repeatButton = (Button) this.overlayView.findViewById(R.id.repeat);
        this.volumeButton = (Button) this.overlayView.findViewById(R.id.volume);
        this.playPauseButton = (Button) this.overlayView.findViewById(R.id.play_pause);
        this.controlsBar = (LinearLayout) this.overlayView.findViewById(R.id.control);
        this.controlsLayout = (RelativeLayout) this.overlayView.findViewById(R.id.video_container);
        this.lockButton = (Button) this.overlayView.findViewById(R.id.lock);
        this.zoomButton = (Button) this.overlayView.findViewById(R.id.crop_fit);
        this.videoContainer = (RelativeLayout) this.overlayView.findViewById(R.id.surf_container);
        this.subtitleView = (SubtitleView) this.overlayView.findViewById(R.id.subtitles);
        this.subtitleLabel = (TextView) this.overlayView.findViewById(R.id.subtitleLabel);
        this.subtitleButton = (Button) this.overlayView.findViewById(R.id.subtitle);
        this.fullscreenButton = (Button) this.overlayView.findViewById(R.id.fullscreen);
        this.seekBar.setOnSeekBarChangeListener(this);
        this.seekBar.setProgress(0);
        this.seekBar.setMax(100);
        this.closeButton = (Button) this.overlayView.findViewById(R.id.close);
        this.extraButton = (Button) this.overlayView.findViewById(R.id.extra);
        this.rotateButton = (Button) this.overlayView.findViewById(R.id.rotate);
        long totalDuration = this.videoView.getDuration();
        long currentDuration = this.videoView.getCurrentPosition();
        this.positionText.setText("" + this.timeFormatter.formatTime(currentDuration));
        this.durationText.setText("" + this.timeFormatter.formatTime(totalDuration));
        this.fullscreenButton.setOnClickListener(new WindowResizeClickListener(this));
        // Created here, and posted later by onStartCommand and the gesture listener.
        this.hideControlsTask = new ControlsHideTask(this);
        boolean subtitleMode;
        boolean subtitleEnabledTemp;
        // lastMode 2000 restores the index and subtitle flags saved in statics. Otherwise the
        // gallery selection and the user's settings are used.
        if (lastMode == 2000) {
            this.currentIndex = lastVideoIndex;
            subtitleMode = savedSubtitleEnabled;
            subtitleEnabledTemp = savedHasSubtitles;
            this.subtitleEnabled = subtitleMode;
        } else {
            this.currentIndex = GalleryAdapter.selectedPosition;
            this.backgroundPlaying = settings.isBackgroundPlayingPopup();
            subtitleMode = settings.isSubtitle();
            this.subtitleEnabled = subtitleMode;
            subtitleEnabledTemp = settings.isInternalSubtitle();
        }

        boolean hasExternalSubtitles = subtitleEnabledTemp;
        // onInfo reads tracks only when this is true, so with it off the subtitle button keeps the
        // visibility from the layout.
        this.subtitleAvailable = hasExternalSubtitles;
        if (this.subtitleEnabled) {
            this.subtitleView.setVisibility(View.VISIBLE);
        }

        // Each listener receives this service and acts on its fields.
        this.videoView.setOnErrorListener(new ErrorRetryListener(this));
        this.lockButton.setOnClickListener(new SkipForwardClickListener(this));
        this.zoomButton.setOnClickListener(new DefaultservPreviousVideoClickListener(this));
        this.repeatButton.setOnClickListener(new DefaultservRepeatClickListener(this));
        this.subtitleButton.setOnClickListener(new DefaultservSubtitleClickListener(this));
        this.videoView.setOnCompletionListener(new DefaultservVideoCompletionListener(this));
        this.rotateButton.setOnClickListener(new DefaultservHomeLaunchClickListener(this));
        this.volumeButton.setOnClickListener(new DefaultservMuteClickListener(this));
        this.playPauseButton.setOnClickListener(new DefaultservPlayPauseClickListener(this));
        this.closeButton.setOnClickListener(new DefaultservCloseClickListener(this));
        this.extraButton.setOnClickListener(new DefaultservStopServiceClickListener(this));
        this.overlayView.setOnTouchListener(new FloatingDragListener(this));

        // addView throws BadTokenException when this window type is not allowed. The view then
        // stays unattached, which the getParent checks in onStartCommand and onDestroy allow for.
        try {
            this.windowManager.addView(this.overlayView, this.layoutParams);
        } catch (WindowManager.BadTokenException e) {
        }

    }

    /**
     * Posts id 5 on channel "40004", showing videoPath's file name, for example "clip.mp4" for
     * "/movies/clip.mp4". Tapping it fires a pending intent with request code 5 for
     * StartDefaultService. It is ongoing and not auto-cancelled, so it stays until removed in
     * code.
     */
    @SuppressLint("WrongConstant")
    protected void showReopenNotification(int flag) {
        this.notificationManager = (NotificationManager) this.getSystemService(NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel mChannel = new NotificationChannel("40004", "NOTIFICATION_CHANNEL_NAME", NotificationManager.IMPORTANCE_HIGH);
            mChannel.enableLights(true);
            mChannel.setLightColor(Color.RED);
            notificationManager.createNotificationChannel(mChannel);
        }

        Intent notificationIntent = new Intent(this, StartDefaultService.class);
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        this.notificationBuilder = (new NotificationCompat.Builder(this, "40004")).setContentTitle("Video Popup Player").setContentText((new File(videoPath)).getName()).setTicker("Notification!").setWhen(System.currentTimeMillis()).setContentIntent(PendingIntent.getActivity(this, 5, notificationIntent, 0)).setOngoing(true).setAutoCancel(false).setSmallIcon(R.drawable.abcd);
        this.notificationManager.notify(5, this.notificationBuilder.build());
    }

    /**
     * When fullscreenFlag is set, returns the window to popup size: landscape clips (baseWidth >
     * baseHeight) take AppUtils.popupHeight dp as width and others popupWidth dp, and height is
     * width divided by aspectRatio. For example, a width of 640 px with aspectRatio 1.778 gives a
     * height of 360. Otherwise it restores every control to clickable and opaque and asks
     * backgroundThread to stop.
     */
    @SuppressLint({"NewApi", "WrongConstant"})
    public void toggleFullscreen() {
        if (this.fullscreenFlag) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Clearing active and resetting orientation happen only from API 26.
                settings.active = false;
                // counter 1 and 2 pick which activity's orientation is reset.
                if (settings.counter == 1) {
                    Log.e("fullscreen", "GalleryActivityNew.navigation==null");
                    SecondSplashActivity.instance.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
                }
                if (settings.counter == 2) {
                    Log.e("fullscreen", "else  inisde");
                    GalleryActivityNew.instance.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
                }
            }
            this.fullscreenFlag = false;
            this.playerController.hide();
            this.videoContainer.setBackgroundResource(R.color.player_shader);
            this.fullscreenButton.setBackgroundResource(R.drawable.ic_fullscreen_off);
            if (this.baseWidth > this.baseHeight) {
                this.layoutParams.x = 0;
                this.layoutParams.y = 0;
                this.layoutParams.gravity = Gravity.CENTER;
                this.layoutParams.width = this.dpToPixels(AppUtils.popupHeight);
                this.layoutParams.height = (int) ((float) this.layoutParams.width / this.aspectRatio);
                this.videoView.setSurfaceSize(this.layoutParams.width, this.layoutParams.height);
                // updateViewLayout throws IllegalArgumentException when the overlay is not
                // attached to the window manager. The method returns either way, so the sizing
                // below is only for the other clips.
                try {
                    this.windowManager.updateViewLayout(this.overlayView, this.layoutParams);
                    return;
                } catch (IllegalArgumentException e) {
                    return;
                }
            }

            // Unlike the landscape branch, this updateViewLayout has no catch, so an unattached
            // overlay throws IllegalArgumentException to the caller.
            this.layoutParams.x = 0;
            this.layoutParams.y = 0;
            this.layoutParams.gravity = Gravity.CENTER;
            this.layoutParams.width = this.dpToPixels(AppUtils.popupWidth);
            this.layoutParams.height = (int) ((float) this.layoutParams.width / this.aspectRatio);
            this.videoView.setSurfaceSize(this.layoutParams.width, this.layoutParams.height);
            this.windowManager.updateViewLayout(this.overlayView, this.layoutParams);
        } else {
            this.fullscreenButton.setClickable(true);
            this.rotateButton.setClickable(true);
            this.closeButton.setClickable(true);
            this.zoomButton.setClickable(true);
            this.lockButton.setClickable(true);
            this.playPauseButton.setClickable(true);
            this.repeatButton.setClickable(true);
            this.volumeButton.setClickable(true);
            this.extraButton.setClickable(true);
            this.fullscreenButton.setAlpha(1.0F);
            this.rotateButton.setAlpha(1.0F);
            this.closeButton.setAlpha(1.0F);
            this.zoomButton.setAlpha(1.0F);
            this.lockButton.setAlpha(1.0F);
            this.playPauseButton.setAlpha(1.0F);
            this.repeatButton.setAlpha(1.0F);
            this.volumeButton.setAlpha(1.0F);
            this.extraButton.setAlpha(1.0F);
            // The flag is cleared only while the thread runs, so a finished thread leaves it as it
            // was.
            if (this.backgroundThread != null && this.backgroundThread.isAlive()) {
                this.threadRunning = false;
            }

        }
    }

    /**
     * isShown is false when the view or any ancestor is hidden or detached. If either part is
     * hidden, both are shown; only when both show are both hidden. invalidate forces a redraw
     * after becoming visible.
     */
    @SuppressLint("WrongConstant")
    public void toggleControls() {
        if (!this.controlsLayout.isShown() || !this.controlsBar.isShown()) {
            this.controlsLayout.setVisibility(View.VISIBLE);
            this.controlsBar.setVisibility(View.VISIBLE);
            this.controlsLayout.invalidate();
            this.controlsBar.invalidate();

        } else {
            this.controlsLayout.setVisibility(View.GONE);
            this.controlsBar.setVisibility(View.GONE);
        }
    }

    /**
     * Posts progressUpdater once, 100 ms later. Each call adds a post, so a caller that does not
     * remove the pending one first leaves two queued.
     */
    public void startProgressUpdates() {
        this.mainHandler.postDelayed(this.progressUpdater, 100L);
    }

    /**
     * Runs for each info event. When subtitles are on, it rebuilds the track list from
     * getTrackInfo, selects the first text track and shows the subtitle controls if one was found.
     * It always returns true, so each event counts as handled.
     */
    @SuppressLint({"NewApi", "WrongConstant"})
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        if (this.subtitleAvailable) {
            // Kept so a later choice in the dialog can select a track on this player.
            this.subtitlePlayer = mp;
            MediaPlayer.TrackInfo[] trackInfos = mp.getTrackInfo();
            if (!this.subtitleTracks.isEmpty()) {
                this.subtitleTracks.clear();
            }
            // Reset before the scan so a clip without text tracks ends with 0 and hides the
            // controls.
            this.selectedSubtitle = 0;
            this.subtitleTracks.add(this.selectedSubtitle, "Disable");
            this.videoTrackCount = 0;
            // non-null until the first subtitle track has been selected
            Integer firstTrack = 1;

            // videoTrackCount counts the video and audio tracks seen so far, so trackIndex -
            // (videoTrackCount - 1) is the text track's position in the list. For example, video,
            // audio, text, text gives positions 1 and 2, labelled "Track 1" and "Track 2".
            for (int trackIndex = 0; trackIndex < trackInfos.length; ++trackIndex) {
                if (trackInfos[trackIndex].getTrackType() == MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_AUDIO) {
                    this.videoTrackCount++;
                }

                if (trackInfos[trackIndex].getTrackType() == MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_TIMEDTEXT) {
                    this.subtitleTracks.add(trackIndex - (this.videoTrackCount - 1), "Track " + (trackIndex - (this.videoTrackCount - 1)) + " - [" + trackInfos[trackIndex].getLanguage() + "]");
                    if (firstTrack != null) {
                        mp.selectTrack(trackIndex);
                        this.selectedSubtitle = trackIndex;
                        firstTrack = null;
                    }
                }

                if (trackInfos[trackIndex].getTrackType() == MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_VIDEO) {
                    this.videoTrackCount++;
                }
            }

            // A text track at raw index 0 also leaves this at 0, so the controls are hidden in
            // that case too.
            if (this.selectedSubtitle != 0) {
                this.subtitleLabel.setVisibility(View.VISIBLE);
                this.subtitleButton.setVisibility(View.VISIBLE);
            } else {
                this.subtitleLabel.setVisibility(View.GONE);
                this.subtitleButton.setVisibility(View.GONE);
            }
        }
        return true;
    }

    protected void showSubtitleTrackDialog() {
        // Lists the tracks built in onInfo. The checked row turns selectedSubtitle back into a
        // list position with the same offset, so track index 2 with videoTrackCount 2 checks row 1.
        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.AlertDiaologcustom));
        builder.setTitle("Subtitle track");
        String[] listArray = new String[this.subtitleTracks.size()];
        this.subtitleTracks.toArray(listArray);
        builder.setSingleChoiceItems(listArray, this.selectedSubtitle - (this.videoTrackCount - 1), new TrackSelectListener(this));
        AlertDialog dialog = builder.create();
        // A service has no activity window to attach a dialog to, so the dialog gets its own
        // system window type, the overlay type from API 26 as the popup window uses.
        dialog.getWindow().setType(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        // Tapping outside dismisses the dialog with no choice made; a choice is handled by
        // TrackSelectListener.
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * Replaces everything after the last dot with ".srt", so "/v/a.b.mp4" gives "/v/a.b.srt". A
     * path with no dot makes lastIndexOf return -1, and substring then throws
     * StringIndexOutOfBoundsException.
     */
    protected String subtitlePathFor(String path) {
        return path.substring(0, path.lastIndexOf(".")) + ".srt";
    }

    /**
     * Adds 0.5 before the int cast, which truncates, so values round half up. For example, 10 dp
     * at density 2.625 is 26.25, plus 0.5 gives 26.75, which becomes 26 px.
     */
    public int dpToPixels(int dp) {
        float density = this.getResources().getDisplayMetrics().density;
        return (int) ((float) dp * density + 0.5F);
    }

    /**
     * Posts under notificationId on channel "40004". With
     * PendingIntent.FLAG_UPDATE_CURRENT, a later call replaces the extras of the existing
     * pending intent.
     */
    @SuppressLint("WrongConstant")
    protected void showPlaybackNotification(int flag) {
        this.notificationManager = (NotificationManager) this.getSystemService(NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel mChannel = new NotificationChannel("40004", "NOTIFICATION_CHANNEL_NAME", NotificationManager.IMPORTANCE_HIGH);
            mChannel.enableLights(true);
            mChannel.setLightColor(Color.RED);
            notificationManager.createNotificationChannel(mChannel);
        }

        // Unlike showReopenNotification, no NEW_TASK flag is added and the request code is
        // notificationId. The id 4 also differs from 5 and 300, so these notifications can show
        // side by side.
        Intent notificationIntent = new Intent(this, StartDefaultService.class);
        this.notificationBuilder = (new NotificationCompat.Builder(this, "40004")).setContentTitle("Video Popup Player").setContentText((new File(videoPath)).getName()).setTicker("Notification!").setWhen(System.currentTimeMillis()).setContentIntent(PendingIntent.getActivity(this, this.notificationId, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT)).setOngoing(true).setAutoCancel(false).setSmallIcon(R.drawable.abcd);
        this.notificationManager.notify(this.notificationId, this.notificationBuilder.build());
    }

    /**
     * The listener receives text from whichever timed-text track is selected on mp, for example
     * the one onInfo picked.
     */
    @SuppressLint({"NewApi"})
    protected void attachTimedTextListener(MediaPlayer mp) {
        mp.setOnTimedTextListener(new SubtitleTextListener(this));
    }

    /**
     * Plays videoPath on a new MediaPlayer from seekPosition. prepare is synchronous, so it blocks
     * the calling thread while the file opens. Success is judged by isPlaying afterwards, not by
     * the catch blocks.
     */
    @SuppressLint("WrongConstant")
    protected void startBackgroundAudio() {
        this.audioPlayer = new MediaPlayer();
        try {
            this.audioPlayer.setDataSource(videoPath);
            this.audioPlayer.prepare();
            // seekPosition is the static position shared with onStartCommand. A clip that cannot
            // be opened is never started, so it ends in the teardown below.
            this.audioPlayer.seekTo(seekPosition);
            this.audioPlayer.start();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // While playing, the mute state carries over as zero volume. The audio also pauses if the
        // video was paused, so background sound matches what the popup was doing.
        if (this.audioPlayer.isPlaying()) {
            try {
                if (this.muted) {
                    this.audioPlayer.setVolume(0.0F, 0.0F);
                }

                if (!this.videoView.isPlaying()) {
                    this.audioPlayer.pause();
                }
            } catch (Exception e) {
            }
            this.showReopenNotification(44);
            Toast.makeText(this.getApplicationContext(), "You can reopen the Popup From Notifications", Toast.LENGTH_LONG).show();
            this.audioPlayer.setOnCompletionListener(new DefaultservAudioCompletionListener(this));
            return;
        }

        // Failure path: audioOnly tells the next start to reload backgroundPlaying. instance is
        // cleared before stopSelf so other classes stop using this service.
        audioOnly = true;
        this.showPlaybackNotification(1);
        Toast.makeText(this.getApplicationContext(), "Audio Format Not Supported in background for this video.", Toast.LENGTH_LONG).show();
        instance = null;
        this.stopSelf();
    }

    /**
     * Loads clip index from GalleryAdapter.clips into the existing audioPlayer, so
     * startBackgroundAudio must have created it first. An index outside the list makes get throw.
     * On success it keeps mute and refreshes the reopen notification, with no toast and no pause
     * check.
     */
    @SuppressLint("WrongConstant")
    final void playAudioAt(int index) {
        this.currentVideoPath = GalleryAdapter.clips.get(index).path;
        this.currentIndex = index;
        videoPath = this.currentVideoPath;

        try {
            // reset returns the player to idle, as setDataSource needs, whatever state the
            // previous clip left it in.
            this.audioPlayer.reset();
            this.audioPlayer.setDataSource(videoPath);
            this.audioPlayer.prepare();
            // Started only once prepared; a clip that cannot be opened ends in the teardown below.
            this.audioPlayer.start();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        if (this.audioPlayer.isPlaying()) {
            try {
                if (this.muted) {
                    this.audioPlayer.setVolume(0.0F, 0.0F);
                }
            } catch (Exception e) {
            }
            this.showReopenNotification(44);
            return;
        }

        audioOnly = true;
        this.showPlaybackNotification(1);
        Toast.makeText(this.getApplicationContext(), "Audio Format Not Supported in background for this video.", Toast.LENGTH_LONG).show();
        instance = null;
        this.stopSelf();
    }

    public void onDestroy() {
        // homeKeyWatcher is created in onCreate, and the null check covers a failure before that
        // point.
        if (this.homeKeyWatcher != null) {
            this.homeKeyWatcher.stop();
        }

        // The call listener, the pending ticks, the sound and the window (if still attached) go
        // with the service, and a pending fullscreen wait ends.
        this.threadRunning = false;
        TelephonyManager telephonyManager = (TelephonyManager)this.getSystemService(TELEPHONY_SERVICE);
        if (telephonyManager != null) {
            telephonyManager.listen(this.phoneStateListener, PhoneStateListener.LISTEN_NONE);
        }
        this.mainHandler.removeCallbacks(this.progressUpdater);
        this.controlsHandler.removeCallbacks(this.hideControlsTask);
        if (this.audioPlayer != null) {
            this.audioPlayer.release();
        }
        if (this.overlayView.getParent() != null) {
            this.windowManager.removeView(this.overlayView);
        }

        super.onDestroy();
    }

    public void onLowMemory() {
        super.onLowMemory();
    }

    /**
     * Left empty: the video seeks only once the drag ends, in onStopTrackingTouch.
     */
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    /**
     * Stops progress ticks while the user holds the thumb.
     */
    public void onStartTrackingTouch(SeekBar seekBar) {
        this.mainHandler.removeCallbacks(this.progressUpdater);
    }

    public void onStopTrackingTouch(SeekBar seekBar) {
        // Removes any pending tick first, so restarting does not leave two updaters posted. The
        // seek bar's max is 100, so progress is a share of the duration that scaleValue turns
        // into ms.
        this.mainHandler.removeCallbacks(this.progressUpdater);
        this.videoView.seekTo(this.timeFormatter.scaleValue(seekBar.getProgress(), this.videoView.getDuration()));
        this.startProgressUpdates();
    }

    /**
     * Loads clip index from GalleryAdapter.clips into the video view, resets the bar to 0 of 100
     * and shows the pause icon. An index outside the list makes get throw before anything changes.
     */
    final void playVideoAt(int index) {
        this.currentVideoPath = GalleryAdapter.clips.get(index).path;
        this.currentIndex = index;
        videoPath = this.currentVideoPath;
        this.videoView.setVideoURI(Uri.parse(videoPath));
        this.seekBar.setProgress(0);
        this.seekBar.setMax(100);
        this.videoView.start();
        this.startProgressUpdates();
        this.playPauseButton.setBackgroundResource(R.drawable.exo_controls_pause);
    }

    /**
     * Any value other than 0, 1 or 2 is left as it is, and updateRepeatButton then leaves the icon
     * unchanged.
     */
    final void cycleRepeatMode() {
        if (repeatCounter == 0) {
            repeatCounter = 1;
        } else if (repeatCounter == 1) {
            repeatCounter = 2;
        } else if (repeatCounter == 2) {
            repeatCounter = 0;
        }

        Log.e("DefaultServ", "repeatCounter==" + repeatCounter);
    }

    /**
     * Called from onCreate and stopped in onDestroy. The listener receives this service.
     */
    private void initHomeKeyWatcher() {
        this.homeKeyWatcher = new HomeKeyWatcher(this);
        this.homeKeyWatcher.setListener(new PopupCallbackAdapter(this));
        this.homeKeyWatcher.start();
    }

    final void updateRepeatButton() {
        if (repeatCounter == 0) {
            this.repeatButton.setBackgroundResource(R.drawable.exo_ic_repeat_off);
        } else if (repeatCounter == 1) {
            this.repeatButton.setBackgroundResource(R.drawable.exo_ic_repeat_all);
        } else if (repeatCounter == 2) {
            this.repeatButton.setBackgroundResource(R.drawable.exo_ic_repeat_once);
        }

    }

    /**
     * Resizes the popup by pinch. The size starts from the video view's size at onScaleBegin and
     * is multiplied by each event's factor. A step is dropped when the width would reach the popup
     * minimum or below, or the height would reach screenWidth (the longer side) or more. For
     * example, 600x338 at factor 1.1 gives 660x371.
     */
    private class ScaleListener implements ScaleGestureDetector.OnScaleGestureListener {
        private int scaledWidth;
        private int scaledHeight;

        private ScaleListener() {
        }

        @SuppressLint("WrongConstant")
        public boolean onScale(ScaleGestureDetector scaleGestureDetector) {
            // The int cast drops fractions on each step. A dropped step still keeps the scaled
            // values here, so the next event multiplies from them and not from the window's size.
            this.scaledWidth = (int) ((float) this.scaledWidth * scaleGestureDetector.getScaleFactor());
            this.scaledHeight = (int) ((float) this.scaledHeight * scaleGestureDetector.getScaleFactor());
            Defaultserv.this.controlsBar.setVisibility(View.GONE);
            Defaultserv.this.controlsLayout.setVisibility(View.GONE);
            if (Defaultserv.this.baseWidth > Defaultserv.this.baseHeight) {
                if (this.scaledWidth <= Defaultserv.this.dpToPixels(AppUtils.popupHeight)) {
                    return true;
                }

                if (this.scaledHeight >= Defaultserv.this.screenWidth) {
                    return true;
                }

                Defaultserv.this.layoutParams.width = this.scaledWidth;
                Defaultserv.this.layoutParams.height = this.scaledHeight;
                Defaultserv.this.videoView.setSurfaceSize(Defaultserv.this.layoutParams.width, Defaultserv.this.layoutParams.height);
                Defaultserv.this.videoContainer.setLayoutParams(new RelativeLayout.LayoutParams(Defaultserv.this.layoutParams.width, Defaultserv.this.layoutParams.height));
            } else {
                if (this.scaledWidth <= Defaultserv.this.dpToPixels(AppUtils.popupWidth)) {
                    return true;
                }

                if (this.scaledHeight >= Defaultserv.this.screenWidth) {
                    return true;
                }

                Defaultserv.this.layoutParams.width = this.scaledWidth;
                Defaultserv.this.layoutParams.height = this.scaledHeight;
                Defaultserv.this.videoView.setSurfaceSize(Defaultserv.this.layoutParams.width, Defaultserv.this.layoutParams.height);
                Defaultserv.this.videoContainer.setLayoutParams(new RelativeLayout.LayoutParams(Defaultserv.this.layoutParams.width, Defaultserv.this.layoutParams.height));
            }

            // The container is laid out again, and updateViewLayout applies the new layoutParams
            // to the overlay window itself.
            Defaultserv.this.videoContainer.requestLayout();
            Defaultserv.this.videoContainer.invalidate();
            Defaultserv.this.windowManager.updateViewLayout(Defaultserv.this.overlayView, Defaultserv.this.layoutParams);
            return true;
        }

        @SuppressLint("WrongConstant")
        public boolean onScaleBegin(ScaleGestureDetector scaleGestureDetector) {
            Defaultserv.this.videoContainer.setBackgroundResource(R.color.player_shader);
            Defaultserv.this.controlsBar.setVisibility(View.GONE);
            Defaultserv.this.controlsLayout.setVisibility(View.GONE);
            // Baseline for this gesture, so each pinch starts from the size now on screen.
            this.scaledWidth = Defaultserv.this.videoView.getWidth();
            this.scaledHeight = Defaultserv.this.videoView.getHeight();
            return true;
        }

        public void onScaleEnd(ScaleGestureDetector scaleGestureDetector) {
        }
    }

    private class GestureListener extends GestureDetector.SimpleOnGestureListener {
        private GestureListener() {
        }

        public boolean onDoubleTapEvent(MotionEvent e) {
            return super.onDoubleTapEvent(e);
        }

        /**
         * Removing the pending hide first leaves a single timer, restarted at 20 s on each
         * confirmed single tap, which does not fire for double taps.
         */
        public boolean onSingleTapConfirmed(MotionEvent motionEvent) {
            Defaultserv.this.controlsHandler.removeCallbacks(Defaultserv.this.hideControlsTask);
            Defaultserv.this.controlsHandler.postDelayed(Defaultserv.this.hideControlsTask, 20000L);
            Defaultserv.this.toggleControls();
            return true;
        }
    }
}
