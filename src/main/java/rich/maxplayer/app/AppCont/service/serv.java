/*
 * Plays a video in a floating overlay window that a Service owns, with seek, repeat, mute,
 * fullscreen, pinch-to-resize, subtitle tracks and an audio-only mode that keeps sound going
 * without the window. onCreate measures the screen, builds the overlay layout params, inflates and
 * attaches the popup in setupPopupView, starts the home-key watcher, posts a notification and
 * registers a call-state listener. Each onStartCommand picks the clip from the gallery or the main
 * player according to the "mode" extra, or, when the static mode is 200, returns from audio-only
 * playback at the saved position. Static fields such as videoPath, seekPosition, mode,
 * repeatCounter and settings are shared with other classes, and the service writes slot flags in
 * GalleryActivityNew. Progress updates and control hiding run on two handlers, which onDestroy
 * clears along with the window, the audio player and the listeners.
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
 * Service that shows the video in a floating popup window.
 */
public class serv extends Service implements SeekBar.OnSeekBarChangeListener, MediaPlayer.OnInfoListener {
	/**
	 * Playback position in milliseconds handed between the video view and audioPlayer:
	 * prepareAudioPlayback seeks the audio to it, and the mode-200 path of onStartCommand reads it
	 * back from audioPlayer, seeks the video to it and then resets it to 0.
	 */
	public static int seekPosition;
	protected boolean isPaused = false;
	/**
	 * Starts at 1 and serves showBackgroundNotification as both the PendingIntent request code and
	 * the notification id.
	 */
	protected int notificationId = 1;
	/* Path of the video being played */
	public static String videoPath;
	
	/**
	 * While true, audioPlayer is silenced with a volume of 0 whenever it starts; the mode-200
	 * return path clears it and restores the mute button icon.
	 */
	public boolean muted;
	VodView videoView;
	SeekBar seekBar;
	TextView positionLabel, durationLabel;
	Button repeatButton, muteButton, playPauseButton, appButton;
	Button closeButton, hideButton, nextButton, prevButton, fullscreenButton;
	SubtitleView subtitleView;
	RelativeLayout videoContainer;
	TextView subtitleLabel;
	Button subtitleButton;
	RelativeLayout controlsLayout;
	LinearLayout bottomBar;
	GestureDetector gestureDetector;
	ScaleGestureDetector scaleDetector;
	MediaPlayer audioPlayer;
	private boolean isReady = false;
	MediaPlayer infoPlayer;
	/**
	 * Created when the service is constructed, so it runs its tasks on that thread's looper; it
	 * carries only progressUpdater, while hideHandler carries hideControlsTask, so each can be
	 * cancelled without touching the other.
	 */
	Handler handler = new Handler();
	private Handler hideHandler = new Handler();
	Runnable hideControlsTask;
	WindowOverlay playerController;
	/**
	 * Posted 100 ms ahead by scheduleProgressUpdate and removed while the seek bar is dragged and
	 * in onDestroy.
	 */
	private Runnable progressUpdater = new ServProgressUpdater(this);
	int currentIndex = 0;
	View popupView;
	TimeUtils timeFormatter;
	HomeKeyWatcher homeKeyWatcher;
	Thread fullscreenWaitThread;
	VideoServiceCallStateListener callStateListener;
	/**
	 * These three statics replace the settings values in setupPopupView when mode is 200,
	 * restoring the clip index and subtitle state.
	 */
	static int savedIndex;
	static boolean savedSubtitleState;
	static boolean savedSubtitleVisible;
	/**
	 * 200 marks a return from audio-only playback; onStartCommand sets it to 3 once that case has
	 * been handled, so a later start takes the normal path.
	 */
	public static int mode;
	WindowManager.LayoutParams layoutParams;
	WindowManager windowManager;
	public static AppPreferences settings;
	/**
	 * Set to true when the audio player fails to play; on the next mode-200 start,
	 * backgroundPlayback is read again from settings and this flag is cleared.
	 */
	static Boolean audioFallback = false;
	String playMode = "";
	public static String lastVideoPath = "";
	/**
	 * Comparing clipHeight with clipWidth chooses the portrait or the landscape limits in onScale
	 * and the base width when toggleFullscreen leaves fullscreen.
	 */
	public static int clipHeight;
	public static int clipWidth;
	/**
	 * In portrait onCreate swaps the two values it reads from the display, so screenWidth always
	 * holds the width the display reports in landscape; onScale uses it as the upper limit for the
	 * popup height.
	 */
	int screenWidth;
	int screenHeight;
	public static Context appContext;
	/**
	 * Width over height: toggleFullscreen divides the popup width by it to get the height, so 300
	 * px at 1.5 gives 200 px.
	 */
	float aspectRatio;
	/**
	 * Returning null means the service can only be started, never bound.
	 */
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	@SuppressLint("WrongConstant")
	public void onCreate() {
		super.onCreate();
		timeFormatter = new TimeUtils();
		appContext = this;
		settings = AppPreferences.getInstance(this);
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		// Landscape keeps the reported width and height; portrait stores them swapped.
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			screenWidth = wm.getDefaultDisplay().getWidth();
			screenHeight = wm.getDefaultDisplay().getHeight();
		} else {
			screenHeight = wm.getDefaultDisplay().getWidth();
			screenWidth = wm.getDefaultDisplay().getHeight();
		}
		playerController = new WindowOverlay(this);
		// From Android O, overlay windows must use TYPE_APPLICATION_OVERLAY, and TYPE_PHONE is
		// used before that; FLAG_NOT_FOCUSABLE lets key input keep going to the app behind the
		// popup.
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

