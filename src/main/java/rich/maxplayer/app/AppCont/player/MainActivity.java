/*
 * Plays one video, picked in the gallery or handed back from background audio, in a VodView, and
 * wires the on-screen controls, gestures, subtitle tracks and the hand-off to popup services.
 * onCreate finds the views, attaches listeners and loads the gallery's last path. onStart then
 * starts playback, either from the PlayAudio hand-off (playState 40) or from the gallery pick or
 * saved position. onPause records the position and pauses. Touches on the video container reach
 * the scale, tap and scroll detectors. Static fields such as currentVideoPath, repeatMode and
 * videoView, and the GalleryActivityNew slot flags and start markers, are shared with the popup
 * services and the gallery.
 */
package rich.maxplayer.app.AppCont.player;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.Display;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.InterstitialAd;

import java.io.File;
import java.util.ArrayList;

import rich.maxplayer.app.AppCont.inputgallary.gallery.GalleryActivityNew;
import rich.maxplayer.app.AppCont.inputgallary.gallery.GalleryAdapter;
import rich.maxplayer.app.AppCont.popupvideo.SubtitleView;
import rich.maxplayer.app.AppCont.service.Defaultserv;
import rich.maxplayer.app.AppCont.service.serv;
import rich.maxplayer.app.AppCont.service.serv2;
import rich.maxplayer.app.AppCont.service.serv3;
import rich.maxplayer.app.AppCont.setting.AppPreferences;
import rich.maxplayer.app.R;

