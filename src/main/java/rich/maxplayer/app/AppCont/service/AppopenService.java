/*
 * Runs a floating video player as a started service. onCreate measures the screen, builds overlay
 * window parameters, inflates and wires the popup in createPopupView, starts the home-key watcher,
 * posts a notification and listens for call state. onStartCommand then loads either
 * Appopen.filePath or, when sourceMode is 10000, the saved videoPath and position, and starts the
 * 100 ms progress refresh. The static fields (instance, savedPosition, videoPath, sourceMode,
 * settings, clip size) carry state between service runs and other classes. startAudioPlayback
 * plays the same file on its own MediaPlayer from savedPosition, and a later start takes that
 * position back and releases the player.
 */
package rich.maxplayer.app.AppCont.service;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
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
import rich.maxplayer.app.AppCont.appopen.Appopen;
import rich.maxplayer.app.AppCont.inputgallary.gallery.GalleryAdapter;
import rich.maxplayer.app.AppCont.player.VodView;
import rich.maxplayer.app.AppCont.player.WindowOverlay;
import rich.maxplayer.app.AppCont.popupvideo.HomeKeyWatcher;
import rich.maxplayer.app.AppCont.popupvideo.SubtitleView;
import rich.maxplayer.app.AppCont.setting.AppPreferences;

public class AppopenService extends Service implements SeekBar.OnSeekBarChangeListener, MediaPlayer.OnInfoListener
{
    /**
     * Set to this service in onCreate; startAudioPlayback sets it to null just before stopSelf
     * when the sound cannot start.
     */
    public static Context instance;
    /**
     * Restore-mode state: createPopupView reads savedTrack, savedSubtitleVisible and
     * savedHasSubtitleTrack instead of the settings only when sourceMode is 10000.
     */
    static int savedTrack;
    /**
     * Milliseconds to resume from. startAudioPlayback seeks the sound there, and the restore
     * branch of onStartCommand first refills it from the audio player, then seeks the video to it
     * and resets it to 0.
     */
    public static int savedPosition;
    public static String videoPath;
    public static AppPreferences settings;
    static boolean savedHasSubtitleTrack;
    static boolean savedSubtitleVisible;
    /**
     * The value 10000 selects restore mode in createPopupView and onStartCommand, and
     * onStartCommand sets it back to 0 in both of its branches.
     */
    public static int sourceMode;
    /**
     * Compared with clipWidth: a clip taller than wide takes AppUtils.popupHeight as its base
     * width in toggleVideoSize and ScaleListener, otherwise popupWidth.
     */
    public static int clipHeight;
    public static int clipWidth;
    /**
     * Set to true when startAudioPlayback finds the audio player not playing after start.
     */
    static Boolean audioFallback = false;
    Button nextButton;
    Button fullscreenButton;
    MediaPlayer audioPlayer;
    GestureDetector gestureDetector;
    HomeKeyWatcher homeKeyWatcher;
    NotificationManager notificationManager;
    Runnable hideControlsTask;
    ScaleGestureDetector mScaleDetector;
    MediaPlayer trackPlayer;
    Button hideButton;
    NotificationCompat.Builder notificationBuilder;
    View rootView;
    WindowManager.LayoutParams windowParams;
    Button playPauseButton;
    WindowOverlay playerController;
    int screenWidth;
    int screenHeight;
    SeekBar progressBar;
    Button repeatButton;
    Button muteButton;
    Button subtitleButton;
    TextView subtitleLabel;
    SubtitleView mSubtitleView;
    TextView durationText;
    RelativeLayout controlsLayout;
    String nextPath;
    TimeUtils timeFormatter;
    Button appButton;
    VodView videoView;
    Thread fullscreenWaitThread;
    PopupCallStateListener callStateListener;
    /**
     * toggleVideoSize divides the window width by this to get the height.
     */
    float mAspectRatio;
    RelativeLayout videoContainer;
    Button prevButton;
    WindowManager windowManager;
    LinearLayout bottomBar;
    Button closeButton;
    TextView positionText;
    /**
     * Offset between MediaPlayer track indices and rows in the subtitle dialog, rebuilt by onInfo.
     */
    int otherTrackCount = 0;
    /**
     * Row 0 is "Disable", followed by one row per timed-text track, filled by onInfo and shown by
     * showSubtitleDialog.
     */
    ArrayList<String> trackNames = new ArrayList<>();
    /**
     * Cleared by toggleVideoSize only while fullscreenWaitThread is alive.
     */
    Boolean fullscreenWaiting = true;
    boolean backgroundPlayback = false;
    protected boolean isLocked = false;
    int selectedPosition = 0;
    int playbackMode = 1;
    boolean isFullSize = false;
    boolean autoPlay = false;
    public boolean muted = false;
    boolean muteTogglePending = false;
    protected boolean isPrepared = false;
    protected int notificationId = 5;
    private boolean mIsFullScreen = false;
    /**
     * Both handlers bind to the looper of the thread that creates the service, so posted tasks run
     * on the main thread.
     */
    Handler uiHandler = new Handler();
    Handler hideHandler = new Handler();
    /**
     * Posted 100 ms ahead by scheduleProgressUpdate and removed while the seek bar is dragged and
     * in onDestroy.
     */
    private Runnable progressUpdater = new PopupProgressUpdater(this);
    int repeatMode = 1;
    int subtitleTrack = 0;
    boolean hasSubtitleTrack = false;
    boolean subtitlesVisible = false;
    boolean subtitleLoaded = false;
    private String subtitlePath = null;

