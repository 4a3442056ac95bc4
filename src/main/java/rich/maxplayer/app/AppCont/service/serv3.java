/*
 * A started, unbound service that shows a floating video player window over other apps, with a
 * seek bar, repeat cycling, subtitle track choice, pinch resizing and a fullscreen toggle, and
 * that can move playback to a separate MediaPlayer for sound alone. onCreate measures the screen,
 * builds the overlay window params, inflates and attaches the popup through createPopupView,
 * starts the home key watcher, posts a notification and registers a call state listener.
 * onStartCommand then picks the clip, either from saved static state when launchMode is 600 or
 * from the gallery or the main player, and starts the video. Static fields carry the path, index,
 * position and subtitle flags between service instances and other screens. onDestroy unregisters
 * the call listener, drops pending handler tasks, releases the audio player and removes the window
 * if it is attached.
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

import rich.maxplayer.app.AppCont.inputgallary.gallery.GalleryActivityNew;
import rich.maxplayer.app.AppCont.inputgallary.gallery.GalleryAdapter;
import rich.maxplayer.app.AppCont.player.MainActivity;
import rich.maxplayer.app.AppCont.player.VodView;
import rich.maxplayer.app.AppCont.player.WindowOverlay;
import rich.maxplayer.app.AppCont.popupvideo.HomeKeyWatcher;
import rich.maxplayer.app.AppCont.popupvideo.SubtitleView;
import rich.maxplayer.app.AppCont.setting.AppPreferences;
import rich.maxplayer.app.R;
import rich.maxplayer.app.SplashExit.activities.SecondSplashActivity;

public class serv3 extends Service implements SeekBar.OnSeekBarChangeListener, MediaPlayer.OnInfoListener {

    /**
     * Used by updateNotification both as the notification id and as the PendingIntent request
     * code; showPlaybackNotification posts under id 15 instead.
     */
    protected int notificationId = 3;
    /**
     * When true, playAudioAt and playAudioInBackground set the audio player's volume to zero once
     * it is playing.
     */
    public boolean muted;
    int videoWidth;
    /**
     * audioPlayer is the separate sound-only player built in playAudioInBackground; playAudioAt
     * calls reset on it, so it must exist before that method runs. infoPlayer keeps the player
     * last passed to onInfo while subtitles are available.
     */
    MediaPlayer infoPlayer, audioPlayer;
    /**
     * Static reference to the running service, set in onCreate and set to null on both
     * audio-failure teardown paths.
     */
    public static Context appContext;

    public static String lastPath = "";
    /**
     * When 600, createPopupView and onStartCommand resume from savedPosition, the saved subtitle
     * flags and seekPosition rather than from settings and the gallery; onStartCommand sets it
     * back to 0 after resuming.
     */
    public static int launchMode;
    static int savedPosition;
    public static String currentPath;
    static Boolean audioFallback = false;
    static boolean savedSubtitlesAvailable;
    static boolean savedSubtitleEnabled;
    /**
     * Playback offset in milliseconds shared by the two players: playAudioInBackground seeks the
     * audio to it, and a 600 relaunch with background playing reads it back from the audio player
     * before seeking the video.
     */
    public static int seekPosition;

    RelativeLayout controlsLayout, popupLayout;
    NotificationManager notificationManager;

    View popupView;
    VodView videoView;
    /**
     * Width divided by height; toggleFullscreen divides the popup width by it to get the popup
     * height.
     */
    float aspectRatio;

    HomeKeyWatcher homeKeyWatcher;
    PhoneCallStateListener phoneCallStateListener;
    WindowManager windowManager;
    ScaleGestureDetector scaleDetector;
    GestureDetector gestureDetector;
    LinearLayout controlsBar;

    WindowManager.LayoutParams layoutParams;
    TextView positionText, durationText, subtitleLabel;
    SeekBar seekBar;

    Button repeatButton, playPauseButton, lockButton, backButton, rotateButton, volumeButton,
            subtitleButton, fullscreenButton, closeButton, moreButton;

    /**
     * Static repeat state in the range 0 to 2; cycleRepeatMode steps it 0, 1, 2, 0, and
     * updateRepeatIcon shows the repeat-off, repeat-on or shuffle-on icon for it. onStartCommand
     * overwrites it from the "repeatCounter" extra outside popup mode.
     */
    static int repeatCounter;
    int videoHeight;

    /**
     * Moves of the thumb are not acted on while dragging; the seek happens once, in
     * onStopTrackingTouch.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {

    }

    /**
     * Pinch resizing: onScaleBegin records the video view's size, and each onScale multiplies both
     * stored sides by that step's factor and, if within bounds, applies them to the window params,
     * the video surface and the popup layout.
     */
    private class ScaleListener implements ScaleGestureDetector.OnScaleGestureListener {
        private int startHeight;
        private int startWidth;

        private ScaleListener() {
        }

        @Override
        @SuppressLint("WrongConstant")
        public boolean onScale(ScaleGestureDetector detector) {
            // The factor is per step, so the stored sizes compound: 400x225 scaled by 1.1 gives
            // 440x247 (247.5 truncated), and another 1.1 gives 484x271.
            this.startWidth = (int) (((float) this.startWidth) * detector.getScaleFactor());
            this.startHeight = (int) (((float) this.startHeight) * detector.getScaleFactor());
            controlsBar.setVisibility(View.GONE);
            controlsLayout.setVisibility(View.GONE);
            // Landscape video uses popupHeight dp as the lowest width it accepts, portrait video
            // popupWidth dp; in both cases a height reaching screenWidth is refused.
            if (videoWidth > videoHeight) {
                if (startWidth <= dpToPx(AppUtils.popupHeight)
                        || this.startHeight >= screenWidth) {
                    // A refused step still returns true so the detector keeps the gesture; the
                    // stored sizes were already scaled above, so the next step continues from
                    // them.
                    return true;
                }
                layoutParams.width = this.startWidth;
                layoutParams.height = this.startHeight;
                videoView.setSurfaceSize(layoutParams.width, layoutParams.height);
                popupLayout.setLayoutParams(new RelativeLayout.LayoutParams(layoutParams.width, layoutParams.height));
                popupLayout.requestLayout();
                popupLayout.invalidate();
                // Changing layoutParams does not move the window on its own; updateViewLayout
                // applies them to the attached overlay.
                windowManager.updateViewLayout(popupView, layoutParams);
                return true;
            }
            if (startWidth <= dpToPx(AppUtils.popupWidth)
                    || this.startHeight >= screenWidth) {
                return true;
            }
            layoutParams.width = this.startWidth;
            layoutParams.height = this.startHeight;
            videoView.setSurfaceSize(layoutParams.width, layoutParams.height);
            popupLayout.setLayoutParams(new RelativeLayout.LayoutParams(layoutParams.width, layoutParams.height));
            popupLayout.requestLayout();
            popupLayout.invalidate();
            windowManager.updateViewLayout(popupView, layoutParams);
            return true;
        }

        @Override
        public void onScaleEnd(ScaleGestureDetector detector) {
        }

        @Override
        @SuppressLint("WrongConstant")
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            popupLayout.setBackgroundResource(R.color.popup_background);
            controlsBar.setVisibility(View.GONE);
            controlsLayout.setVisibility(View.GONE);
            // The start size comes from the video view, not the window params, so the first step
            // scales what is on screen.
            startWidth = videoView.getWidth();
            startHeight = videoView.getHeight();
            return true;
        }
    }

    private class GestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onDoubleTapEvent(MotionEvent e) {
            return super.onDoubleTapEvent(e);
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent event) {
            // Each confirmed tap re-arms hideControlsTask for 20 s after the latest tap before
            // showing or hiding the controls.
            delayHandler.removeCallbacks(hideControlsTask);
            delayHandler.postDelayed(hideControlsTask, 20000);
            toggleControls();

            return true;
        }
    }

    /**
     * toggleFullscreen clears threadRunning when this thread is alive.
     */
    Thread workerThread;
    /**
     * Read from settings only on the normal launch path in createPopupView; a 600 relaunch then
     * re-adds the window and takes the position from the audio player when it is true.
     */
    boolean backgroundPlaying = false;

    String currentUri;
    TimeUtils timeFormatter;

    protected boolean isDragging = false;
    WindowOverlay playerController;

    /**
     * Posted on uiHandler 100 ms after each scheduleProgressUpdate; removed while the seek bar is
     * dragged and in onDestroy.
     */
    private Runnable progressUpdater = new Serv3ProgressUpdater(this);
    int currentIndex = 0;
    int selectedTrack = 1;

    boolean isFullscreen = false;
    protected boolean isPaused = false;
    /**
     * Filled in onCreate so that screenWidth holds the display's landscape width whatever the
     * current orientation.
     */
    int screenWidth, screenHeight;
    public static AppPreferences settings;
    Runnable hideControlsTask;
    Boolean threadRunning = true;

    /**
     * Plays clip i of GalleryAdapter.clips as audio only. An index that fails falls back to clip
     * 0, which throws if the list is empty. Errors from prepare are only logged, and the player is
     * then not started.
     */
    @SuppressLint("WrongConstant")
    final void playAudioAt(int i) {

        try {
            // currentVideoPath, currentIndex and the static currentPath are kept in step, so the
            // notification and later relaunches refer to the same clip.
            currentVideoPath = GalleryAdapter.clips.get(i).path;
            currentIndex = i;
        } catch (Exception e) {
            currentVideoPath = GalleryAdapter.clips.get(0).path;
            currentIndex = 0;
        }
        currentPath = currentVideoPath;

        try {
            // reset returns the player to idle so a new data source can be set; a failure anywhere
            // in this sequence leaves it not playing, which leads to the teardown below.
            audioPlayer.reset();
            audioPlayer.setDataSource(currentPath);
            audioPlayer.prepare();
            audioPlayer.start();
        } catch (IllegalArgumentException e2) {
            e2.printStackTrace();
        } catch (SecurityException e22) {
            e22.printStackTrace();
        } catch (IllegalStateException e222) {
            e222.printStackTrace();
        } catch (IOException e3) {
            e3.printStackTrace();
        }
        // Only a clip that does not play as audio, or cannot be opened, reaches the teardown below.
        if (audioPlayer.isPlaying()) {
            try {
                if (muted) {
                    audioPlayer.setVolume(0.0f, 0.0f);
                }
            } catch (Exception e4) {
            }
            showPlaybackNotification(33);
            return;
        }
        audioFallback = true;
        updateNotification(1);
        Toast.makeText(getApplicationContext(),
                "Audio Format Not Supported in background for this video.", Toast.LENGTH_LONG).show();
        // The gallery's popup count and this service's slot flag are given back before stopSelf,
        // undoing what createPopupView claimed; currentPath is cleared only after
        // updateNotification, which reads it.
        GalleryActivityNew.popupCount--;
        GalleryActivityNew.serv3SlotFree = true;
        GalleryActivityNew.serv3StartMarker = 0;
        currentPath = null;
        appContext = null;
        stopSelf();

    }

    String currentVideoPath = "";

    /**
     * Switches the popup to clip i of the gallery list; unlike playAudioAt it does not catch a bad
     * index, so an index outside the list throws.
     */
    final void playVideoAt(int i) {
        currentVideoPath = GalleryAdapter.clips.get(i).path;
        currentIndex = i;
        currentPath = currentVideoPath;
        videoView.setVideoURI(Uri.parse(currentPath));
        // Progress runs on a 0 to 100 scale; onStopTrackingTouch turns it back into a time through
        // timeFormatter.scaleValue.
        seekBar.setProgress(0);
        seekBar.setMax(100);
        videoView.start();
        scheduleProgressUpdate();
        playPauseButton.setBackgroundResource(R.drawable.player_pause_btn_popup);

    }

    /**
     * A value outside 0 to 2 is left unchanged.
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
     * A value outside 0 to 2 keeps whatever icon is already set.
     */
    final void updateRepeatIcon() {
        if (repeatCounter == 0) {
            repeatButton.setBackgroundResource(R.drawable.repeat_icon_off);
        } else if (repeatCounter == 1) {
            repeatButton.setBackgroundResource(R.drawable.repeat_icon_on);
        } else if (repeatCounter == 2) {
            repeatButton.setBackgroundResource(R.drawable.shuffle_icon_on);
        }
    }

    public int dpToPx(int dp) {
        // Adding 0.5 before the int cast rounds positive results to nearest: 100 dp at density
        // 2.625 gives 262.5 + 0.5, cast to 263 px.
        return (int) ((((float) dp) * getResources().getDisplayMetrics().density) + 0.5f);
    }

    int selectedSubtitleIndex = 0;
    boolean subtitlesAvailable = false;
    boolean subtitleEnabled = false;
    boolean muteTogglePending = false;
    String playMode = "";

    SubtitleView subtitleView;

    protected String subtitlePathFor(String videoPath) {
        // Swaps the extension for .srt: /a/b/clip.mp4 gives /a/b/clip.srt. The path must contain a
        // dot, since lastIndexOf returns -1 otherwise and substring then throws.
        return videoPath.substring(0, videoPath.lastIndexOf(".")) + ".srt";
    }

    /**
     * Dialog labels rebuilt by onInfo, with "Disable" at position 0 and timed-text tracks after
     * it.
     */
    ArrayList<String> subtitleTracks = new ArrayList<>();
    /**
     * In onInfo, counts the audio and video tracks seen so far; used to turn track indexes into
     * dialog positions.
     */
    int videoTrackCount = 0;

    @SuppressLint("InlinedApi")
    protected void showSubtitleDialog() {
        AlertDialog.Builder subtitleDialog = new AlertDialog.Builder(new ContextThemeWrapper(this,R.style.AlertDiaologcustom));
        subtitleDialog.setTitle("Subtitle track");
        String[] items = new String[subtitleTracks.size()];
        subtitleTracks.toArray(items);
        // The checked item reverses onInfo's mapping: with tracks video, audio, timed text,
        // selectedSubtitleIndex is 2 and videoTrackCount 2, so 2 - (2 - 1) = 1 checks "Track 1",
        // just after "Disable".
        subtitleDialog.setSingleChoiceItems(items, selectedSubtitleIndex - (videoTrackCount-1),
                new TrackSelectDialogListener(this));
        AlertDialog dlg = subtitleDialog.create();
        // A service has no activity window, so the dialog needs a system window type, set before
        // show(): the overlay type from Android O on, as the popup window uses.
        dlg.getWindow().setType(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        dlg.setCanceledOnTouchOutside(true);
        dlg.show();
    }

    @SuppressLint("WrongConstant")
    public void createPopupView() {
        // Inflated without a parent because WindowManager.addView, at the end of this method,
        // attaches it as its own window.
        popupView = ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE)).inflate(R.layout.popup_layout, null);
        scaleDetector = new ScaleGestureDetector(this, new ScaleListener());
        videoView = (VodView) popupView.findViewById(R.id.surface_view);
        seekBar = (SeekBar) popupView.findViewById(R.id.seekBar);
        positionText = (TextView) popupView.findViewById(R.id.time_current);
        durationText = (TextView) popupView.findViewById(R.id.player_end_time);
        repeatButton = (Button) popupView.findViewById(R.id.repeat);
        volumeButton = (Button) popupView.findViewById(R.id.volume);
        playPauseButton = (Button) popupView.findViewById(R.id.play_pause);
        controlsBar = (LinearLayout) popupView.findViewById(R.id.control);
        controlsLayout = (RelativeLayout) popupView.findViewById(R.id.video_container);
        lockButton = (Button) popupView.findViewById(R.id.lock);
        backButton = (Button) popupView.findViewById(R.id.crop_fit);
        popupLayout = (RelativeLayout) popupView.findViewById(R.id.surf_container);
        fullscreenButton = (Button) popupView.findViewById(R.id.fullscreen);
        subtitleView = (SubtitleView) popupView.findViewById(R.id.subtitles);
        subtitleLabel = (TextView) popupView.findViewById(R.id.subtitleLabel);
        subtitleButton = (Button) popupView.findViewById(R.id.subtitle);
        seekBar.setOnSeekBarChangeListener(this);
        seekBar.setProgress(0);
        seekBar.setMax(100);
        rotateButton = (Button) popupView.findViewById(R.id.rotate);
        long duration = (long) videoView.getDuration();
        long position = (long) videoView.getCurrentPosition();
        positionText.setText("" + timeFormatter.formatTime(position));
        durationText.setText("" + timeFormatter.formatTime(duration));
        // Built here but first posted by onStartCommand and by single taps.
        hideControlsTask = new ControlsVisibilityChecker(serv3.this);

        // A 600 launch restores the index and subtitle flags from the statics; otherwise they come
        // from settings and the gallery's current selection, and backgroundPlaying is read only on
        // this path.
        if (launchMode == 600) {
            currentIndex = savedPosition;
            subtitleEnabled = savedSubtitleEnabled;
            subtitlesAvailable = savedSubtitlesAvailable;
        } else {
            backgroundPlaying = settings.isBackgroundPlayingPopup();
            subtitleEnabled = settings.isSubtitle();
            currentIndex = GalleryAdapter.selectedPosition;
            subtitlesAvailable = settings.isInternalSubtitle();
        }

        if (subtitleEnabled) {
            subtitleView.setVisibility(View.VISIBLE);
        }
        else {
            if(subtitlesAvailable){

            }
            }

        // Each listener object is constructed with a reference to this service.
        fullscreenButton.setOnClickListener(new FullscreenClickListener(this));
        lockButton.setOnClickListener(new Serv3NextVideoClickListener(this));
        backButton.setOnClickListener(new Serv3PreviousVideoClickListener(this));
        repeatButton.setOnClickListener(new Serv3RepeatClickListener(this));
        videoView.setOnErrorListener(new PlaybackErrorListener(serv3.this));
        subtitleButton.setOnClickListener(new Serv3SubtitleClickListener(this));
        videoView.setOnCompletionListener(new Serv3VideoCompletionListener(serv3.this));
        rotateButton.setOnClickListener(new HomeLaunchClickListener(this));
        volumeButton.setOnClickListener(new Serv3MuteClickListener(this));
        playPauseButton.setOnClickListener(new Serv3PlayPauseClickListener(this));
        closeButton = (Button) popupView.findViewById(R.id.close);
        moreButton = (Button) popupView.findViewById(R.id.extra);
        closeButton.setOnClickListener(new PopupCloseClickListener(this));
        moreButton.setOnClickListener(new PopupDismissClickListener(this));
        // All three gallery slot flags are marked taken; the audio-failure paths give back only
        // serv3SlotFree.
        GalleryActivityNew.servSlotFree = false;
        GalleryActivityNew.serv2SlotFree = false;
        GalleryActivityNew.serv3SlotFree = false;
        popupView.setOnTouchListener(new WindowDragListener(this));



        try {
            // Any exception from addView is swallowed and popupView stays unattached; onDestroy
            // checks getParent before removing it.
            windowManager.addView(popupView, layoutParams);
        } catch (Exception e){
        }
    }

    private void setupPopupListener() {
        // The watcher is started here with PopupStateListener as its callback and stopped in
        // onDestroy.
        homeKeyWatcher = new HomeKeyWatcher(this);
        homeKeyWatcher.setListener(new PopupStateListener(this));
        homeKeyWatcher.start();
    }

    @SuppressLint("WrongConstant")
    protected void showPlaybackNotification(int notificationIcon) {
        Intent intent;
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Re-creating a channel with an id that already exists does not add a second channel, so
        // this runs safely on every call.
        String playerChannelId = "30003";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

                NotificationChannel notificationChannel =
                        new NotificationChannel(playerChannelId, "NOTIFICATION_CHANNEL_NAME"
                                , NotificationManager.IMPORTANCE_HIGH);
                notificationChannel.enableLights(true);
                notificationChannel.setLightColor(Color.RED);
                // Adding the notification channel to the notification manager
                notificationManager.createNotificationChannel(notificationChannel);

            }
        }
        intent = new Intent(this, StartService3.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // Building the notification
        notificationBuilder = new NotificationCompat.Builder(this, playerChannelId);
        notificationBuilder.setContentTitle("Video Popup Player");
        String fname = new File(currentPath).getName();
        notificationBuilder.setContentText(fname);
        notificationBuilder.setTicker("Notification!");
        notificationBuilder.setWhen(System.currentTimeMillis());
        PendingIntent mIntent = PendingIntent.getActivity(this, 5, intent, 0);
        notificationBuilder.setContentIntent(mIntent);
        notificationBuilder.setOngoing(true);
        notificationBuilder.setAutoCancel(false);
        notificationBuilder.setSmallIcon(R.drawable.popup_icon);

        notificationManager.notify(15, notificationBuilder.build());

    }

    NotificationCompat.Builder notificationBuilder;


    private boolean hasNotification = false;


    /**
     * uiHandler carries the progress updates and delayHandler the auto-hide task; both are bound
     * to the main thread, on which the service is constructed, and onDestroy removes what was
     * posted to each.
     */
    Handler uiHandler = new Handler();
    Handler delayHandler = new Handler();

    int displayMode = 1;

    @Override
    public IBinder onBind(Intent arg0) {
        // Binding is not supported; the service is used only through startService.
        return null;
    }

    @Override
    @SuppressLint({"WrongConstant"})
    public void onCreate() {
        super.onCreate();
        timeFormatter = new TimeUtils();
        // Set before createPopupView so that any code reading the static during setup sees this
        // instance.
        appContext = this;
        settings = AppPreferences.getInstance(this);
        WindowManager wm = (WindowManager) this.getSystemService(WINDOW_SERVICE);
        // In portrait the display's sides are swapped, so a 1080x2340 portrait display gives
        // screenWidth 2340 and screenHeight 1080, the same as landscape.
        if (getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_LANDSCAPE) {
            screenWidth = wm.getDefaultDisplay().getWidth();
            screenHeight = wm.getDefaultDisplay().getHeight();
        } else {
            screenHeight = wm.getDefaultDisplay().getWidth();
            screenWidth = wm.getDefaultDisplay().getHeight();
        }

        playerController = new WindowOverlay(this);

        // From Android O an overlay must use TYPE_APPLICATION_OVERLAY; older releases use
        // TYPE_PHONE. FLAG_NOT_FOCUSABLE lets key input go to whatever is underneath.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            layoutParams = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                    PixelFormat.TRANSLUCENT);
        } else {
            layoutParams = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.TYPE_PHONE,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                    PixelFormat.TRANSLUCENT);
        }
        // With CENTER gravity, layoutParams.x and y are offsets from the screen centre;
        // toggleFullscreen resets both to 0.
        this.layoutParams.gravity = Gravity.CENTER;
        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        // createPopupView needs timeFormatter, windowManager and layoutParams set first, as it
        // formats the time labels and adds the window at its end.
        createPopupView();
        setupPopupListener();
        gestureDetector = new GestureDetector(this, new GestureListener());
        // A second notification, id 600 on channel 330003, carrying only a title and icon,
        // separate from the id 15 and id 3 ones.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            String playerChannelId = "330003";
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

                NotificationChannel notificationChannel = new NotificationChannel
                        (playerChannelId, "NOTIFICATION_CHANNEL_NAME",
                                NotificationManager.IMPORTANCE_HIGH);
                notificationChannel.enableLights(true);
                notificationChannel.setLightColor(Color.RED);
                // Adding the notification channel to the notification manager
                notificationManager.createNotificationChannel(notificationChannel);
            }
            // Building the notification
            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(getApplicationContext(), playerChannelId);
            notificationBuilder.setSmallIcon(R.drawable.popup_icon);
            notificationBuilder.setContentTitle("Video Popup player");
            notificationManager.notify(600, notificationBuilder.build());
        }

        // Registered here and unregistered in onDestroy with LISTEN_NONE.
        phoneCallStateListener = new PhoneCallStateListener(this);
        TelephonyManager mTelephonyManager = ((TelephonyManager) getSystemService(TELEPHONY_SERVICE));
        if (mTelephonyManager != null) {
            mTelephonyManager.listen(phoneCallStateListener, PhoneStateListener.LISTEN_CALL_STATE);
        }


    }

    @Override
    public void onDestroy() {
        // homeKeyWatcher is started in setupPopupListener and stopped here.
        if (homeKeyWatcher != null) homeKeyWatcher.stop();
        // The call listener, the pending tasks, the sound and the window (if still attached) go
        // with the service.
        TelephonyManager mTelephonyManager = ((TelephonyManager) getSystemService(TELEPHONY_SERVICE));
        if (mTelephonyManager != null) {
            mTelephonyManager.listen(phoneCallStateListener, PhoneStateListener.LISTEN_NONE);
        }
        uiHandler.removeCallbacks(progressUpdater);
        delayHandler.removeCallbacks(hideControlsTask);
        if (audioPlayer != null) {
            audioPlayer.release();
        }
        // getParent is null when addView failed; removeView on a view that is not attached would
        // throw.
        if (popupView.getParent() != null) {
            windowManager.removeView(popupView);
        }
        super.onDestroy();
    }

    @Override
    @SuppressLint({"NewApi", "WrongConstant"})
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        // Stays true until the first timed-text track is found, so only that track is selected on
        // the player.
        boolean marked = true;
        if (subtitlesAvailable) {
            infoPlayer = mp;
            MediaPlayer.TrackInfo[] tracks = mp.getTrackInfo();
            if (subtitleTracks.isEmpty() == false) {
                subtitleTracks.clear();
            }
            this.selectedSubtitleIndex = 0;
            // "Disable" at position 0 puts real tracks at dialog positions from 1.
            subtitleTracks.add(0, "Disable");
            videoTrackCount = 0;
            // Audio is counted before the timed-text check and video after it for the same index.
            // Tracks video, audio, timed text: at i = 2 the count is 2, so "Track 1" goes to
            // position 2 - (2 - 1) = 1 and selectedSubtitleIndex becomes 2.
            for (int i = 0; i < tracks.length; i++) {
                if (tracks[i].getTrackType() == MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_AUDIO) {
                    videoTrackCount++;
                }
                if (tracks[i].getTrackType() == MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_TIMEDTEXT) {
                    subtitleTracks.add((i - (videoTrackCount - 1)), "Track "
                            + (i - (videoTrackCount - 1)) + " - ["
                            + tracks[i].getLanguage() + "]");
                    if (marked) {
                        mp.selectTrack(i);
                        selectedSubtitleIndex = i;
                        marked = false;
                    }
                }

                if (tracks[i].getTrackType() == MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_SUBTITLE) {
                }
                if (tracks[i].getTrackType() == MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_VIDEO) {
                    videoTrackCount++;
                }
            }
            // Without a selected timed-text track the index is still 0, and the subtitle button
            // and label are hidden.
            if (selectedSubtitleIndex != 0) {
                subtitleLabel.setVisibility(View.VISIBLE);
                subtitleButton.setVisibility(View.VISIBLE);

            } else {
                subtitleLabel.setVisibility(View.GONE);
                subtitleButton.setVisibility(View.GONE);

            }

        }
        // Returns true for every info event, whether or not subtitles were handled.
        return true;
    }

    @Override
    @SuppressLint({"NewApi", "WrongConstant"})
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Clears text and the player link left from an earlier clip when a running service is
        // started again.
        if (subtitleView != null) {
            subtitleView.setText("");
            subtitleView.setVisibility(View.GONE);
            subtitleView.setPlayer(null);
        }
        // intent must be non-null; with START_NOT_STICKY the system does not restart the service
        // with a null intent.
        playMode = intent.getStringExtra("mode");
        try {
            // Arms the 20 s auto-hide for the controls on every start.
            delayHandler.postDelayed(hideControlsTask, 20 * 1000);
        } catch (Exception e) {
        }
        if (launchMode == 600) {
            if (backgroundPlaying) {
                // The window is attached again before playback resumes; addView throws if the view
                // is already attached.
                this.windowManager.addView(this.popupView, this.layoutParams);
                // The video goes on from where the background audio has got to.
                seekPosition = audioPlayer.getCurrentPosition();
                // The audio player is released after its position is read, so a later playAudioAt
                // needs a new one from playAudioInBackground.
                audioPlayer.stop();
                audioPlayer.release();
            }
            videoView.setVideoURI(Uri.parse(currentPath));
            videoView.seekTo(seekPosition);
            playPauseButton.setBackgroundResource(R.drawable.player_pause_btn_popup);
            videoView.start();
            scheduleProgressUpdate();
            // Resetting to 0 sends the next start and the next createPopupView down the normal
            // path.
            launchMode = 0;

        } else {
            // "popup" mode plays the gallery's last selection; any other mode plays MainActivity's
            // current path and takes the repeat state from the intent, defaulting to 0.
            if (this.playMode.equals("popup")) {
                currentUri = GalleryActivityNew.lastSelectedPath;
                currentPath = this.currentUri;
                lastPath = currentPath;
                this.videoView.setVideoURI(Uri.parse(this.currentUri));
            } else {
                currentUri = MainActivity.currentVideoPath;
                lastPath = currentPath = this.currentUri;
                repeatCounter = intent.getIntExtra("repeatCounter", 0);
                this.videoView.setVideoURI(Uri.parse(this.currentUri));
            }
            videoView.start();
            scheduleProgressUpdate();
        }
        // Set on every start, so onInfo rebuilds the subtitle list and the prepared listener runs
        // for the newly set URI.
        videoView.setOnInfoListener(this);
        videoView.setOnPreparedListener(new Serv3PreparedListener(this));
        updateRepeatIcon();
        return START_NOT_STICKY;

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Stops the updates so they do not move the thumb while the user drags it.
        this.uiHandler.removeCallbacks(this.progressUpdater);
    }


    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        this.uiHandler.removeCallbacks(this.progressUpdater);
        // scaleValue turns the 0 to 100 progress and the duration into the seek target; the
        // updates removed when the drag began are scheduled again afterwards.
        this.videoView.seekTo(this.timeFormatter.scaleValue(seekBar.getProgress(), this.videoView.getDuration()));
        scheduleProgressUpdate();
    }

    @SuppressLint("WrongConstant")
    public void toggleControls() {
        // Hides both only when both are shown; if just one is showing, both are made visible.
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

    @SuppressLint({"NewApi", "WrongConstant"})
    public void toggleFullscreen() {
        if (this.isFullscreen) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // On Android O and up, settings.counter chooses the screen that gets sensor
                // portrait back: 1 the second splash activity, 2 the gallery; the static instance
                // of that screen must be live.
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
            this.isFullscreen = false;
            this.playerController.hide();
            this.popupLayout.setBackgroundResource(R.color.popup_background);
            this.fullscreenButton.setBackgroundResource(R.drawable.fullscreen_button_state);
            if (videoWidth > videoHeight) {
                this.layoutParams.x = 0;
                this.layoutParams.y = 0;
                this.layoutParams.gravity = Gravity.CENTER;
                this.layoutParams.width = dpToPx(AppUtils.popupHeight);
                // For example, 200 dp at density 2 gives a width of 400 px, and an aspectRatio of
                // 16/9 gives a height of 225 px.
                this.layoutParams.height = (int) (((float) this.layoutParams.width) / aspectRatio);
                this.videoView.setSurfaceSize(this.layoutParams.width, this.layoutParams.height);
                try {
                    this.windowManager.updateViewLayout(this.popupView, this.layoutParams);
                    return;
                } catch (IllegalArgumentException e) {
                    return;
                }
            }
            this.layoutParams.x = 0;
            this.layoutParams.y = 0;
            this.layoutParams.gravity = Gravity.CENTER;
            this.layoutParams.width = dpToPx(AppUtils.popupWidth);
            this.layoutParams.height = (int) (((float) this.layoutParams.width) / aspectRatio);
            this.videoView.setSurfaceSize(this.layoutParams.width, this.layoutParams.height);
            this.windowManager.updateViewLayout(this.popupView, this.layoutParams);
            return;
        }
        this.fullscreenButton.setClickable(true);
        this.rotateButton.setClickable(true);
        this.closeButton.setClickable(true);
        this.backButton.setClickable(true);
        this.lockButton.setClickable(true);
        this.playPauseButton.setClickable(true);
        this.repeatButton.setClickable(true);
        this.volumeButton.setClickable(true);
        this.moreButton.setClickable(true);
        this.fullscreenButton.setAlpha(1.0f);
        this.rotateButton.setAlpha(1.0f);
        this.closeButton.setAlpha(1.0f);
        this.backButton.setAlpha(1.0f);
        this.lockButton.setAlpha(1.0f);
        this.playPauseButton.setAlpha(1.0f);
        this.repeatButton.setAlpha(1.0f);
        this.volumeButton.setAlpha(1.0f);
        this.moreButton.setAlpha(1.0f);
        if (this.workerThread != null) {
            if (this.workerThread.isAlive()) {
                threadRunning = false;
            }
        }
    }

    @SuppressLint("WrongConstant")
    protected void updateNotification(int select) {
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        String playerChannelId = "30003";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

                NotificationChannel notificationChannel =
                        new NotificationChannel(playerChannelId, "NOTIFICATION_CHANNEL_NAME"
                                , NotificationManager.IMPORTANCE_HIGH);
                notificationChannel.enableLights(true);
                notificationChannel.setLightColor(Color.RED);
                // Adding the notification channel to the notification manager
                notificationManager.createNotificationChannel(notificationChannel);

            }
        }
        notificationBuilder = new NotificationCompat.Builder(this, playerChannelId);
        notificationBuilder.setContentTitle("Video Popup Player");
        String fname = new File(currentPath).getName();


        notificationBuilder.setContentText(fname);


        notificationBuilder.setTicker("Notification!");
        notificationBuilder.setWhen(System.currentTimeMillis());

        PendingIntent mIntent = PendingIntent.getActivity(this, notificationId, new Intent(this, StartService3.class), PendingIntent.FLAG_UPDATE_CURRENT);
        notificationBuilder.setContentIntent(mIntent);
        notificationBuilder.setOngoing(true);
        notificationBuilder.setAutoCancel(false);
        notificationBuilder.setSmallIcon(R.drawable.popup_icon);


        notificationManager.notify(notificationId, notificationBuilder.build());
    }

    @SuppressLint("WrongConstant")
    protected void playAudioInBackground() {

        audioPlayer = new MediaPlayer();
        try {
            audioPlayer.setDataSource(currentPath);
            audioPlayer.prepare();
            // The seek is done after prepare, when the player accepts it, and before start so
            // sound begins at the saved position.
            audioPlayer.seekTo(seekPosition);
            audioPlayer.start();
        } catch (IllegalArgumentException e2) {
            e2.printStackTrace();
        } catch (SecurityException e22) {
            e22.printStackTrace();
        } catch (IllegalStateException e222) {
            e222.printStackTrace();
        } catch (IOException e3) {
            e3.printStackTrace();
        }
        // Only a clip that does not play as audio, or cannot be opened, reaches the teardown below.
        if (audioPlayer.isPlaying()) {
            try {
                if (muted) {
                    audioPlayer.setVolume(0.0f, 0.0f);
                }
                // Audio started for a paused video is paused again, so the sound matches the
                // popup's state.
                if (!videoView.isPlaying()) {
                    audioPlayer.pause();
                }
            } catch (Exception e4) {
            }
            showPlaybackNotification(33);
            Toast.makeText(getApplicationContext(), "You can reopen the Popup From Notifications", Toast.LENGTH_LONG).show();
            audioPlayer.setOnCompletionListener(new Serv3AudioCompletionListener(serv3.this));
            return;
        }
        audioFallback = true;
        updateNotification(1);
        Toast.makeText(getApplicationContext(), "Audio Format Not Supported in background for this video.", Toast.LENGTH_LONG).show();
        appContext = null;
        GalleryActivityNew.popupCount--;
        GalleryActivityNew.serv3StartMarker = 0;
        GalleryActivityNew.serv3SlotFree = true;
        currentPath = null;
        stopSelf();
    }

    public void scheduleProgressUpdate() {
        // Each call posts one more run 100 ms later without removing pending ones;
        // onStopTrackingTouch removes first, so a drag leaves a single run pending.
        uiHandler.postDelayed(progressUpdater, 100);
    }
}