/**
 * Main player - plays and controls the video player
 *
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class MainActivity extends Activity implements MediaPlayer.OnCompletionListener,
        MediaPlayer.OnInfoListener, SeekBar.OnSeekBarChangeListener {

    /**
     * Static, so other classes can reach the player directly; each onCreate replaces it with the
     * view from the new layout.
     */
    public static VodView videoView;
    Button playPauseButton;
    Button seekForwardButton;
    Button seekBackButton;
    Button fullscreenButton;
    Button popupButton;
    Button subtitleButton;
    TextView subtitleLabel;
    TextView subtitleTrackText;

    /**
     * In onInfo, the number of audio and video tracks seen so far; it turns a raw track index into
     * a position in subtitleTrackNames.
     */
    int audioVideoTrackCount = 0;
    /**
     * Items for the subtitle dialog, rebuilt in onInfo; position 0 is always "Disable".
     */
    ArrayList<String> subtitleTrackNames = new ArrayList<String>();

    public static boolean isPopupMode;
    Button repeatButton;
    /**
     * Repeat setting cycled 0, 1, 2 by cycleRepeatMode and passed to popup services as the
     * "repeatCounter" extra; being static, it survives recreation of the activity.
     */
    static int repeatMode;
    WindowOverlay windowOverlay;
    SubtitleView subtitleView;

    /**
     * Request code matched in onActivityResult to spot the return from the overlay-permission
     * settings screen.
     */
    private static final int OVERLAY_PERMISSION_REQ_CODE = 101;

    /**
     * Display size taken in onCreate; restored on a change to portrait and used as the height
     * limit for pinch zoom.
     */
    int portraitWidth;
    int portraitHeight;
    GestureDetector gestureDetector;
    private AudioManager audioManager;
    /**
     * Maximum STREAM_MUSIC volume, used to scale the fractional gesture deltas in adjustVolume.
     */
    private int maxVolume;
    private View gestureOverlay;
    private ImageView gestureIcon;
    private ImageView gestureLevelBar;
    private boolean isPaused = false;
    LinearLayout toolbarLayout;
    LinearLayout controlsLayout;

    int currentVideoIndex = 0;
    /**
     * Compared by reference with the popup services' paths in startPopupService.
     */
    public static String currentVideoPath;
    int fitMode = 1;
    /**
     * True until the first onResume, so only the first onStart loads the gallery's pick; later
     * starts seek to savedPosition instead.
     */
    boolean firstResume = true;
    boolean isVisible = true;
    boolean isLandscape = false;
    boolean isCompleted = false;
    public static String selectedVideoPath;
    public static int savedFlag;
    TextView currentTimeText;
    TextView durationText;
    TimeFormatter timeFormatter;
    SeekBar progressSeekBar;
    FrameLayout videoContainer;
    public static AppPreferences appSettings;
    static int videoWidth;
    int videoHeight;
    /**
     * Current display width, reset on a change to landscape; a pinch resize must stay wider than
     * this.
     */
    int landscapeWidth;
    private FrameLayout.LayoutParams videoLayoutParams;
    /**
     * onResume seeks and restarts only while this is 1, then moves it to 2 so that happens once.
     */
    int resumeState = 0;
    CallStateListener phoneStateListener;
    int viewMode;
    int touchMode;
    int pendingSeek;
    int playerState;
    boolean popupRequested = false;

    private Handler uiHandler = new Handler();
    boolean isSeeking = false;
    boolean isLandscapeLocked = false;
    /**
     * -1 means no brightness gesture is running; the first adjustBrightness call then captures the
     * baseline, and resetGestureState puts -1 back.
     */
    private float initialBrightness = -1;
    Handler seekHandler = new Handler();
    private Handler hideHandler = new Handler();
    /**
     * -1 sentinel like initialBrightness, holding the stream volume at the start of a volume
     * gesture.
     */
    private int savedVolume = -1;
    public int selectedTrack = 0;
    int playbackSpeed = 1;
    boolean interstitialShown = false;
    private int restoredPosition = 0;
    /**
     * Step and delay values in milliseconds, each 5 seconds.
     */
    int seekBackStep = 5000;
    int seekStep = 5000;
    int rewindDelay = 5000;
    int forwardDelay = 5000;
    int subtitleSelectedIndex = 0;
    boolean hasSubtitles = false;
    public boolean subtitlesEnabled = false;
    /**
     * In milliseconds, starting at 10 seconds and growing 10 seconds each time a seek bar drag
     * starts.
     */
    int seekOffset = 1000 * 10;


    MediaPlayer trackPlayer;
    public static int clipHeight;


    GestureDetector tapDetector;
    ScaleGestureDetector scaleDetector;
    long lastTapTime;


    /**
     * The dialog's checked item is derived from the raw track index. With tracks [video, audio,
     * text], onInfo leaves subtitleSelectedIndex 2 and audioVideoTrackCount 2, so 2 - (2 - 1) = 1
     * checks "Track 1", the item after "Disable".
     */
    @SuppressLint("InlinedApi")
    protected void showSubtitleTrackDialog() {

        AlertDialog.Builder builder
                = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.alert));

        builder.setTitle("Subtitle track");
        String[] items = new String[subtitleTrackNames.size()];
        subtitleTrackNames.toArray(items);
        int selectedIndex = subtitleSelectedIndex - (audioVideoTrackCount - 1);
        builder.setSingleChoiceItems(items, selectedIndex, new SubtitleTrackSelectListener(this));

        AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();

    }


    /**
     * Posted by startProgressUpdates 100 ms later.
     */
    Runnable progressUpdater = new ProgressUpdater(this);

    /**
     * levelDelta is measured from the start of the gesture, not added up, because the baseline
     * stays fixed until resetGestureState. A negative or zero window value (following the system
     * setting) becomes 0.5. Example: baseline 0.5 and delta 0.3 give 0.8, and with a 400 px
     * popup_container the level bar becomes 320 px wide.
     */
    @SuppressLint("WrongConstant")
    private void adjustBrightness(float levelDelta) {
        if (this.initialBrightness < 0) {
            this.initialBrightness = this.getWindow().getAttributes().screenBrightness;
            if (this.initialBrightness <= 0) {
                this.initialBrightness = 0.5f;
            }
            if (this.initialBrightness < 0.01f) {
                this.initialBrightness = 0.01f;
            }
            this.gestureIcon.setImageResource(R.drawable.brightness_icon);
            this.gestureOverlay.setVisibility(View.VISIBLE);
        }

        // The result is clamped to 0.01..1.0, so the screen never goes fully dark.
        WindowManager.LayoutParams layoutParams = this.getWindow().getAttributes();
        layoutParams.screenBrightness = this.initialBrightness + levelDelta;
        if (layoutParams.screenBrightness > 1.0f) {
            layoutParams.screenBrightness = 1.0f;
        } else if (layoutParams.screenBrightness < 0.01f) {
            layoutParams.screenBrightness = 0.01f;
        }
        this.getWindow().setAttributes(layoutParams);

        ViewGroup.LayoutParams barLayout = this.gestureLevelBar.getLayoutParams();
        barLayout.width = (int) (this.findViewById(R.id.popup_container).getLayoutParams().width
                * layoutParams.screenBrightness);
        this.gestureLevelBar.setLayoutParams(barLayout);
    }



    /**
     * Uses isShown, so controls whose parent is hidden count as hidden and get made visible.
     */
    @SuppressLint("WrongConstant")
    public void toggleControls() {
        if (this.controlsLayout.isShown()) {
            this.controlsLayout.setVisibility(View.GONE);
        } else {
            this.controlsLayout.setVisibility(View.VISIBLE);
            this.controlsLayout.invalidate();
        }
    }


    public void startProgressUpdates() {
        seekHandler.postDelayed(progressUpdater, 100);
    }


    /**
     * Does nothing here; the end of playback is handled by the AutoAdvanceListener set on
     * videoView in onCreate.
     */
    @Override
    public void onCompletion(MediaPlayer player) {


    }




    /**
     * Built in onCreate and posted 20 seconds ahead by onStart and TapListener; onBackPressed and
     * onDestroy remove it.
     */
    Runnable hideControlsTask;

    @Override
    @SuppressLint({"NewApi", "WrongConstant"})
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    protected void onCreate(Bundle savedInstanceState) {

        // setContentView must come before any findViewById below, or every lookup would return
        // null.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        loadInterstitialAd();
        this.windowOverlay = new WindowOverlay(this);


        appSettings = AppPreferences.getInstance(this);


        // These params are changed in place by onConfigurationChanged and ScaleListener.
        videoLayoutParams = (FrameLayout.LayoutParams) findViewById(R.id.video_container).getLayoutParams();
        controlsLayout = (LinearLayout) findViewById(R.id.controls);
        videoContainer = (FrameLayout) findViewById(R.id.video_container);
        videoView = (VodView) findViewById(R.id.videoView);
        toolbarLayout = (LinearLayout) findViewById(R.id.actionbar);


        playPauseButton = (Button) findViewById(R.id.play_pause_button);
        progressSeekBar = (SeekBar) findViewById(R.id.seek_bar);
        fullscreenButton = (Button) findViewById(R.id.fullscreen_button);
        seekForwardButton = (Button) findViewById(R.id.settings_button);
        seekBackButton = (Button) findViewById(R.id.audio_button);
        popupButton = (Button) findViewById(R.id.background_button);
        currentTimeText = (TextView) findViewById(R.id.current_time);
        durationText = (TextView) findViewById(R.id.duration_time);
        timeFormatter = new TimeFormatter();
        progressSeekBar.setOnSeekBarChangeListener(this);

        controlsLayout = (LinearLayout) findViewById(R.id.controls);
        this.gestureOverlay = this.findViewById(R.id.gesture_control_overlay);
        this.audioManager = (AudioManager) this.getSystemService(Context.AUDIO_SERVICE);
        this.maxVolume = this.audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        this.gestureIcon = (ImageView) this.findViewById(R.id.gesture_icon);
        this.gestureLevelBar = (ImageView) this.findViewById(R.id.gesture_level);
        // Detector for vertical drags at the screen edges that change volume or brightness.
        this.gestureDetector = new GestureDetector(this, new ScrollListener());


        repeatButton = (Button) findViewById(R.id.repeat_button);


        subtitleView = findViewById(R.id.subtitlesView);
        subtitleButton = (Button) findViewById(R.id.subtitles_button);
        subtitleLabel = (TextView) findViewById(R.id.subtitles_label);
        subtitleTrackText = (TextView) findViewById(R.id.subtitles_text);




        Log.e("ShowingAd", "ShowingAd : mainActivity3");



        this.setSeekForwardTouchListener(seekForwardButton);
        this.setSeekBackTouchListener(seekBackButton);
        this.setFullscreenTouchListener(fullscreenButton);
        buttonEffectRepeat(repeatButton);


        // Read before any URI is set in this method, so the labels show whatever the view reports
        // with no media loaded.
        long actualVideoDuration = videoView.getDuration();
        long actualVideoCurrentPosition = videoView.getCurrentPosition();

        Log.e("ShowingAd", "ShowingAd : mainActivity4");



        durationText.setText("" + timeFormatter.formatTime(actualVideoDuration));
        currentTimeText.setText("" + timeFormatter.formatTime(actualVideoCurrentPosition));

        this.hideControlsTask = new ControlsAutoHide(this);

        // Both the portrait and the landscape width start at the width of the orientation the
        // activity was created in.
        Display display = getWindowManager().getDefaultDisplay();
        int width = display.getWidth();
        int height = display.getHeight();
        landscapeWidth = width;
        portraitWidth = width;
        portraitHeight = height;

        // A view that has not been laid out yet in onCreate reports 0 for width and height.
        videoWidth = videoView.getWidth();
        videoHeight = videoView.getHeight();
        subtitlesEnabled = appSettings.isSubtitle();
        hasSubtitles = appSettings.isInternalSubtitle();

        if (subtitlesEnabled) {
            subtitleView.setVisibility(View.VISIBLE);
        } else {
            if (hasSubtitles) {

            }
        }

        // Call-state events go to CallStateListener; onDestroy unregisters it with LISTEN_NONE.
        try {
            phoneStateListener = new CallStateListener(this);
            TelephonyManager mgr = (TelephonyManager) this.getSystemService(TELEPHONY_SERVICE);
            if (mgr != null) {
                mgr.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        subtitleButton.setOnClickListener(new SubtitleTrackClickListener(this));
        seekForwardButton.setOnClickListener(new SeekForwardListener(this));
        seekBackButton.setOnClickListener(new SeekBackListener(this));
        playPauseButton.setOnClickListener(new PlayPauseListener(this));
        fullscreenButton.setOnClickListener(new OrientationToggleListener(this));

        try {
            // The clip comes from static state left by the gallery, not from the launching Intent.
            currentVideoPath = GalleryActivityNew.lastSelectedPath;
            currentVideoIndex = GalleryAdapter.selectedPosition;

            if (appSettings.isLogFlag()) {

            }
            if (currentVideoPath.contains(".mpeg")) {
                Toast.makeText(getApplicationContext(), "Unsupported Video Format. Pl. Select another Video", Toast.LENGTH_LONG).show();
                finish();
            }
            if (appSettings.isLogFlag()) {

            }


            Uri uri = Uri.parse(currentVideoPath);
            File file = new File(currentVideoPath);
            videoView.setVideoURI(uri);
            progressSeekBar.setProgress(0);
            progressSeekBar.setMax(videoView.getDuration());

        } catch (Exception e) {
            e.printStackTrace();
        }

        // The info listener, which builds the subtitle track list, is attached only on API 17 and
        // later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            videoView.setOnInfoListener(this);
        }

        videoView.setOnPreparedListener(new VideoPreparedListener(this));


        popupButton.setOnClickListener(new OverlayPermissionClickListener(this));
        repeatButton.setOnClickListener(new RepeatClickListener(this));

        videoView.setOnErrorListener(new VideoErrorListener(this));
        videoView.setOnCompletionListener(new AutoAdvanceListener(this));

        // The container's touch listener is handed the activity, which owns these detectors and
        // gestureDetector.
        scaleDetector = new ScaleGestureDetector(this, new ScaleListener());
        tapDetector = new GestureDetector(this, new TapListener());
        videoContainer.setOnTouchListener(new TouchGestureListener(this));


    }

    /**
     * Only a confirmed single tap, not part of a double tap, shows or hides the controls. It also
     * restarts the 20-second auto-hide timer, so the controls stay up for a full 20 seconds after
     * the tap.
     */
    private class TapListener extends GestureDetector.SimpleOnGestureListener
    {
        @Override
        public boolean onSingleTapConfirmed(MotionEvent e)
        {

            hideHandler.removeCallbacks(hideControlsTask);
            hideHandler.postDelayed(hideControlsTask, 20 * 1000);

            toggleControls();
            return true;
        }
    }

    /**
     * Resizes the video surface while pinching. onScaleBegin takes the current view size, and each
     * onScale multiplies it by the event's factor. The compound assignment truncates to int: 1080
     * × 1.05 gives 1134.
     */
    private class ScaleListener implements ScaleGestureDetector.OnScaleGestureListener
    {
        private int scaledWidth;
        private int scaledHeight;


        @Override
        public boolean onScale(ScaleGestureDetector scaleGestureDetector)
        {
            scaledWidth *= scaleGestureDetector.getScaleFactor();
            scaledHeight *= scaleGestureDetector.getScaleFactor();

            // A size is applied only if it is wider than landscapeWidth and shorter than
            // portraitHeight. Other sizes return early, leaving the surface and layout as they
            // were.
            if ((scaledWidth > landscapeWidth) && (scaledHeight < portraitHeight))
            {
                videoView.setSurfaceSize(scaledWidth, scaledHeight);
            }
            else if (isLandscapeLocked)
            {
                if ((scaledWidth <= landscapeWidth) || (scaledHeight >= portraitHeight))
                {
                    return true;
                }
                else
                {
                    videoView.setSurfaceSize(scaledWidth, scaledHeight);
                }
            }
            else
            {
                return true;
            }

            // The same width and height go into the container params and are applied to the video
            // view, so layout and surface stay in step.
            videoLayoutParams.width = scaledWidth;
            videoLayoutParams.height = scaledHeight;
            videoView.setLayoutParams(videoLayoutParams);

            return true;
        }

        @Override
        public boolean onScaleBegin(ScaleGestureDetector scaleGestureDetector)
        {
            scaledWidth = videoView.getWidth();
            scaledHeight = videoView.getHeight();

            return true;
        }

        @Override
        public void onScaleEnd(ScaleGestureDetector scaleGestureDetector)
        {

        }
    }


    /**
     * Adds 0.5 before truncating to round to the nearest pixel: 15 dp at density 1.5 is 22.5 +
     * 0.5, giving 23 px.
     */
    public int dpToPx(int dp) {
        float density = getResources().getDisplayMetrics().density;
        return (int)(dp * density + 0.5f);
    }

    /**
     * Replaces the part after the last dot: "/movies/a.mp4" becomes "/movies/a.srt". A path with
     * no dot gives -1 from lastIndexOf, and substring then throws StringIndexOutOfBoundsException.
     */
    protected String subtitlePathFor(String vpath) {
        int k = vpath.lastIndexOf(".");
        return vpath.substring(0, k) + ".srt";
    }

    /**
     * Only on API 23 and later, and only while the permission is missing, does it open the overlay
     * settings page for this package. The outcome comes back to onActivityResult with
     * OVERLAY_PERMISSION_REQ_CODE.
     */
    public void requestOverlayPermission() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.canDrawOverlays(this)) {
                String packageName = this.getPackageName();
                Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                        Uri.parse("package:" + packageName));
                this.startActivityForResult(intent, OVERLAY_PERMISSION_REQ_CODE);
            }
        }

    }

    /**
     * The title is set only when not null. The positive button is labelled "Cancel" and the
     * negative one opens settings.
     */
    public void showPermissionDialog(Activity context, String title,
                                     CharSequence msg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        if (null != title) {
            builder.setTitle(title);
        }

        builder.setMessage(msg);

        builder.setPositiveButton("Cancel", new DialogCancelListener(this));

        builder.setNegativeButton("Open Settings", new OpenSettingsListener(this));
        builder.show();

    }

    /**
     * Shown by onBackPressed when background playback is on. "Yes Play" sits on the negative
     * button and goes to MinimizeConfirmListener; "No" goes to ExitConfirmListener.
     */
    public void showBackgroundAudioDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Do you want to Play Audio in Background");

        builder.setNegativeButton("Yes Play", new MinimizeConfirmListener(this));

        builder.setPositiveButton("No", new ExitConfirmListener(this));

        AlertDialog alertDialog = builder.create();
        alertDialog.show();

    }

    public void buttonEffectRepeat(View button) {
        button.setOnTouchListener(new TouchHighlightListener(this));
    }


    /**
     * Rebuilds the subtitle list on every info event while hasSubtitles is set, and always returns
     * true. Each timed-text track goes in at position i - (audioVideoTrackCount - 1). The first
     * one is selected on the player, and its raw index is kept in subtitleSelectedIndex.
     */
    @Override
    @SuppressLint({"NewApi", "WrongConstant"})
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        if (hasSubtitles) {
            // Kept so that later track changes can reach the same player.
            trackPlayer = mp;
            MediaPlayer.TrackInfo[] tracks = mp.getTrackInfo();
            if (!subtitleTrackNames.isEmpty()) {
                subtitleTrackNames.clear();
            }
            subtitleSelectedIndex = 0;
            subtitleTrackNames.add(0, "Disable");
            audioVideoTrackCount = 0;
            // cleared once the first timed-text track has been selected
            Integer firstTextTrack = 1;

            // Audio tracks are counted before the timed-text check and video tracks after it. Each
            // track has one type, so the count at a text track covers only the tracks before it.
            for (int i = 0; i < tracks.length; i++) {
                if (tracks[i].getTrackType() == MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_AUDIO) {
                    ++audioVideoTrackCount;
                }
                tracks[i].getTrackType();
                tracks[i].getTrackType();
                if (tracks[i].getTrackType() == MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_TIMEDTEXT) {
                    try {
                        String language = tracks[i].getLanguage();
                        // List.add at a position past the end throws IndexOutOfBoundsException;
                        // the catch below swallows it and that track is left out.
                        subtitleTrackNames.add(i - (audioVideoTrackCount - 1), "Track " + (i - (audioVideoTrackCount - 1)) + " - [" + language + "]");
                        if (firstTextTrack != null) {
                            mp.selectTrack(i);
                            subtitleSelectedIndex = i;
                            firstTextTrack = null;
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                tracks[i].getTrackType();
                if (tracks[i].getTrackType() == MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_VIDEO) {
                    ++audioVideoTrackCount;
                }

            }
            // The subtitle controls appear only when a text track was selected. A text track at
            // raw index 0 also leaves this at 0 and hides them.
            if (subtitleSelectedIndex != 0) {
                subtitleLabel.setVisibility(View.VISIBLE);
                subtitleButton.setVisibility(View.VISIBLE);
                subtitleTrackText.setVisibility(View.VISIBLE);


            } else {
                subtitleLabel.setVisibility(View.GONE);
                subtitleButton.setVisibility(View.GONE);
                subtitleTrackText.setVisibility(View.GONE);
            }


        }


        return true;
    }


    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)

    {
        // Programmatic progress changes are ignored. A user drag first resets the maximum to the
        // current duration, so progress is in milliseconds and is passed straight to seekTo.
        if (fromUser) {
            seekBar.setMax(videoView.getDuration());
            videoView.seekTo(seekBar.getProgress());

        }

    }



    @Override
    @SuppressLint({"NewApi", "WrongConstant"})
    public void onConfigurationChanged(Configuration newConfig) {

        super.onConfigurationChanged(newConfig);



        // In landscape the container params take the full display size, landscapeWidth is
        // refreshed for pinch limits, and the toolbar is hidden. Portrait goes back to the size
        // captured in onCreate and shows the toolbar again.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            try {
                isLandscape = true;
                isLandscapeLocked = true;
                Display display = getWindowManager().getDefaultDisplay();
                int width = display.getWidth();
                int height = display.getHeight();
                landscapeWidth = width;
                videoLayoutParams.width = width;
                videoLayoutParams.height = height;
                toolbarLayout.setVisibility(View.GONE);
                toolbarLayout.invalidate();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            try {
                videoLayoutParams.width = portraitWidth;
                videoLayoutParams.height = portraitHeight;
                toolbarLayout.setVisibility(View.VISIBLE);
                toolbarLayout.invalidate();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Reads the millisecond position that onSaveInstanceState stored under "Position".
     * Bundle.getInt gives 0 when the key is absent, so playback then restarts from the beginning.
     */
    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        try {

            restoredPosition = savedInstanceState.getInt("Position");

            videoView.seekTo(restoredPosition);

            videoView.start();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Clears firstResume after the first onStart has run, so later onStart calls resume instead of
     * reloading the gallery pick.
     */
    @Override
    protected void onResume() {
        firstResume = false;
        if (resumeState == 1) {
            resumeState = 2;
            videoView.seekTo(savedPosition);
            videoView.start();
            playPauseButton.setBackgroundResource(R.drawable.pause);
        }
        super.onResume();
    }


    /**
     * Only reports a refusal; it does not start the popup itself once permission is granted.
     */
    @Override
    @SuppressLint("WrongConstant")
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        if (requestCode == OVERLAY_PERMISSION_REQ_CODE) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (!Settings.canDrawOverlays(this)) {
                    Toast.makeText(this,
                            "Popup mode cannot be used without this Permission",
                            Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    /**
     * Chooses a popup service for the current clip. With multiple views on, popupCount 1 stops
     * here. Otherwise the first free slot among serv, serv2 and serv3 is used. With multiple views
     * off, Defaultserv is used until popupCount reaches 3. Every path that starts a service sets a
     * marker (100–400), so onPause will finish this activity.
     */
    @SuppressLint("WrongConstant")
    void startPopupService() {
        Toast toast = null;
        Intent intent = null;
        // The popup button image changes only when no interstitial has been shown.
        if (!interstitialShown) {
            popupButton.setBackgroundResource(R.drawable.popup_img);
        }

        if (appSettings.isMultipleView()) {
            if (GalleryActivityNew.popupCount == 1) {

                toast = Toast.makeText(getApplicationContext(),
                        "Maximum Of 1 Popups Allowed", Toast.LENGTH_LONG);

            } else {
                if (!GalleryActivityNew.servSlotFree) {
                    if (GalleryActivityNew.serv2SlotFree) {
                        if (clipHeight == 1080) {
                            toast = Toast.makeText(getApplicationContext(),
                                    "Only one Popup allowed ", Toast.LENGTH_SHORT);
                        } else {
                            // Paths are compared with ==, so a match needs the same String object,
                            // not just equal text.
                            if ((serv.videoPath == MainActivity.currentVideoPath) || (serv2.currentPath == MainActivity.currentVideoPath)) {
                                toast = Toast.makeText(getApplicationContext(),
                                        "Video already Playing in Popup", Toast.LENGTH_LONG);
                            } else {
                                // popupCount counts started popups and is checked against 1 and
                                // 3 above.
                                GalleryActivityNew.popupCount++;
                                GalleryActivityNew.serv2StartMarker = 300;
                                intent = new Intent(this, serv2.class);
                                intent.putExtra("mode", "fullscreen");
                                intent.putExtra("repeatCounter", repeatMode);

                                this.startService(intent);
                                finish();
                                return;
                            }
                        }
                    } else if (GalleryActivityNew.serv3SlotFree) {
                        if ((serv3.currentPath == MainActivity.currentVideoPath) || (serv2.currentPath == MainActivity.currentVideoPath) || (serv.videoPath == MainActivity.currentVideoPath)) {
                            toast = Toast.makeText(getApplicationContext(),
                                    "Video already Playing in Popup", Toast.LENGTH_LONG);
                        } else {
                            GalleryActivityNew.popupCount++;
                            GalleryActivityNew.serv3StartMarker = 400;
                            intent = new Intent(this, serv3.class);
                            intent.putExtra("mode", "fullscreen");
                            intent.putExtra("repeatCounter", repeatMode);

                            this.startService(intent);
                            finish();
                            return;
                        }
                    } else {
                        finish();
                        return;
                    }
                } else {
                    // Reaching here means serv's slot is free; the duplicate check covers only
                    // serv.
                    if ((serv.videoPath == MainActivity.currentVideoPath)) {
                        finish();
                        return;
                    } else {
                        GalleryActivityNew.popupCount++;
                        GalleryActivityNew.servStartMarker = 200;
                        intent = new Intent(this, serv.class);
                    }
                    intent.putExtra("mode", "fullscreen");
                    intent.putExtra("repeatCounter", repeatMode);

                    this.startService(intent);
                    toast = Toast.makeText(getApplicationContext(),
                            "You can resize the Popup by Pinch/Zoom", Toast.LENGTH_LONG);
                }
            }
        } else {
            if (GalleryActivityNew.popupCount == 3) {

                toast = Toast.makeText(getApplicationContext(),
                        "Maximum limit over", Toast.LENGTH_LONG);

            } else {
                if ((Defaultserv.videoPath == MainActivity.currentVideoPath)) {
                    toast = Toast.makeText(getApplicationContext(),
                            "Video already Playing in Popup", Toast.LENGTH_SHORT);
                } else {
                    GalleryActivityNew.defaultservStartMarker = 100;
                    intent = new Intent(this, Defaultserv.class);
                    intent.putExtra("mode", "fullscreen");
                    intent.putExtra("repeatCounter", repeatMode);
                    this.startService(intent);
                    toast = Toast.makeText(getApplicationContext(),
                            "You can resize the Popup by Pinch/Zoom", Toast.LENGTH_LONG);
                }

            }
        }
        // Every path that reaches this line has set toast; the branches that start serv2 or serv3,
        // or find no free slot, return earlier.
        toast.show();
        finish();
    }

    /**
     * Position in milliseconds, written by onPause.
     */
    int savedPosition;

    @Override
    protected void onPause() {

        // Detaches the subtitle view from the player while paused, if subtitles are on.
        if (subtitlesEnabled && (subtitleView != null)) {
            subtitleView.setPlayer(null);
        }
        super.onPause();
        // The position is recorded for onResume, which restores it while resumeState is 1, and for
        // onStart, which restores it when the screen comes back.
        savedPosition = videoView.getCurrentPosition();

        // A marker value set when a popup service starts (100, 200, 300 or 400) makes onPause finish
        // this activity rather than leave it behind the popup.
        if (!(GalleryActivityNew.defaultservStartMarker == 100 || GalleryActivityNew.servStartMarker == 200 || GalleryActivityNew.serv2StartMarker == 300 || GalleryActivityNew.serv3StartMarker == 400)) {
            appSettings.isLockScreen();
            appSettings.isLogFlag();
        } else {

            finish();
        }

        // Pausing here pairs with onStart and onResume, which restart playback and set the pause
        // icon again.
        if (videoView.isPlaying()) {
            videoView.pause();
            playPauseButton.setBackgroundResource(R.drawable.play);
        }

    }

    /**
     * Drops the pending auto-hide first. With background playback enabled, the user is asked
     * through a dialog instead of leaving. Otherwise the subtitle view is detached and the
     * activity closes with a custom slide animation.
     */
    @Override
    public void onBackPressed() {
        try {
            hideHandler.removeCallbacks(hideControlsTask);
        } catch (Exception ex) {
            try {
                ex.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
        }

        if (appSettings.isBackgroundPlaying()) {
            showBackgroundAudioDialog();
        } else {
            if (subtitleView != null) {
                subtitleView.setPlayer(null);
            }
            super.onBackPressed();
            overridePendingTransition(R.anim.refreshfragmenthold, R.anim.refreshfragmentup);
        }

    }

    /**
     * Stores the position in milliseconds for onRestoreInstanceState. PlayAudio.playState 40 marks
     * a hand-off from background audio; here it restarts the video and moves the state to 50, as
     * onStart does.
     */
    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);


        savedInstanceState.putInt("Position",
                videoView.getCurrentPosition());

        if (PlayAudio.playState == 40) {
            videoView.start();
            PlayAudio.playState = 50;
        }
    }

    /**
     * seekOffset grows by 10 000 ms each time a drag starts: after two drags it is 30 000.
     */
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        if (appSettings.isLogFlag()) {

        }
        seekOffset += (1000 * 10);

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    @Override
    protected void onDestroy() {
        // Pending hide callbacks and the progress updater are dropped so they do not run after the
        // activity is destroyed, and the call-state listener is unregistered.
        hideHandler.removeCallbacks(hideControlsTask);
        seekHandler.removeCallbacks(progressUpdater);
        TelephonyManager mgr = (TelephonyManager) this.getSystemService(TELEPHONY_SERVICE);
        if (mgr != null) {
            mgr.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
        }

        super.onDestroy();
    }



    /**
     * Starts the 20-second auto-hide timer and then begins playback.
     */
    @Override
    protected void onStart() {
        super.onStart();

        try {
            hideHandler.postDelayed(hideControlsTask, 20 * 1000);
        } catch (Exception e) {
            e.printStackTrace();
        }

        Log.e("on appopen", "on appopen PlayAudio.flag_open_video=" + PlayAudio.playState);
        // State 40 is the hand-off from PlayAudio. Index, path and audio position come from the
        // service, and the position must be read before the MediaPlayer is released below. The
        // video seeks there and plays, then the audio player is stopped, released and its service
        // stopped.
        if (PlayAudio.playState == 40) {
            try {

                PlayAudio.playState = 50;
                currentVideoIndex = PlayAudio.currentIndex;
                int currentAudioPosition = PlayAudio.mediaPlayer.getCurrentPosition();
                currentVideoPath = PlayAudio.currentPath;
                Uri video = Uri.parse(currentVideoPath);

                videoView.setVideoPath(video.toString());
                videoView.seekTo(currentAudioPosition);

                videoView.start();
                playPauseButton.setBackgroundResource(R.drawable.pause);
                startProgressUpdates();
                PlayAudio.mediaPlayer.pause();
                PlayAudio.mediaPlayer.stop();
                PlayAudio.mediaPlayer.release();
                Intent media_id = new Intent(this, PlayAudio.class);
                stopService(media_id);
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            try {
                // State 100 means background audio should be stopped: the audio player is paused,
                // stopped and released, its notification cancelled and the service stopped.
                if (PlayAudio.playState == 100) {
                    if (PlayAudio.mediaPlayer != null) {
                        if (PlayAudio.mediaPlayer.isPlaying()) {
                            PlayAudio.mediaPlayer.pause();
                        }

                        PlayAudio.mediaPlayer.stop();
                        PlayAudio.mediaPlayer.release();
                        if (PlayAudio.instance != null && PlayAudio.instance.notificationManager != null) {
                            PlayAudio.instance.cancelNotification();

                        }
                    }
                    Intent refresh_id = new Intent(this, PlayAudio.class);
                    stopService(refresh_id);
                }

                // 50 marks that this activity now owns playback, so onStart and
                // onSaveInstanceState skip the hand-off paths.
                PlayAudio.playState = 50;

                // The gallery's pick is loaded on the first start, and again after a hand-off to
                // background audio. Coming back otherwise goes on with the clip and position it had.
                if (firstResume) {
                    currentVideoIndex = GalleryAdapter.selectedPosition;
                    currentVideoPath = GalleryActivityNew.lastSelectedPath;

                    videoView.setVideoURI(Uri.parse(currentVideoPath));
                } else {
                    videoView.seekTo(savedPosition);
                }
                videoView.start();
                playPauseButton.setBackgroundResource(R.drawable.pause);
                startProgressUpdates();


            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // repeatMode is static and may have been changed elsewhere, so the icon is refreshed on
        // every start.
        this.updateRepeatIcon();
    }


    /**
     * Attaches SeekForwardTouchListener to the given button.
     */
    private void setSeekForwardTouchListener(View button) {
        button.setOnTouchListener(new SeekForwardTouchListener(this));

    }

    /**
     * Like adjustBrightness, the delta is a fraction of the full range, measured from the volume
     * at the start of the gesture and clamped to 0..maxVolume. Example: maxVolume 15, start 7 and
     * delta 0.4 give 7 + 6 = 13. Multiplying before dividing keeps precision: a 300 px container
     * gives 300 × 13 / 15 = 260 px.
     */
    @SuppressLint("WrongConstant")
    private void adjustVolume(float levelDelta) {
        if (this.savedVolume == -1) {
            this.savedVolume = this.audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            if (this.savedVolume < 0) {
                this.savedVolume = 0;
            }
            this.gestureIcon.setImageResource(R.drawable.sound_icon);
            this.gestureOverlay.setVisibility(View.VISIBLE);
        }

        int targetVolume = this.savedVolume + (int) (levelDelta * this.maxVolume);
        if (targetVolume > this.maxVolume) {
            targetVolume = this.maxVolume;
        } else if (targetVolume < 0) {
            targetVolume = 0;
        }

        this.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, targetVolume, 0);

        ViewGroup.LayoutParams barLayout = this.gestureLevelBar.getLayoutParams();
        int targetWidth = this.findViewById(R.id.popup_container).getLayoutParams().width
                * targetVolume;
        barLayout.width = targetWidth / this.maxVolume;
        this.gestureLevelBar.setLayoutParams(barLayout);
    }

    /**
     * Loads the gallery clip at index and updates the static path fields. An index outside
     * GalleryAdapter.clips throws from ArrayList.get. Progress updates are posted after start so
     * the seek bar follows the new clip.
     */
    void playVideoAt(int index) {
        selectedVideoPath = GalleryAdapter.clips.get(index).path;
        currentVideoPath = selectedVideoPath;
        currentVideoIndex = index;
        Uri uri = Uri.parse(currentVideoPath);
        videoView.setVideoURI(uri);
        progressSeekBar.setProgress(0);
        progressSeekBar.setMax(videoView.getDuration());
        videoView.start();
        this.startProgressUpdates();
        playPauseButton.setBackgroundResource(R.drawable.pause);


    }


    /**
     * Attaches SeekBackTouchListener to the given button.
     */
    private void setSeekBackTouchListener(View button) {
        button.setOnTouchListener(new SeekBackTouchListener(this));

    }

    /**
     * Modes 1 and 2 share one icon. Any other value leaves the current background unchanged.
     */
    final void updateRepeatIcon() {
        if ((repeatMode == 0)) {
            repeatButton.setBackgroundResource(R.drawable.repeat);

        } else if ((repeatMode == 1) || (repeatMode == 2)) {
            repeatButton.setBackgroundResource(R.drawable.increment);
        }

    }

    /**
     * Attaches FullscreenTouchListener to the given button.
     */
    private void setFullscreenTouchListener(View button) {
        button.setOnTouchListener(new FullscreenTouchListener(this));

    }

    /**
     * Puts back the -1 sentinels so the next gesture captures a fresh volume and brightness
     * baseline, and hides the level overlay.
     */
    @SuppressLint("WrongConstant")
    final void resetGestureState() {
        this.savedVolume = -1;
        this.initialBrightness = -1;
        this.gestureOverlay.setVisibility(View.GONE);
    }

    InterstitialAd interstitialAd;
    ProgressDialog adProgressDialog;

    /**
     * The "Loading Ads.." dialog is dismissed by DismissDialogTask after 5 seconds whether or not
     * the ad has loaded. Ad events from the Facebook Audience Network interstitial go to
     * InterstitialAdHandler.
     */
    private void loadInterstitialAd() {
        adProgressDialog = new ProgressDialog(this, R.style.ProgressDialogTheme);
        adProgressDialog.setMessage("Loading Ads..");
        adProgressDialog.show();
        new Handler().postDelayed(new DismissDialogTask(this), 5000);

        interstitialAd = new InterstitialAd(this, getString(R.string.interstrial_Fb));
        interstitialAd.setAdListener(new InterstitialAdHandler(this));
        interstitialAd.loadAd();
    }

    /**
     * Cycles 0 → 1 → 2 → 0; any other value is left unchanged.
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
     * The delta is the drag from the gesture's start point, not the last step: (startY - currentY)
     * / screen height. Dragging up 480 px on a 1920 px screen gives +0.25. Touches that start in
     * the middle three fifths are ignored.
     */
    private class ScrollListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onScroll(MotionEvent event1, MotionEvent event2, float distanceX,
                                float distanceY) {
            float mousePositionX = event1.getX();
            float mousePositionY = event1.getY();

            float upPositionY = event2.getY();

            Display display = getWindowManager().getDefaultDisplay();
            int width = display.getWidth();
            int height = display.getHeight();
            // right fifth of the screen controls volume, left fifth controls brightness
            if (mousePositionX > 4.0 * width / 5.0) {
                adjustVolume((mousePositionY - (int) upPositionY) / height);

            } else if (mousePositionX < width / 5.0) {
                adjustBrightness((mousePositionY - (int) upPositionY) / height);

            }
            return super.onScroll(event1, event2, distanceX, distanceY);
        }
    }


    /**
     * No work beyond the framework call; playback is paused in onPause.
     */
    @Override
    protected void onStop() {
        super.onStop();

    }


}