		// With CENTER gravity, the x and y offsets of the layout params are measured from the
		// middle of the screen, so x = y = 0 centres the popup.
		layoutParams.gravity = Gravity.CENTER;
		windowManager = (WindowManager) this.getSystemService(WINDOW_SERVICE);
		// setupPopupView calls addView with windowManager and layoutParams and uses settings and
		// timeFormatter, so all of them must be set before this call.
		setupPopupView();
		initPopup();
		gestureDetector = new GestureDetector(this, new GestureListener());
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			// Posts a plain notification under id 800 on channel "110001", separate from the id-5
			// playback notification and the notificationId background one.
			notificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
				NotificationChannel channel = new NotificationChannel(
						   "110001", "NOTIFICATION_CHANNEL_NAME", NotificationManager.IMPORTANCE_HIGH);
				channel.enableLights(true);
				channel.setLightColor(Color.RED);
				notificationManager.createNotificationChannel(channel);
			}

		    NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext(), "110001");
			builder.setSmallIcon(R.drawable.abcd);
			builder.setContentTitle("Video Popup player");

	        Notification notification = builder.build();
		    notificationManager.notify(800, notification);

		}

		// Registered for call-state changes here and unregistered with LISTEN_NONE in onDestroy.
		callStateListener = new VideoServiceCallStateListener(this);
		TelephonyManager tm =  (TelephonyManager) this.getSystemService(TELEPHONY_SERVICE);
		if(tm != null) {
			tm.listen(callStateListener, PhoneStateListener.LISTEN_CALL_STATE);
		}
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {

		if(subtitleView != null){
			subtitleView.setText("");
			subtitleView.setVisibility(View.GONE);
			subtitleView.setPlayer(null);
		}
		// "popup" takes the clip from the gallery selection; any other value takes it from
		// MainActivity.
		playMode = intent.getStringExtra("mode");
		try {
			// The task is posted before any playback starts, so the controls hide 20 seconds after
			// each start command unless a tap reschedules it.
			int delay = 20*1000; //this delay determines how long the controls stay visible
			hideHandler.postDelayed(hideControlsTask, delay);
		}
		catch (Exception e){
			Log.e("exception","line : 1737"+e.toString());
		}
		try {
            // Mode 200 means the service is coming back from audio-only playback. When
            // backgroundPlayback is set, the window is attached again, the audio position is kept
            // in seekPosition, audioPlayer is stopped and released, and mute and fullscreen are
            // reset.
            if(mode==200){
                if (backgroundPlayback) {
                	try {
						windowManager.addView(popupView, layoutParams);
					}
					catch (WindowManager.BadTokenException e){
						Log.e("exception","line 1756"+e.toString());
					}
	                seekPosition = audioPlayer.getCurrentPosition();
	                audioPlayer.stop();
	                audioPlayer.release();
	                if(muted){
						muteButton.setBackgroundResource(R.drawable.exo_controls_mute);
	                	muted = false;
                    }
                    if(fullscreen){
                        toggleFullscreen();
                    }
                }
				try {
					// The video resumes at the saved position, and seekPosition goes back to 0 so
					// a later audio switch does not reuse a stale value.
					videoView.setVideoURI(Uri.parse(videoPath));
					videoView.seekTo(serv.seekPosition);
					playPauseButton.setBackgroundResource(R.drawable.exo_controls_pause);
					videoView.start();
					seekPosition=0;
					scheduleProgressUpdate();
				}
				catch (Exception e){
					Log.e("exception","line 1789"+e.toString());
				}
            }
        	else{
				try {
					if (playMode.equals("popup")) {
						videoPath = GalleryActivityNew.lastSelectedPath;
						lastVideoPath = GalleryActivityNew.lastSelectedPath;
						videoView.setVideoURI(Uri.parse(GalleryActivityNew.lastSelectedPath));
					} else {
						videoPath = MainActivity.currentVideoPath;
						lastVideoPath = MainActivity.currentVideoPath;
						// The repeat mode comes with the intent from the main player, and 0 (off)
						// is used when the extra is absent.
						serv.repeatCounter = intent.getIntExtra("repeatCounter", 0);
						videoView.setVideoURI(Uri.parse(MainActivity.currentVideoPath));
					}
				}
				catch (Exception e){
					Log.e("exception","line 1816"+e.toString());
				}
			}
				try {
					// The second pass closes the mode-200 case by moving mode to 3; otherwise it
					// starts the new clip, continuing from the main player's position when the
					// clip came from there.
					if (serv.mode == 200) {
						if (audioFallback != null && audioFallback == true) {
							backgroundPlayback = settings.isBackgroundPlayingPopup();
							audioFallback = false;
						}
						serv.mode = 3;
					} else {
						if (playMode.equals("popup")) {
							videoView.start();
							// The seek bar works on a 0–100 scale; onStopTrackingTouch turns its
							// progress back into a position using the video duration.
							seekBar.setMax(100);
						} else {
							videoView.seekTo(MainActivity.videoView.getCurrentPosition());
							videoView.start();
							seekBar.setMax(100);
						}
						scheduleProgressUpdate();
					}
				} catch (Exception e) {
					Log.e("exception", "line 1863" + e.toString());
				}

				// The info listener, which builds the subtitle track list, is set only from API
				// 17.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
					videoView.setOnInfoListener(serv.this);
				}
				videoView.setOnPreparedListener(new VideoPreparedListener(this));

            updateRepeatIcon();
            // START_NOT_STICKY: the system does not recreate the service after killing it.
            return START_NOT_STICKY;

        }
        catch (Exception e){
			Log.e("exception","line 1824"+e.toString());
		}
        // Reached only when an exception is caught by the outer try; the incoming flags are
        // returned as the start mode.
        return flags;
	}
	@Override
	public void onDestroy() {
		if (homeKeyWatcher != null) {
			homeKeyWatcher.stop();
		}
		// The window, the sound, the call listener, a fullscreen wait and the posted updates end
		// with the service.
		if (popupView.isAttachedToWindow()) {
			// The view may already be detached, for example after addView failed with
			// BadTokenException, so it is removed only while attached.
			windowManager.removeView(popupView);
		}
		if (audioPlayer != null) {
			audioPlayer.release();
		}
		TelephonyManager tm = (TelephonyManager) this.getSystemService(TELEPHONY_SERVICE);
		if (tm != null) {
			tm.listen(callStateListener, PhoneStateListener.LISTEN_NONE);
		}
		fullscreenWaiting = false;
		handler.removeCallbacks(progressUpdater);
		hideHandler.removeCallbacks(hideControlsTask);
		super.onDestroy();
	}

	 /**
	  * Each info event with subtitleTrackAvailable set rebuilds trackLabels from scratch, selects
	  * the first timed-text track and shows the subtitle controls only when a track was selected;
	  * the event is always reported as handled.
	  */
	 @SuppressLint("NewApi")
	@Override
	public boolean onInfo(MediaPlayer player, int what, int extra) {
		/* Only if subtitles are present load the subtitle track list along with
		 * external/internal subtitles */
		if (subtitleTrackAvailable) {
			infoPlayer = player;
			MediaPlayer.TrackInfo[] trackData = player.getTrackInfo();
			if (!trackLabels.isEmpty()) {
				trackLabels.clear();
			}
			// 0 stands for no text track, matching the "Disable" entry at label position 0.
			selectedTrack = 0;
			trackLabels.add(0, "Disable");
			// otherTrackCount counts the audio and video tracks seen so far, and before the
			// first text track those of any other kind too. It is the offset between player track
			// indices and label positions.
			otherTrackCount = 0;
			// Used as a one-shot flag: it is non-null until the first timed-text track has been
			// selected, and after that later text tracks are only listed.
			Integer defaultTrack = 1;
			for (int i = 0; i < trackData.length; i++) {
				if (trackData[i].getTrackType() == MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_AUDIO) {
					otherTrackCount++;
				}
				if (trackData[i].getTrackType() == MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_TIMEDTEXT) {

					// Example: for tracks [video, audio, text], at i = 2 the count is 2, so the
					// label goes to position 1 as "Track 1". This only lines up when every track
					// of another kind comes before the timed-text tracks.
					trackLabels.add((i - (otherTrackCount - 1)), "Track " +
							(i - (otherTrackCount - 1)) + " - [" + trackData[i].getLanguage() + "]");
					/* Select the first timed text track */
					if (defaultTrack != null) {
						player.selectTrack(i);
						selectedTrack = i;
						defaultTrack = null;
					}
				}
				if (trackData[i].getTrackType() == MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_VIDEO) {
					otherTrackCount++;
				}
				// A metadata or unknown track before the first text track shifts the labels too.
				if (defaultTrack != null && trackData[i].getTrackType() != MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_AUDIO
						&& trackData[i].getTrackType() != MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_VIDEO) {
					otherTrackCount++;
				}
			}
			if (selectedTrack != 0) {
				subtitleLabel.setVisibility(View.VISIBLE);
				subtitleButton.setVisibility(View.VISIBLE);
			} else {
				subtitleLabel.setVisibility(View.GONE);
				subtitleButton.setVisibility(View.GONE);
			}

		}
		return true;
	}
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		// Without this, the updater would keep moving the thumb while the user drags it.
		handler.removeCallbacks(progressUpdater);
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		// Removing before seeking and rescheduling after leaves exactly one updater pending.
		handler.removeCallbacks(progressUpdater);
		int seekTo = timeFormatter.scaleValue(seekBar.getProgress(),
				videoView.getDuration());
		videoView.seekTo(seekTo);
		scheduleProgressUpdate();
	}

	/**
	 * onScaleBegin seeds the running size from the current video view, and each onScale step
	 * multiplies both sides by the factor, truncating to int; 400x225 at 1.1 becomes 440x247.
	 * Steps outside the limits return without resizing, but the running size has already been
	 * updated, so later factors compound from it.
	 */
	private class ScaleListener implements ScaleGestureDetector.OnScaleGestureListener {
		private int scaledWidth, scaledHeight;

		@SuppressLint("WrongConstant")
        @Override
		public boolean onScale(ScaleGestureDetector detector) {
			scaledWidth = (int)(scaledWidth * detector.getScaleFactor());
			scaledHeight = (int)(scaledHeight * detector.getScaleFactor());
			/* Don't let the object get too small or too large. */
			bottomBar.setVisibility(View.GONE);
			controlsLayout.setVisibility(View.GONE);
			// A portrait clip has popupHeight as its minimum width and a landscape clip has
			// popupWidth; both use screenWidth as the maximum height.
			if(clipHeight>clipWidth) {
				if (scaledWidth <= dpToPx(AppUtils.popupHeight))
					return true;
				if (scaledHeight >= screenWidth)
					return true;

				layoutParams.width = scaledWidth ;
				layoutParams.height = scaledHeight ;
				// The surface, the container and the window all take the same size, so the video
				// fills the resized popup.
				videoView.setSurfaceSize(layoutParams.width, layoutParams.height);
				videoContainer.setLayoutParams(new RelativeLayout.LayoutParams(layoutParams.width, layoutParams.height));
                videoContainer.requestLayout();
                videoContainer.invalidate();
				windowManager.updateViewLayout(popupView, layoutParams);
			}
			else{
				if (scaledWidth <= dpToPx(AppUtils.popupWidth))
					return true;
				if (scaledHeight >= screenWidth)
					return true;

				layoutParams.width = scaledWidth;
				layoutParams.height = scaledHeight;
				videoView.setSurfaceSize(layoutParams.width, layoutParams.height);
				videoContainer.setLayoutParams(new RelativeLayout.LayoutParams(layoutParams.width, layoutParams.height));
                videoContainer.requestLayout();
                videoContainer.invalidate();
				windowManager.updateViewLayout(popupView, layoutParams);
			}
			return true;
		}
		@SuppressLint("WrongConstant")
        @Override
		public boolean onScaleBegin(ScaleGestureDetector detector) {
			// Controls stay hidden for the whole gesture; onScaleEnd does not bring them back.
			videoContainer.setBackgroundResource(R.color.player_shader);
            bottomBar.setVisibility(View.GONE);
			controlsLayout.setVisibility(View.GONE);
			scaledWidth = videoView.getWidth();
			scaledHeight = videoView.getHeight();
			return true;
		}

		@Override
		public void onScaleEnd(ScaleGestureDetector detector) {}
	}

	/**
	 * A confirmed single tap, which is not part of a double tap, restarts the 20-second hide timer
	 * and then toggles the controls.
	 */
	private class GestureListener extends GestureDetector.SimpleOnGestureListener {
		@Override
		public boolean onSingleTapConfirmed(MotionEvent event) {
			hideHandler.removeCallbacks(hideControlsTask);
			hideHandler.postDelayed(hideControlsTask,20000);
			toggleControls();
			return true;
		}

		@Override
		public boolean onDoubleTapEvent(MotionEvent event) {
			return super.onDoubleTapEvent(event);
		}
	}

    @SuppressLint("WrongConstant")
	final void cycleRepeatMode() {
		if (repeatCounter == 0) {
			repeatCounter = 1;
		} else if (repeatCounter == 1) {
			repeatCounter = 2;
		} else if (repeatCounter == 2) {
			repeatCounter = 0;
		}
		Log.e("DefaultServ","repeatCounter=="+repeatCounter);
	}

	private void initPopup() {
		// The watcher passes home-key events to ServPopupEventListener until onDestroy stops it.
		homeKeyWatcher = new HomeKeyWatcher(this);
		homeKeyWatcher.setListener(new ServPopupEventListener(this));
		homeKeyWatcher.start();
	}

	/**
	 * Static, so the repeat mode read from the intent in onStartCommand is shared with the
	 * listeners.
	 */
	static int repeatCounter;
			final void updateRepeatIcon() {
				if (repeatCounter == 0) {
					repeatButton.setBackgroundResource(R.drawable.exo_ic_repeat_off);
				}
				else if (repeatCounter == 1) {
					repeatButton.setBackgroundResource(R.drawable.exo_ic_repeat_all);
				}
				else if (repeatCounter == 2) {
					repeatButton.setBackgroundResource(R.drawable.exo_ic_repeat_once);
				}
			}
	/**
	 * Switches the clip at index to audio-only playback through audioPlayer. An index past the end
	 * of the clip list frees the slot and stops the service with no sound. If the player is not
	 * playing right after start(), the format counts as unsupported and the service stops.
	 */
	@SuppressLint("WrongConstant")
	final void playAudioOnly(int index) {
		try {
			// When the index is past the end of the clip list, no state changes before the catch.
			currentPath = GalleryAdapter.clips.get(index).path;
		}catch (IndexOutOfBoundsException e){

			// One popup fewer is counted, the slot is marked free and servStartMarker is set to 2
			// before the service stops.
			GalleryActivityNew.popupCount-=1;
			GalleryActivityNew.servSlotFree = true;
			GalleryActivityNew.servStartMarker = 2;
			videoPath = null;
			stopSelf();
			Log.e("exception","line 2569"+e.toString());
			return;
		}
		currentIndex = index;
		videoPath=currentPath;
		try {
			// audioPlayer is reused, so reset returns it to the idle state that setDataSource
			// requires.
			audioPlayer.reset();
			audioPlayer.setDataSource(videoPath);
			audioPlayer.prepare();
			// Started only once prepared; a clip that cannot be opened ends below.
			audioPlayer.start();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// isPlaying is the only success test, so every exception caught above ends up here as an
		// unsupported format.
		if (!audioPlayer.isPlaying()) {
			audioFallback = true;
			showBackgroundNotification(1);
			Toast.makeText(getApplicationContext(), "Audio Format Not Supported in background for this video.", Toast.LENGTH_LONG).show();
			// Clearing the static context and videoPath tells other classes that this popup is
			// gone.
			appContext = null;
			GalleryActivityNew.popupCount-=1;
			GalleryActivityNew.servSlotFree = true;
			GalleryActivityNew.servStartMarker = 2;
			videoPath = null;
			stopSelf();
		}
		else {
			try {
				if (muted) {
					audioPlayer.setVolume(0f, 0f);
				}
			}
			catch (Exception e){
				Log.e("exception","line 2622"+e.toString());
			}
			// Posts the ongoing notification, named after the clip, that reopens the popup.
			showNotification(11);
		}
	}

	/*
	 * Play the video from the specified index in the List
	 * @param index
	 */
	String currentPath="";
	/**
	 * Every failure, including an index outside the clip list, is logged; when get fails,
	 * currentPath, currentIndex and videoPath all keep their old values.
	 */
	final void playVideoAt(int index) {
		try {
			currentPath = GalleryAdapter.clips.get(index).path;
		
			currentIndex = index;
			videoPath=currentPath;
			videoView.setVideoURI(Uri.parse(currentPath));
			seekBar.setMax(100);
			videoView.start();scheduleProgressUpdate();
			playPauseButton.setBackgroundResource(R.drawable.exo_controls_pause);
		}
		catch (Exception e){
			Log.e("exception","line 2550"+e.toString());
		}
	}

	public int dpToPx(int dp) {
		// Adding 0.5 before truncating rounds to the nearest pixel: 101 dp at density 1.5 is
		// 151.5, which becomes 152.
		return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
	}

	protected boolean isLocked=false;

	int viewMode = 1;
	boolean fullscreen = false;

	/**
	 * Position 0 holds "Disable" and the later positions hold the text tracks; onInfo fills it and
	 * showSubtitleTrackDialog shows it as the choice list.
	 */
	ArrayList<String> trackLabels=new ArrayList<String>();
	
	Boolean fullscreenWaiting = true;

	/**
	 * Holds a player track index, not a label position; showSubtitleTrackDialog subtracts
	 * otherTrackCount - 1 to get the list position.
	 */
	int selectedTrack = 0;

	int lastState = 1;

	/* Subtitle related */
	int otherTrackCount = 0;
	/**
	 * Decides on a mode-200 return whether the window is attached again and audioPlayer released.
	 */
	boolean backgroundPlayback = false;
	boolean subtitleTrackAvailable = false;
	boolean subtitlesVisible = false;



	boolean muteTogglePending = false;
	@SuppressLint("WrongConstant")
    public void setupPopupView() {
		popupView = ((LayoutInflater) getSystemService(
				Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.popup_layout, null);
		scaleDetector = new ScaleGestureDetector(serv.this, new ScaleListener());
		videoView = (VodView) popupView.findViewById(R.id.surface_view);

		seekBar = (SeekBar) popupView.findViewById(R.id.seekBar);
		positionLabel = (TextView) popupView.findViewById(R.id.time_current);
		durationLabel = (TextView) popupView.findViewById(R.id.player_end_time);
		repeatButton = (Button) popupView.findViewById(R.id.repeat);
		muteButton = (Button) popupView.findViewById(R.id.volume);
		playPauseButton = (Button) popupView.findViewById(R.id.play_pause);
		bottomBar = (LinearLayout) popupView.findViewById(R.id.control);
		controlsLayout = (RelativeLayout) popupView.findViewById(R.id.video_container);

		// The layout ids differ from the field names; these bindings decide which layout button
		// drives the next and previous listeners.
		nextButton = (Button) popupView.findViewById(R.id.lock);
		prevButton = (Button) popupView.findViewById(R.id.crop_fit);

		videoContainer = (RelativeLayout) popupView.findViewById(R.id.surf_container);

		fullscreenButton = (Button) popupView.findViewById(R.id.fullscreen);
		subtitleView = (SubtitleView)popupView.findViewById(R.id.subtitles);

		subtitleLabel = (TextView) popupView.findViewById(R.id.subtitleLabel);
		subtitleButton = (Button)popupView.findViewById(R.id.subtitle);

		seekBar.setOnSeekBarChangeListener(this);
		seekBar.setProgress(0);
		seekBar.setMax(100);

		appButton = (Button) popupView.findViewById(R.id.rotate);

        long totalDuration = videoView.getDuration();
        long currentDuration = videoView.getCurrentPosition();

        // Displaying the current playback position
        positionLabel.setText("" + timeFormatter.formatTime(currentDuration));
        // Displaying the total duration
        durationLabel.setText("" + timeFormatter.formatTime(totalDuration));

		int width = windowManager.getDefaultDisplay().getWidth();
		int height = windowManager.getDefaultDisplay().getHeight();
		hideControlsTask = new ControlsAutoHideTask(this);
		// Mode 200 restores the index and subtitle state that the statics kept from before the
		// audio switch, and backgroundPlayback keeps its current value.
		if(mode==200) {
			currentIndex = serv.savedIndex;
			subtitlesVisible = savedSubtitleVisible;
			subtitleTrackAvailable = serv.savedSubtitleState;
		}
		else{
			backgroundPlayback = settings.isBackgroundPlayingPopup();
			subtitlesVisible = settings.isSubtitle();
			currentIndex = GalleryAdapter.selectedPosition;
			subtitleTrackAvailable = settings.isInternalSubtitle();
		}
		// When subtitles are turned off, the subtitle view keeps the visibility it has in the
		// layout.
		if (subtitlesVisible) {
			subtitleView.setVisibility(View.VISIBLE);
		} else {
			if (subtitleTrackAvailable) {
			}
		}

		fullscreenButton.setOnClickListener(new ServFullscreenClickListener(this));

		videoView.setOnErrorListener(new PopupErrorListener(this));

		nextButton.setOnClickListener(new NextClickListener(this));

		prevButton.setOnClickListener(new PrevClickListener(this));

		repeatButton.setOnClickListener(new ServRepeatClickListener(this));
		subtitleButton.setOnClickListener(new ServSubtitleClickListener(this));
		videoView.setOnCompletionListener(new ServCompletionListener(this));

		appButton.setOnClickListener(new OpenSplashClickListener(this));
		muteButton.setOnClickListener(new ServMuteClickListener(this));
		playPauseButton.setOnClickListener(new ServPlayPauseClickListener(this));


		hideButton = (Button) popupView.findViewById(R.id.close);
		closeButton = (Button) popupView.findViewById(R.id.extra);

		hideButton.setOnClickListener(new ClosePopupClickListener(this));
		closeButton.setOnClickListener(new StopServiceClickListener(this));


		// This service takes its slot and sets the other two slot flags.
		GalleryActivityNew.servSlotFree = false;
		GalleryActivityNew.serv2SlotFree = true;
		GalleryActivityNew.serv3SlotFree = false;

		// DragTouchListener moves the window by changing layoutParams.
		popupView.setOnTouchListener(new DragTouchListener(this));

		try {
			// If the token is rejected, the failure is logged and the popup stays detached, which
			// onDestroy checks before removing it.
			windowManager.addView(popupView, layoutParams);
		}catch (WindowManager.BadTokenException e){
			Log.e("exception","line : 1468:44 "+e.toString());
		}
	}
	private NotificationManager notificationManager;
    public NotificationCompat.Builder notificationBuilder;
	@SuppressLint({"NewApi", "WrongConstant"})
	public void toggleFullscreen() {
		if (fullscreen) {

			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
				settings.active = false;
				// settings.counter picks the host activity: 1 for SecondSplashActivity and 2 for
				// GalleryActivityNew.
				if (settings.counter == 1) {
					Log.e("fullscreen", "GalleryActivityNew.navigation==null");
					SecondSplashActivity.instance.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
				}
				if (settings.counter == 2) {
					Log.e("fullscreen", "else  inisde");
					GalleryActivityNew.instance.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);

				}
			}
			fullscreen = false;
			playerController.hide();
			videoContainer.setBackgroundResource(R.color.player_shader);
			fullscreenButton.setBackgroundResource(R.drawable.ic_fullscreen_off);
			// A portrait clip uses popupHeight in dp as its width, so at 200 px and an aspectRatio
			// of 0.5 the window is 200x400.
			if(clipHeight > clipWidth){

				layoutParams.x = 0;
				layoutParams.y = 0;
				layoutParams.gravity = Gravity.CENTER;

				layoutParams.width = dpToPx(AppUtils.popupHeight);
				layoutParams.height = (int)(layoutParams.width/aspectRatio);
				videoView.setSurfaceSize(layoutParams.width, layoutParams.height);
				try {
					windowManager.updateViewLayout(popupView, layoutParams);
				}catch (IllegalArgumentException e){
					Log.e("exception","line 2095"+e.toString());
				}
			}else{

				layoutParams.x = 0;
				layoutParams.y = 0;
				layoutParams.gravity = Gravity.CENTER;

				layoutParams.width = dpToPx(AppUtils.popupWidth);
				layoutParams.height = (int)(layoutParams.width/aspectRatio);
				videoView.setSurfaceSize(layoutParams.width, layoutParams.height);
				try {
					windowManager.updateViewLayout(popupView, layoutParams);
				}catch (IllegalArgumentException e){
					Log.e("exception","line 2116"+e.toString());
				}
			}
		} else {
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

			// fullscreenWaiting is only cleared while fullscreenWaitThread is still alive.
			if(fullscreenWaitThread!=null) {
				if (fullscreenWaitThread.isAlive())
					fullscreenWaiting = false;
			}

		}
	}

    /*
     * Show the playback notification that reopens the popup
     */
	@SuppressLint("WrongConstant")
    protected void showNotification(int Notificationid) {
        // The notification is posted under id 5 on channel "10001", and tapping it opens
        // StartService.
        notificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(
                    "10001", "NOTIFICATION_CHANNEL_NAME", NotificationManager.IMPORTANCE_HIGH);
            channel.enableLights(true);
            channel.setLightColor(Color.RED);
            notificationManager.createNotificationChannel(channel);
        }
        Intent notificationIntent = new Intent(serv.this, StartService.class);
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent intent = PendingIntent.getActivity(serv.this, 5,
                notificationIntent, 0);
        // Falls back to currentPath so the content text can still be built after videoPath was
        // cleared.
        if(videoPath==null){
            videoPath=currentPath;
        }

        notificationBuilder = new NotificationCompat.Builder(this,"10001");

        notificationBuilder.setContentTitle("Video Popup Player");
        // Only the file name is shown, so "/sdcard/Movies/a.mp4" is displayed as "a.mp4".
        notificationBuilder.setContentText(new File(videoPath).getName());
        notificationBuilder.setTicker("Notification!");
        notificationBuilder.setWhen(System.currentTimeMillis());
        notificationBuilder.setContentIntent(intent);
        notificationBuilder.setOngoing(true);
        notificationBuilder.setAutoCancel(false);
        notificationBuilder.setSmallIcon(R.drawable.abcd);

        /* Posting the notification */
        notificationManager.notify(5, notificationBuilder.build());

    }

	/*
	 * Show notification in background
	 */
	@SuppressLint("WrongConstant")
    protected void showBackgroundNotification(int nid) {
        // It posts only while videoPath is non-null, under notificationId. FLAG_UPDATE_CURRENT
        // updates an existing PendingIntent with the same request code instead of creating a new
        // one.
        notificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(
                    "10001", "NOTIFICATION_CHANNEL_NAME", NotificationManager.IMPORTANCE_HIGH);
            channel.enableLights(true);
            channel.setLightColor(Color.RED);
            notificationManager.createNotificationChannel(channel);
        }

        /* Intent that opens StartService.class */
		Intent notificationIntent = new Intent(serv.this, StartService.class);
		PendingIntent intent = PendingIntent.getActivity(serv.this, notificationId,
				notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

		if(videoPath != null) {
		    notificationBuilder = new NotificationCompat.Builder(this, "10001");

            notificationBuilder.setContentTitle("Video Popup Player");
            notificationBuilder.setContentText(new File(videoPath).getName());
            notificationBuilder.setTicker("Notification!");
            notificationBuilder.setWhen(System.currentTimeMillis());
            notificationBuilder.setContentIntent(intent);
            notificationBuilder.setOngoing(true);
            notificationBuilder.setAutoCancel(false);
            notificationBuilder.setSmallIcon(R.drawable.abcd);

            /* Posting the notification */
            notificationManager.notify(notificationId, notificationBuilder.build());

        }
	}

	/* Schedules the next progress update */
	public void scheduleProgressUpdate() {
		// Earlier posts are not removed, so callers that must not queue two updaters remove the
		// pending one first.
		handler.postDelayed(progressUpdater, 100);
	}

	/* Toggles the Controls overlay visibility */
	@SuppressLint("WrongConstant")
   public void toggleControls() {
		// isShown also needs every ancestor to be visible and attached, so a detached popup always
		// falls into the show branch.
		if (controlsLayout.isShown() && bottomBar.isShown()) {

			controlsLayout.setVisibility(View.GONE);
			bottomBar.setVisibility(View.GONE);

		} else {
			controlsLayout.setVisibility(View.VISIBLE);
			bottomBar.setVisibility(View.VISIBLE);
			controlsLayout.invalidate();
			bottomBar.invalidate();
		}
	}

	/* For Audio only */
	@SuppressLint("WrongConstant")
    protected void prepareAudioPlayback() {
		// A new player is created on each call, and the mode-200 path of onStartCommand releases
		// it.
		audioPlayer = new MediaPlayer();

		try {
			audioPlayer.setDataSource(videoPath);
			audioPlayer.prepare();
			// seekPosition carries over from the video view, so audio continues where the video
			// was. Sought and started only once prepared; a clip that cannot be opened ends below.
			audioPlayer.seekTo(seekPosition);
			audioPlayer.start();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		if (audioPlayer.isPlaying()) {
			try {
				if(muted){
					audioPlayer.setVolume(0,0);
				}
				// When the video was paused, the audio is paused right after starting, so the
				// paused state carries over.
				if (!videoView.isPlaying()) {
					audioPlayer.pause();
				}
			}
			catch (Exception e){
				Log.e("exception","line 2227"+e.toString());
			}
			showNotification(11);
			Toast.makeText(getApplicationContext(), "You can reopen the Popup From Notifications", Toast.LENGTH_LONG).show();
			audioPlayer.setOnCompletionListener(new ServAudioCompletionListener(this));
		}
		else{
			// The failure path matches playAudioOnly: the flag for the next mode-200 start, a
			// background notification, the freed slot and stopSelf.
			audioFallback = true;
			showBackgroundNotification(1);
			Toast.makeText(getApplicationContext(), "Audio Format Not Supported in background for this video.", Toast.LENGTH_LONG).show();
			appContext = null;
			GalleryActivityNew.popupCount-=1;
			GalleryActivityNew.servSlotFree = true;
			GalleryActivityNew.servStartMarker = 2;
			videoPath = null;
			stopSelf();
			return;
		}
	}
	protected String toSrtPath(String srtPath) {
		try {
			// "/x/movie.mp4" becomes "/x/movie.srt"; a path with no dot, or a null path, throws
			// inside the try and gives "".
			return srtPath.substring(0, srtPath.lastIndexOf(".")) + ".srt";
		} catch (Exception e) {
		}
		return "";
	}

	@SuppressLint("InlinedApi")
	protected void showSubtitleTrackDialog() {
		AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(new ContextThemeWrapper(this,R.style.AppTheme));
		dialogBuilder.setTitle("Subtitle track");
		String[] trackInfo = new String[trackLabels.size()];
		trackLabels.toArray(trackInfo);

		// With tracks [video, audio, text], selectedTrack 2 and otherTrackCount 2 check position
		// 1; with selectedTrack 0 the result is -1, which leaves no item checked.
		dialogBuilder.setSingleChoiceItems(trackInfo, selectedTrack - (otherTrackCount - 1),
				new ServSubtitleTrackSelectListener(this));
		AlertDialog dialog = dialogBuilder.create();
		// A service has no activity window token, so the dialog needs a system window type to
		// show: from Android O onward TYPE_APPLICATION_OVERLAY, as the popup uses.
		dialog.getWindow().setType(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
				? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}

	@SuppressLint("NewApi")
	protected void setTimedTextListener(MediaPlayer mediaPlayer) {
		// Timed-text events on this player go to ServSubtitleTextListener.
		mediaPlayer.setOnTimedTextListener(new ServSubtitleTextListener(this));
	}

}