    /**
     * Above KITKAT_WATCH it scans the running processes and returns false as soon as any process
     * of foreground importance lists this package; otherwise it returns true. Older versions
     * compare the package of the top activity in the most recent task.
     */
    boolean isAppInBackground(final Context context)
    {
        ActivityManager activityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);

        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT_WATCH)
        {
            boolean isInBackground = true;
            for (ActivityManager.RunningAppProcessInfo processInfo : activityManager.getRunningAppProcesses())
            {
                if (processInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND)
                {
                    String[] ac = processInfo.pkgList;
                    for (String activeProcess : ac)
                    {
                        if (activeProcess.equals(context.getPackageName()))
                        {
                            isInBackground = false;
                        }
                    }
                }

            }
            return isInBackground;
        }

        else
        {
            // getRunningTasks(1) returns at most the most recent task, whose top activity decides
            // the result.
            ComponentName componentInfo = activityManager.getRunningTasks(1).get(0).topActivity;
            if ((componentInfo.getPackageName().equals(context.getPackageName())))
            {
                // means app is in foreground so return false

                return false;
            }
            else
            {
                // means app is in background so return true

                return true;
            }

        }
    }
    /**
     * Called from onCreate after createPopupView; the watcher is stopped again in onDestroy.
     */
    private void setupPopup()
    {
        homeKeyWatcher = new HomeKeyWatcher(this);
        homeKeyWatcher.setListener(new PopupEventAdapter(this));
        homeKeyWatcher.start();
    }

    /**
     * Rounds to the nearest pixel, e.g. 100 dp at density 2.625 gives 262.5 + 0.5 = 263.0, so 263
     * px.
     */
    public int dpToPx(int dp)
    {
        float density = getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }

	
    /**
     * Swaps the text after the last dot for "srt", e.g. "/v/a.mp4" gives "/v/a.srt". With no dot,
     * lastIndexOf returns -1, substring(0, -1) throws and the result is "".
     */
    protected String srtPathFor(String path)
    {
        try
        {
            return path.substring(0, path.lastIndexOf(".")) + ".srt";
        }

		catch(StringIndexOutOfBoundsException e)
		{
			return "";
		}
    }

    /**
     * Lists trackNames as single-choice rows; a tap is handled by SubtitleTrackSelectListener.
     */
    @SuppressLint("InlinedApi")
    protected void showSubtitleDialog()
    {
        ContextThemeWrapper theme = new ContextThemeWrapper(AppopenService.this, R.style.AlertDiaologcustom);
        AlertDialog.Builder alert = new AlertDialog.Builder(theme);

        alert.setTitle("Subtitle track");

        // The builder takes an array, so the list is copied into one of the same size.
        String[] trackNameArray = new String[trackNames.size()];
        trackNames.toArray(trackNameArray);

        // The checked row uses the same offset that onInfo uses to insert names. For example, with
        // [video, audio, text], subtitleTrack 2 and otherTrackCount 2 check row 1.
        alert.setSingleChoiceItems(trackNameArray, subtitleTrack - (otherTrackCount - 1), new SubtitleTrackSelectListener(this));

        AlertDialog dialog = alert.create();

        // A dialog shown from a Service has no activity window token, so its window type must be
        // set before show(): from O onward the overlay type that the popup window uses.
        dialog.getWindow().setType(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);

        // Touching outside cancels the dialog without a selection.
        dialog.setCanceledOnTouchOutside(true);

        dialog.show();
    }

    /**
     * Needs timeFormatter, settings, windowParams and windowManager to be set already, which
     * onCreate does before calling it. It inflates popup_layout, finds the views, takes subtitle
     * and background state from the saved statics or the settings, wires each control to its
     * listener class and adds the root view as an overlay window.
     */
    @SuppressLint("WrongConstant")
    public void createPopupView()
    {
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        rootView = inflater.inflate(R.layout.popup_layout, null);

        mScaleDetector = new ScaleGestureDetector(this, new ScaleListener());

        videoView = (VodView) rootView.findViewById(R.id.surface_view);

        progressBar = (SeekBar) rootView.findViewById(R.id.seekBar);
        positionText = (TextView) rootView.findViewById(R.id.time_current);
        durationText = (TextView) rootView.findViewById(R.id.player_end_time);
        repeatButton = (Button) rootView.findViewById(R.id.repeat);

        muteButton = (Button) rootView.findViewById(R.id.volume);
        playPauseButton = (Button) rootView.findViewById(R.id.play_pause);
        bottomBar = (LinearLayout) rootView.findViewById(R.id.control);
        controlsLayout = (RelativeLayout) rootView.findViewById(R.id.video_container);
        nextButton = (Button) rootView.findViewById(R.id.lock);
        prevButton = (Button) rootView.findViewById(R.id.crop_fit);
        videoContainer = (RelativeLayout) rootView.findViewById(R.id.surf_container);

        mSubtitleView = (SubtitleView) rootView.findViewById(R.id.subtitles);
        subtitleLabel = (TextView) rootView.findViewById(R.id.subtitleLabel);
        subtitleButton = (Button) rootView.findViewById(R.id.subtitle);

        // These two buttons stay hidden, though toggleVideoSize still makes them clickable.
        nextButton.setVisibility(View.GONE);
        prevButton.setVisibility(View.GONE);

        // With the maximum set to 100, the bar's progress is a percentage that onStopTrackingTouch
        // turns into a time.
        progressBar.setOnSeekBarChangeListener(this);

        progressBar.setProgress(0);
        progressBar.setMax(100);
        fullscreenButton = (Button) rootView.findViewById(R.id.fullscreen);
        appButton = (Button) rootView.findViewById(R.id.rotate);
        long duration = videoView.getDuration();
        long currentPosition = videoView.getCurrentPosition();

        // The labels show the video view's position and duration at the moment the popup is built.
        positionText.setText("" + timeFormatter.formatTime(currentPosition));
        durationText.setText("" + timeFormatter.formatTime(duration));

        // Posted 20 s ahead in onStartCommand and again after each single tap.
        hideControlsTask = new PopupControlsAutoHideTask(this);

        boolean autoVisSub = true;

        // Only the non-restore branch updates backgroundPlayback. In restore mode the value from an
        // earlier run is kept.
        if(sourceMode == 10000)
        {
            selectedPosition = savedTrack;
            subtitlesVisible = savedSubtitleVisible;
            autoVisSub = savedHasSubtitleTrack;
        }
        else
        {
            backgroundPlayback = settings.isBackgroundPlayingPopup();
            subtitlesVisible = settings.isSubtitle();
            selectedPosition = GalleryAdapter.selectedPosition;

            autoVisSub = settings.isInternalSubtitle();
        }

        // onInfo scans the tracks only while this is true.
        hasSubtitleTrack = autoVisSub;

        // Only the visible case changes the subtitle view; otherwise it keeps the visibility it
        // was inflated with.
        if(subtitlesVisible)
        {
            mSubtitleView.setVisibility(View.VISIBLE);
        }
        else
        {
            if(hasSubtitleTrack)
            {
            }
        }

        fullscreenButton.setOnClickListener(new AppopenServiceFullscreenClickListener(this));
        videoView.setOnErrorListener(new ErrorToastListener(this));
        subtitleButton.setOnClickListener(new AppopenServiceSubtitleClickListener(this));

        videoView.setOnCompletionListener(new PlayIconResetListener(this));

        appButton.setOnClickListener(new OpenMainClickListener(this));
        // The same listener object serves the mute button and the prepared callback, so both work
        // on one instance.
        AppopenServiceMuteClickListener muteListener = new AppopenServiceMuteClickListener(this);
        muteButton.setOnClickListener(muteListener);
        videoView.setOnPreparedListener(new AppPreparedListener(muteListener));
        playPauseButton.setOnClickListener(new AppPlayPauseClickListener(this));

        hideButton = (Button) rootView.findViewById(R.id.close);
        closeButton = (Button) rootView.findViewById(R.id.extra);
        hideButton.setOnClickListener(new AppopenServiceHideClickListener(this));
        closeButton.setOnClickListener(new AppopenServiceCloseClickListener(this));
        // Touches on the whole popup go to the drag listener.
        rootView.setOnTouchListener(new AppopenServiceDragListener(this));

        // If the overlay cannot be added, the exception is dropped and the service runs on without
        // a shown window; onDestroy checks isAttachedToWindow before removing it.
        try
        {
            windowManager.addView(rootView, windowParams);
        }
        catch(WindowManager.BadTokenException weTried)
        {
        }
    }


    /**
     * Creates channel "50005" from O onward and posts an ongoing notification with id 5 showing
     * the file name. Tapping it opens StartServiceAppopenservice in a new task through request
     * code 5. The index argument is not read. Because notificationId starts at 5, this and
     * showNotification post under the same id, so the later call replaces the earlier.
     */
    @SuppressLint("WrongConstant")
    protected void showPlaybackNotification(int index)
    {
        notificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
        {
            int importance = NotificationManager.IMPORTANCE_HIGH;
            // Creating a channel with an id that already exists does not add a second channel, so
            // this runs on every call.
            NotificationChannel notificationChannel = new NotificationChannel("50005", "NOTIFICATION_CHANNEL_NAME", importance);
            notificationChannel.enableLights(true);
            notificationChannel.setLightColor(Color.RED);
            notificationManager.createNotificationChannel(notificationChannel);
        }

        Intent intent = new Intent(this, StartServiceAppopenservice.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "50005");

        builder.setContentTitle("Video Popup Player");
        // getName gives the last path part; videoPath must not be null here, as new File(null)
        // throws.
        builder.setContentText(new File(videoPath).getName());
        builder.setTicker("Notification!");
        builder.setWhen(System.currentTimeMillis());
        builder.setContentIntent(PendingIntent.getActivity(this, 5, intent, 0));
        // Ongoing and not auto-cancelled, so the notification stays until code cancels it.
        builder.setOngoing(true);
        builder.setAutoCancel(false);
        builder.setSmallIcon(R.drawable.abcd);
        notificationBuilder = builder;

        notificationManager.notify(5, notificationBuilder.build());
    }


    /**
     * In full size it returns the window to its centred base size. Otherwise it re-enables all
     * nine buttons at full opacity and ends a running fullscreen wait.
     */
    @SuppressLint("NewApi")
    public void toggleVideoSize()
    {
        if(isFullSize)
        {
            isFullSize = false;

            playerController.hide();

            videoContainer.setBackgroundResource(R.color.player_shader);

            fullscreenButton.setBackgroundResource(R.drawable.ic_fullscreen_off);

            // The base width is dpToPx of the base size and the height follows the ratio, e.g. 600
            // px with mAspectRatio 1.78 gives 600 / 1.78 = 337 px after truncation.
            if (clipHeight > clipWidth)
            {
                windowParams.x = 0;
                windowParams.y = 0;
                windowParams.gravity = Gravity.CENTER;
                windowParams.width = dpToPx(AppUtils.popupHeight);
                windowParams.height = (int) (((float) windowParams.width) / mAspectRatio);
                videoView.setSurfaceSize(windowParams.width, windowParams.height);

                // A failed update (the window is not attached) is ignored, as in serv.
                try
                {
                    windowManager.updateViewLayout(rootView, windowParams);
                }
                catch (IllegalArgumentException e)
                {
                }
                return;
            }

            // Landscape or square clips take popupWidth as their base width.
            windowParams.x = 0;
            windowParams.y = 0;
            windowParams.gravity = Gravity.CENTER;
            windowParams.width = dpToPx(AppUtils.popupWidth);
            windowParams.height = (int) (((float) windowParams.width) / mAspectRatio);
            videoView.setSurfaceSize(windowParams.width, windowParams.height);

            windowManager.updateViewLayout(rootView, windowParams);
        }

        else
        {
            // Makes the buttons usable and opaque again.
            fullscreenButton.setClickable(true);
            appButton.setClickable(true);
            hideButton.setClickable(true);
            prevButton.setClickable(true);
            nextButton.setClickable(true);
            playPauseButton.setClickable(true);
            repeatButton.setClickable(true);
            muteButton.setClickable(true);
            closeButton.setClickable(true);
            fullscreenButton.setAlpha(1f);
            appButton.setAlpha(1f);
            hideButton.setAlpha(1f);
            prevButton.setAlpha(1f);
            nextButton.setAlpha(1f);
            playPauseButton.setAlpha(1f);
            repeatButton.setAlpha(1f);
            muteButton.setAlpha(1f);
            closeButton.setAlpha(1f);

            // fullscreenWaiting is cleared only while fullscreenWaitThread is still running.
            if (fullscreenWaitThread != null)
            {
                if (fullscreenWaitThread.isAlive())
                {
                    fullscreenWaiting = false;
                }
            }
        }
    }

    /**
     * Handles the single taps that gestureDetector reports.
     */
    private class GestureListener extends GestureDetector.SimpleOnGestureListener
    {
        @Override
        public boolean onDoubleTapEvent(MotionEvent e)
        {
            return super.onDoubleTapEvent(e);
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e)
        {
            // Removing the pending hide before posting it again keeps one hide pending, 20 s after
            // the last tap.
            hideHandler.removeCallbacks(hideControlsTask);
            hideHandler.postDelayed(hideControlsTask, 20000L);
            toggleControls();
            return true;
        }
    }

    /**
     * Resizes the popup with a pinch. w and h start from the root view's size in onScaleBegin and
     * are multiplied by each step's factor.
     */
    private class ScaleListener implements ScaleGestureDetector.OnScaleGestureListener
    {
        private int w;
        private int h;

        @SuppressLint("WrongConstant")
        @Override
        public boolean onScale(ScaleGestureDetector detector)
        {
            // Scaling builds on the last values, e.g. 600 x 338 with factor 1.1 gives 660 x 371,
            // since each product is truncated.
            w = (int) (w * detector.getScaleFactor());
            h = (int) (h * detector.getScaleFactor());

            bottomBar.setVisibility(View.GONE);
            controlsLayout.setVisibility(View.GONE);
            if(clipHeight>clipWidth)
            {
                // A step is applied only if the width exceeds the base width in pixels and the
                // height stays below screenWidth. A rejected step leaves the window as it is, but
                // w and h keep their scaled values, so the next step starts from them.
                if (w <= dpToPx(AppUtils.popupHeight) || h >= screenWidth)
                {
                    return true;
                }
                windowParams.width = w;
                windowParams.height = h;
                videoView.setSurfaceSize(windowParams.width, windowParams.height);
                videoContainer.setLayoutParams(new RelativeLayout.LayoutParams(windowParams.width, windowParams.height));
                videoContainer.requestLayout();
                videoContainer.invalidate();
                windowManager.updateViewLayout(rootView, windowParams);
                return true;
            }
            if (w <= dpToPx(AppUtils.popupWidth) || h >= screenWidth)
            {
                return true;
            }
            windowParams.width = w;
            windowParams.height = h;
            videoView.setSurfaceSize(windowParams.width, windowParams.height);
            videoContainer.setLayoutParams(new RelativeLayout.LayoutParams(windowParams.width, windowParams.height));
            videoContainer.requestLayout();
            videoContainer.invalidate();

            windowManager.updateViewLayout(rootView, windowParams);
            return true;
        }

        @SuppressLint("WrongConstant")
        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector)
        {
            // Controls are hidden for the whole pinch; a later single tap shows them again through
            // toggleControls.
            videoContainer.setBackgroundResource(R.color.player_shader);

            bottomBar.setVisibility(View.GONE);

            controlsLayout.setVisibility(View.GONE);



            // Seeds the running size from the window as it is now, so each pinch starts from the
            // current size.
            w = rootView.getWidth();
            h = rootView.getHeight();
            return true;
        }

        @Override
        public void onScaleEnd(ScaleGestureDetector detector)
        {
        }
    }

    /**
     * Posts under notificationId with FLAG_UPDATE_CURRENT and without FLAG_ACTIVITY_NEW_TASK, on
     * the same "50005" channel as showPlaybackNotification. startAudioPlayback calls it when the
     * sound could not start. The index argument is not read.
     */
    @SuppressLint("WrongConstant")
    protected void showNotification(int index)
    {
        notificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
        {
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel notificationChannel = new NotificationChannel("50005", "NOTIFICATION_CHANNEL_NAME", importance);
            notificationChannel.enableLights(true);
            notificationChannel.setLightColor(Color.RED);
            notificationManager.createNotificationChannel(notificationChannel);
        }

        Intent intent = new Intent(this, StartServiceAppopenservice.class);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "50005");

        builder.setContentTitle("Video Popup Player");
        builder.setContentText(new File(videoPath).getName());
        builder.setTicker("Notification!");
        builder.setWhen(System.currentTimeMillis());
        builder.setContentIntent(PendingIntent.getActivity(this, notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT));
        builder.setOngoing(true);
        builder.setAutoCancel(false);
        builder.setSmallIcon(R.drawable.abcd);
        notificationBuilder = builder;

        notificationManager.notify(notificationId, notificationBuilder.build());
    }

    /**
     * Plays videoPath as sound only, on a new MediaPlayer, from savedPosition. prepare() is
     * synchronous and blocks the calling thread until the file is ready.
     */
    @SuppressLint("WrongConstant")
    protected void startAudioPlayback()
    {

        audioPlayer = new MediaPlayer();

        // Any of these exceptions is printed and ends the try block, and the method goes on to the
        // isPlaying test.
        try
        {
            audioPlayer.setDataSource(videoPath);
            audioPlayer.prepare();
            // Sought and started only once prepared; a file that cannot be opened ends below.
            audioPlayer.seekTo(savedPosition);
            audioPlayer.start();
        }
        catch (IllegalArgumentException e1)
        {
            e1.printStackTrace();
        }
        catch (SecurityException e1)
        {
            e1.printStackTrace();
        }
        catch (IllegalStateException e1)
        {
            e1.printStackTrace();
        }
        catch (IOException e1)
        {
            e1.printStackTrace();
        }
        // Looping is set after start, so a clip that ends plays again from its beginning.
        audioPlayer.setLooping(true);

        // isPlaying is the only test of success: a player that failed to open or start is not
        // playing and takes the else branch.
        if (audioPlayer.isPlaying())
        {
            try
            {
                // A muted popup stays silent in the background as well.
                if (muted)
                {
                    audioPlayer.setVolume(0, 0);
                }

                // If the video was paused, the sound is paused right after starting, which keeps
                // the paused state but holds the player prepared at the position.
                if (!videoView.isPlaying())
                {
                    audioPlayer.pause();
                }
            }
            catch (Exception e)
            {
            }
            // The reopen notification leads to StartServiceAppopenservice.
            showPlaybackNotification(55);

        }
        else
        {

            // On failure it posts the other notification, warns the user, clears instance and
            // stops the service, whose onDestroy releases audioPlayer.
            audioFallback = true;
            showNotification(1);
            Toast.makeText(getApplicationContext(), "Audio Format Not Supported in background for this video.", Toast.LENGTH_LONG).show();

            instance = null;
            AppopenService.this.stopSelf();
        }

        // Shown in both branches, after the success notification or the failure toast.
        Toast.makeText(getApplicationContext(), "You can reopen the Popup From Notifications",

			Toast.LENGTH_LONG).show();

    }
    /**
     * Hides the container, play button and bottom bar only when both the container and the bar are
     * shown; otherwise it shows all three. isShown also requires every ancestor to be visible.
     */
    @SuppressLint("WrongConstant")
    public void toggleControls()
    {
        if (controlsLayout.isShown() && bottomBar.isShown())
        {
            controlsLayout.setVisibility(View.GONE);
            playPauseButton.setVisibility(View.GONE);
            bottomBar.setVisibility(View.GONE);
            return;
        }

        controlsLayout.setVisibility(View.VISIBLE);
        playPauseButton.setVisibility(View.VISIBLE);
        bottomBar.setVisibility(View.VISIBLE);
        playPauseButton.invalidate();
        controlsLayout.invalidate();
        bottomBar.invalidate();

    }



    /**
     * Called from onStartCommand and after each seek from the bar.
     */
    public void scheduleProgressUpdate()
    {
        // Progress is refreshed 100 ms after each call; a pending refresh is replaced, so one
        // chain runs.
        uiHandler.removeCallbacks(progressUpdater);
        uiHandler.postDelayed(progressUpdater, 100);
    }

    /**
     * Only started, never bound: binding returns no interface.
     */
    @Override
    public IBinder onBind(Intent arg0)
    {
        return null;
    }

    /**
     * Order matters: timeFormatter, settings, windowParams and windowManager are all set before
     * createPopupView, which uses each of them.
     */
    @SuppressLint("WrongConstant")
    @Override
    public void onCreate()
    {
        super.onCreate();

        timeFormatter = new TimeUtils();
        instance = this;
        settings = AppPreferences.getInstance(this);

        WindowManager window = (WindowManager) getSystemService(WINDOW_SERVICE);
        int orientation = getResources().getConfiguration().orientation;

        // The display size is taken as reported in landscape and swapped in portrait, so
        // screenWidth holds the longer side either way; ScaleListener keeps the window height
        // below it.
        if (orientation == Configuration.ORIENTATION_LANDSCAPE)
        {
            screenWidth = window.getDefaultDisplay().getWidth(); // screen WIDTH
            screenHeight = window.getDefaultDisplay().getHeight(); // screen HEIGHT
        }

        else
        {
            screenHeight = window.getDefaultDisplay().getWidth(); // screen HEIGHT
            screenWidth = window.getDefaultDisplay().getHeight(); // screen WIDTH

        }

        playerController = new WindowOverlay(this);

        // From O onward overlay windows must use TYPE_APPLICATION_OVERLAY; earlier versions use
        // TYPE_PHONE. FLAG_NOT_FOCUSABLE leaves key input with the window behind.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
        {
            windowParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        }

        else
        {
            windowParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_PHONE,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        }

        windowParams.gravity = Gravity.CENTER;

        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        createPopupView();

        setupPopup();

        gestureDetector = new GestureDetector(this, new GestureListener());

        // A separate notification with id 300 on channel "550005" carries only a title and is
        // posted on every create.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH)
        {
            notificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            {
                int importance = NotificationManager.IMPORTANCE_HIGH;
                NotificationChannel notificationChannel = new NotificationChannel("550005", "NOTIFICATION_CHANNEL_NAME", importance);
                notificationChannel.enableLights(true);
                notificationChannel.setLightColor(Color.RED);
                notificationManager.createNotificationChannel(notificationChannel);
            }

            NotificationCompat.Builder mbuilder = new NotificationCompat.Builder(getApplicationContext(), "550005");
            mbuilder.setSmallIcon(R.drawable.abcd);
            mbuilder.setContentTitle("Video Popup player");

            notificationManager.notify(300, mbuilder.build());

        }

        // Registered here and unregistered with LISTEN_NONE in onDestroy.
        callStateListener = new PopupCallStateListener(this);

        // Register for phone state changes
        TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);

        if (tm != null)
        {
            tm.listen(callStateListener, PhoneStateListener.LISTEN_CALL_STATE);
        }

    }

    @Override
    public void onDestroy()
    {
        // homeKeyWatcher is null if onCreate never reached setupPopup.
        if (homeKeyWatcher != null)
            homeKeyWatcher.stop();

        // The window, the sound, the call listener and the posted tasks end with the service.
        if (rootView.isAttachedToWindow())
            windowManager.removeView(rootView);
        if (audioPlayer != null)
            audioPlayer.release();
        TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        if (tm != null)
            tm.listen(callStateListener, PhoneStateListener.LISTEN_NONE);
        uiHandler.removeCallbacks(progressUpdater);
        hideHandler.removeCallbacks(hideControlsTask);

        super.onDestroy();

    }

    /**
     * Runs on any info event while hasSubtitleTrack is true. It rebuilds trackNames, selects the
     * first timed-text track and shows the subtitle controls only if one was found. For [video,
     * audio, text(en), text(fr)] it selects track 2 and builds [Disable, Track 1 - [en], Track 2 -
     * [fr]].
     */
    @SuppressLint({"NewApi", "WrongConstant"})
    @Override
    public boolean onInfo(MediaPlayer player, int what, int extra)
    {
        if (hasSubtitleTrack)
        {
            trackPlayer = player;

            MediaPlayer.TrackInfo[] trackInfos = player.getTrackInfo();

            // Clearing before rebuilding stops rows from doubling when onInfo runs again.
            if (!trackNames.isEmpty())
            {
                trackNames.clear();
            }

            subtitleTrack = 0;
            trackNames.add(0, "Disable");
            otherTrackCount = 0;

            // Acts as a flag: non-null until the first text track is selected, then null, so only
            // that first one is selected.
            Integer defaultTrack = 1;

            // otherTrackCount counts the audio and video tracks seen so far, and before the first
            // text track those of any other kind too. The insert index is i - (otherTrackCount -
            // 1). For [video, audio, text, text] this gives rows 1 and 2; the index equals the
            // current list size while every text track comes after the other kinds.
            for (int i = 0; i < trackInfos.length; i++)
            {
                if (trackInfos[i].getTrackType() == MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_AUDIO)
                {
                    otherTrackCount++;
                }

                if (trackInfos[i].getTrackType() == MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_TIMEDTEXT)
                {
                    trackNames.add(i - (otherTrackCount - 1),
                            "Track " + (i - (otherTrackCount - 1)) + " - [" + trackInfos[i].getLanguage() + "]");

                    if (defaultTrack != null)
                    {
                        player.selectTrack(i);
                        subtitleTrack = i;
                        defaultTrack = null;
                    }
                }

                if (trackInfos[i].getTrackType() == MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_VIDEO)
                {
                    otherTrackCount++;
                }

                // A metadata or unknown track before the first text track moves the rows as well.
                if (defaultTrack != null && trackInfos[i].getTrackType() != MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_AUDIO
                        && trackInfos[i].getTrackType() != MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_VIDEO)
                {
                    otherTrackCount++;
                }
            }

            // subtitleTrack stays 0 when no text track was found, which hides the label and
            // button.
            if (subtitleTrack != 0)
            {
                subtitleLabel.setVisibility(View.VISIBLE);
                subtitleButton.setVisibility(View.VISIBLE);
            }

            else
            {
                subtitleLabel.setVisibility(View.GONE);
                subtitleButton.setVisibility(View.GONE);
            }
        }
        // Returning true reports the info event as handled.
        return true;
    }

    @Override
    public void onLowMemory()
    {
        super.onLowMemory();
    }

    /**
     * Drag changes are not applied while moving; onStopTrackingTouch seeks once on release.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
    {

    }

    /**
     * Each start posts the auto-hide, hooks onInfo and loads a source: the saved path with resume
     * in restore mode, otherwise Appopen.filePath without starting playback.
     */
    @SuppressLint("NewApi")
    @Override
    public int onStartCommand(Intent arg0, int flags, int startId)
    {
        try
        {
            // Any exception from posting is ignored.
            hideHandler.postDelayed(hideControlsTask, 20000L);
        }

        catch (Exception e)
        {
        }

        // The info listener is set only from JELLY_BEAN_MR1 onward, so onInfo never runs below
        // that.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
        {
            videoView.setOnInfoListener(this);
        }

        try
        {
            selectedPosition = GalleryAdapter.selectedPosition;
        }
        catch (Exception ex)
        {
        }

        if (autoPlay)
        {
            videoView.start();
            playPauseButton.setBackgroundResource(R.drawable.exo_controls_pause);
        }
        // Restore branch: reloads videoPath, seeks to savedPosition, starts playback and shows the
        // pause icon.
        if (sourceMode == 10000)
        {
            if (backgroundPlayback)
            {
                // The window is added again only when background playback was enabled at creation.
                windowManager.addView(rootView, windowParams);
            }

            // The sound played on after the close: the video takes up its position and the sound
            // stops. The reopen is done, so a later start loads Appopen.filePath again.
            if (audioPlayer != null)
            {
                savedPosition = audioPlayer.getCurrentPosition();
                audioPlayer.release();
                audioPlayer = null;
            }
            sourceMode = 0;

            videoView.setVideoURI(Uri.parse(videoPath));

            videoView.seekTo(savedPosition);

            playPauseButton.setBackgroundResource(R.drawable.exo_controls_pause);

            videoView.start();

            savedPosition = 0;
            scheduleProgressUpdate();
        }

        else
        {
            // Outside restore mode the path comes from Appopen.filePath, and playback is
            // not started here. A popup closed to its sound gets its window back and the sound
            // stops, and a reopen marker from a closed popup is dropped.
            if (audioPlayer != null)
            {
                windowManager.addView(rootView, windowParams);
                audioPlayer.release();
                audioPlayer = null;
            }
            sourceMode = 0;
            nextPath = Appopen.filePath;
            videoPath = nextPath;
            videoView.setVideoURI(Uri.parse(videoPath));
            scheduleProgressUpdate();
        }
        // The incoming flags value is returned as the restart mode.
        return (flags);
    }

    /**
     * Stops the refresh so it does not move the thumb during a drag.
     */
    @Override
    public void onStartTrackingTouch(SeekBar seekBar)
    {
        uiHandler.removeCallbacks(progressUpdater);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar)
    {
        uiHandler.removeCallbacks(progressUpdater);
        // Progress ranges from 0 to 100 (set by setMax) and is converted to ms of the duration
        // before seeking. Updates then resume.
        videoView.seekTo(timeFormatter.scaleValue(seekBar.getProgress(), videoView.getDuration()));
        scheduleProgressUpdate();
    }

    @SuppressLint("NewApi")
    @Override
    public void onTaskRemoved(Intent rootIntent)
    {
        super.onTaskRemoved(rootIntent);
    }
}
