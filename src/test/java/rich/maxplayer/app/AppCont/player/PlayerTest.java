/*
 * Robolectric tests drive MainActivity, the PlayAudio background-sound service,
 * NotificationReturnSlot and TimeFormatter through clicks, touches, listener callbacks and shadow
 * system services. They read the results back from static fields, views, started intents, toasts
 * and notifications. The player and the gallery share state through static fields: the clip list,
 * the picked path, the popup slots and count, the repeat mode, the play state, and the current
 * VideoView and MediaPlayer. The setup therefore rewrites them before each test, so an earlier
 * test does not leak into the next. Time moves only when a test idles the main looper, so delayed
 * work such as progress updates, hiding the controls and subtitle cues is checked at exact
 * offsets.
 */
package rich.maxplayer.app.AppCont.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.media.MediaFormat;
import android.media.MediaPlayer;
import android.media.TimedText;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import rich.maxplayer.app.AppCont.inputgallary.gallery.ClipItem;
import rich.maxplayer.app.AppCont.inputgallary.gallery.GalleryActivityNew;
import rich.maxplayer.app.AppCont.inputgallary.gallery.GalleryAdapter;
import rich.maxplayer.app.AppCont.service.Defaultserv;
import rich.maxplayer.app.AppCont.service.MultiPopupTest;
import rich.maxplayer.app.AppCont.service.serv;
import rich.maxplayer.app.AppCont.service.serv2;
import rich.maxplayer.app.AppCont.service.serv3;
import rich.maxplayer.app.AppCont.setting.AppPreferences;
import rich.maxplayer.app.R;

/** The player as a gallery pick leaves it: clips a, b (flagged), c; a picked. */
@RunWith(RobolectricTestRunner.class)
public class PlayerTest {
    /**
     * Three clips in one folder; the setup flags B, so the tests can show that moving to the next
     * clip passes over it and goes from A to C.
     */
    static final String A = "/sdcard/Movies/a.mp4", B = "/sdcard/Movies/b.mp4", C = "/sdcard/Movies/c.mp4";
    Application app = RuntimeEnvironment.getApplication();

    @Before
    public void pick() throws Exception {
        // Clears the cached preferences object so each test builds it again and reads the
        // SharedPreferences values that this test writes.
        ReflectionHelpers.setStaticField(AppPreferences.class, "instance", null);
        // A fresh mutable list each time, because
        // playAllWrapsAfterTheLastClipAndAfterAFlaggedLastOne appends to it.
        GalleryAdapter.clips = new ArrayList<>(Arrays.asList(new ClipItem(A, false), new ClipItem(B, true), new ClipItem(C, false)));
        GalleryActivityNew.lastSelectedPath = A;
        GalleryAdapter.selectedPosition = 0;
        // Only the first popup slot starts free; popupChoiceFollowsTheSlotsAndTheCap flips these
        // flags to steer which service the popup button starts.
        GalleryActivityNew.servSlotFree = true;
        GalleryActivityNew.serv2SlotFree = GalleryActivityNew.serv3SlotFree = false;
        GalleryActivityNew.popupCount = GalleryActivityNew.defaultservStartMarker = GalleryActivityNew.servStartMarker = 0;
        MainActivity.repeatMode = 0;
        PlayAudio.playState = 1;
        for (String path : new String[]{A, B, C}) {
            // ShadowMediaPlayer can only prepare a data source that has media info registered for
            // it; each clip here lasts 60000 ms with no preparation delay.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(60000, 0));
        }
    }

    /**
     * The action string that makes PlayAudio start in the foreground; several tests build the
     * service with it directly instead of going through the back-button dialog.
     */
    static final String START = "rich.maxplayer.app.customnotification.action.startforeground";
    ActivityController<MainActivity> player;

    /**
     * setup() runs create, start, resume and makes the window visible, so the activity has chosen
     * its clip and started playback before any assertion runs.
     */
    MainActivity open() {
        player = Robolectric.buildActivity(MainActivity.class).setup();
        // The shadow VideoView reports no length of its own, so the duration is set here to match
        // the 60000 ms media info; the time labels and seek bar depend on it.
        shadowOf(MainActivity.videoView).setDuration(60000);
        return player.get();
    }

    /**
     * Advances the paused main looper by the given time and runs every task posted for that span,
     * such as progress ticks or the control auto-hide.
     */
    static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** xy on the screen; the window starts below a 24 px status bar, as on a phone. */
    static void touch(View view, int action, float... xy) {
        MotionEvent event = MultiPopupTest.touch(action, xy);
        event.offsetLocation(0, -24);
        view.dispatchTouchEvent(event);
    }

    /**
     * Returns the drawable resource the view's background was inflated from, so tests compare
     * button icons by resource id.
     */
    static int background(View view) {
        return shadowOf(view.getBackground()).getCreatedFromResId();
    }

    /**
     * Idling after the click lets the work the dialog button posts, such as starting a service or
     * an activity, run before the test checks for it.
     */
    static void clickDialog(int button) {
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void playsThePickWithItsControls() {
        MainActivity activity = open();
        // Playback starts on open with the path from GalleryActivityNew.lastSelectedPath.
        assertEquals(A, shadowOf(MainActivity.videoView).getVideoURIString());
        assertTrue(MainActivity.videoView.isPlaying());
        // Each press toggles playback, and a paused player shows the play icon.
        activity.playPauseButton.performClick();
        assertFalse(MainActivity.videoView.isPlaying());
        assertEquals(R.drawable.play, background(activity.playPauseButton));
        activity.playPauseButton.performClick();
        assertTrue(MainActivity.videoView.isPlaying());
        activity.seekForwardButton.performClick();
        activity.seekForwardButton.performClick();
        activity.seekBackButton.performClick();
        // Two forward steps and one back step are expected to land at 5000 ms from the start of
        // the clip.
        assertEquals(5000, MainActivity.videoView.getCurrentPosition());
        idle(200);
        activity.progressSeekBar.setProgress(30000);
        // Setting the progress does not reach the activity on its own here, so the callback is
        // invoked by hand with fromUser true to trigger the seek.
        activity.onProgressChanged(activity.progressSeekBar, 30000, true);
        idle(200);
        // After the 200 ms tick the labels read position and duration in m:ss: 30000 ms gives
        // "0:30" and 60000 ms gives "1:00".
        assertEquals("0:30", activity.currentTimeText.getText().toString());
        assertEquals("1:00", activity.durationText.getText().toString());

        View screen = activity.findViewById(R.id.video_container);
        // A tap in the middle of the video area toggles the controls, and the 500 ms idle lets the
        // toggle finish.
        touch(screen, MotionEvent.ACTION_DOWN, 160, 200);
        touch(screen, MotionEvent.ACTION_UP, 160, 200);
        idle(500);
        assertFalse(activity.controlsLayout.isShown());
        touch(screen, MotionEvent.ACTION_DOWN, 160, 200);
        touch(screen, MotionEvent.ACTION_UP, 160, 200);
        idle(500);
        assertTrue(activity.controlsLayout.isShown());
        // Left visible and untouched for 20 s, the controls hide on their own.
        idle(20000);
        assertFalse(activity.controlsLayout.isShown());
    }

    @Test
    public void refusesMpegAndReportsAClipThatCannotPlay() {
        MainActivity activity = open();
        // The error listener is fired directly, with a null player and what code 1, to simulate a
        // clip that fails while playing.
        shadowOf(MainActivity.videoView).getOnErrorListener().onError(null, 1, 0);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Unsupported Video Format"));
        ShadowToast.reset();
        // A .mpeg pick is refused during create, before any playback, and the activity closes
        // itself.
        GalleryActivityNew.lastSelectedPath = "/sdcard/Movies/d.mpeg";
        activity = Robolectric.buildActivity(MainActivity.class).create().get();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Unsupported Video Format"));
        assertTrue(activity.isFinishing());
    }

    static void clipEnds() {
        // Pausing first makes the later isPlaying checks show only what the completion handler
        // did, since the shadow does not stop playback at the end of the clip.
        MainActivity.videoView.pause();
        // Fires the end-of-clip callback directly with a null player, so the handler must not need
        // it.
        shadowOf(MainActivity.videoView).getOnCompletionListener().onCompletion(null);
    }

    @Test
    public void repeatCyclesOffOneAllAndTheEndOfAClipFollowsIt() {
        MainActivity activity = open();
        // From off, the first press sets repeat-one (increment icon), and the end of A plays A
        // again.
        activity.repeatButton.performClick();
        assertEquals(R.drawable.increment, background(activity.repeatButton));
        clipEnds();
        assertEquals(A, shadowOf(MainActivity.videoView).getVideoURIString());
        assertTrue(MainActivity.videoView.isPlaying());
        // The second press sets repeatMode 2, play-all: the end of A goes to C because B is
        // flagged.
        activity.repeatButton.performClick();
        assertEquals(2, MainActivity.repeatMode);
        clipEnds();
        assertEquals(C, shadowOf(MainActivity.videoView).getVideoURIString());
        assertTrue(MainActivity.videoView.isPlaying());
        // The third press turns repeat off (repeat icon), and the end of the clip stops playback
        // and shows the play icon.
        activity.repeatButton.performClick();
        assertEquals(R.drawable.repeat, background(activity.repeatButton));
        clipEnds();
        assertFalse(MainActivity.videoView.isPlaying());
        assertEquals(R.drawable.play, background(activity.playPauseButton));
        // home and back: the clip it had goes on from where it was
        MainActivity.videoView.seekTo(7000);
        // Going to the background and back keeps C at 7000 ms and resumes playback.
        player.pause().stop().restart().resume();
        assertEquals(C, shadowOf(MainActivity.videoView).getVideoURIString());
        assertEquals(7000, MainActivity.videoView.getCurrentPosition());
        assertTrue(MainActivity.videoView.isPlaying());
    }

    @Test
    public void playAllWrapsAfterTheLastClipAndAfterAFlaggedLastOne() {
        MainActivity activity = open();
        MainActivity.repeatMode = 2;
        // With play-all on, the index is set by hand: the end of index 2, the last clip, wraps to
        // 0.
        activity.currentVideoIndex = 2;
        clipEnds();
        assertEquals(0, activity.currentVideoIndex);
        // The end of index 1 moves to index 2 even though index 1 is itself flagged; only the clip
        // being moved to is checked.
        activity.currentVideoIndex = 1;
        clipEnds();
        assertEquals(2, activity.currentVideoIndex);
        // A flagged clip appended at index 3 is passed over, so the end of index 2 wraps to 0
        // again.
        GalleryAdapter.clips.add(new ClipItem("/sdcard/Movies/e.mp4", true));
        clipEnds();
        assertEquals(0, activity.currentVideoIndex);
    }

    @Test
    public void turnsPinchZoomsAndSwipesSetVolumeAndBrightness() {
        MainActivity activity = open();
        // The fullscreen button toggles the requested orientation between landscape and portrait.
        activity.fullscreenButton.performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
        activity.fullscreenButton.performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());

        // a wide clip fills the width and part of the height
        MainActivity.videoView.getLayoutParams().height = 180;
        // Lays out the shorter video before the pinch reads its size.
        MainActivity.videoView.requestLayout();
        idle(100);
        View screen = activity.findViewById(R.id.video_container);
        touch(screen, MotionEvent.ACTION_DOWN, 70, 200);
        // The second finger goes down at x 250, so the span is 180 px; the moves widen it to 240
        // and then 360 px, and the first finger leaves the screen on the left.
        touch(screen, MotionEvent.ACTION_POINTER_DOWN | (1 << 8), 70, 200, 250, 200);
        touch(screen, MotionEvent.ACTION_MOVE, 40, 200, 280, 200);
        touch(screen, MotionEvent.ACTION_MOVE, -20, 200, 340, 200);
        touch(screen, MotionEvent.ACTION_POINTER_UP | (1 << 8), -20, 200, 340, 200);
        touch(screen, MotionEvent.ACTION_UP, -20, 200);
        // The pinch is expected to leave the video 480 px wide.
        assertEquals(480, MainActivity.videoView.getLayoutParams().width);

        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        // Starts the music stream at 5 so the change from the swipe can be measured.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
        // A vertical swipe on the right side changes the volume, and one on the left changes the
        // brightness; both move from y 400 to 259, which is 141 px up.
        touch(screen, MotionEvent.ACTION_DOWN, 300, 400);
        touch(screen, MotionEvent.ACTION_MOVE, 300, 259);
        // (int)(0.3f * 15) is 4, so the volume is expected to rise from 5 to 9.
        assertEquals(5 + (int) (0.3f * 15), audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        View overlay = activity.findViewById(R.id.gesture_control_overlay);
        assertEquals(View.VISIBLE, overlay.getVisibility());
        touch(screen, MotionEvent.ACTION_UP, 300, 259);
        assertEquals(View.GONE, overlay.getVisibility());
        touch(screen, MotionEvent.ACTION_DOWN, 20, 400);
        touch(screen, MotionEvent.ACTION_MOVE, 20, 259);
        // The same swipe on the left sets the window brightness to 0.8 and shows the brightness
        // icon in the overlay.
        assertEquals(0.8f, activity.getWindow().getAttributes().screenBrightness, 0.01f);
        assertEquals(R.drawable.brightness_icon, shadowOf(((ImageView) activity.findViewById(R.id.gesture_icon)).getDrawable()).getCreatedFromResId());
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void landscapeFillsTheScreen() {
        open();
        // Switches to landscape at xhdpi and runs a configuration change, after which the video
        // container is expected to be 940 by 640 px.
        RuntimeEnvironment.setQualifiers("+land");
        player.configurationChange();
        View screen = player.get().findViewById(R.id.video_container);
        assertEquals(940, screen.getLayoutParams().width);
        assertEquals(640, screen.getLayoutParams().height);
    }

    @Test
    public void showsTheSrtBesideTheClipInStepWithPlayback() throws Exception {
        // The .srt sits next to the clip under the same base name f, in the app cache so the test
        // can write it.
        File dir = new File(app.getCacheDir(), "Movies");
        dir.mkdirs();
        String clip = new File(dir, "f.mp4").getPath();
        try (FileWriter srt = new FileWriter(new File(dir, "f.srt"))) {
            // Cue 1 runs from 1 s to 2 s and cue 2 from 3 s to 4 s.
            srt.write("1\n00:00:01,000 --> 00:00:02,000\nHello\n\n2\n00:00:03,000 --> 00:00:04,000\nWorld\n");
        }
        // The "Subtitle" preference turns on reading an external .srt file.
        app.getSharedPreferences("videosettings", 0).edit().putBoolean("Subtitle", true).commit();
        GalleryActivityNew.lastSelectedPath = clip;
        MainActivity activity = open();
        // Registered after open, before this MediaPlayer loads the clip; the prepared callback is
        // then fired by hand with that started player.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(clip), new ShadowMediaPlayer.MediaInfo(60000, 0));
        MediaPlayer mp = new MediaPlayer();
        mp.setDataSource(clip);
        mp.prepare();
        mp.start();
        shadowOf(MainActivity.videoView).getOnPreparedListener().onPrepared(mp);
        TextView subtitles = activity.findViewById(R.id.subtitlesView);
        // At 1.5 s the first cue shows; at 2.5 s the label is empty in the gap between cues; at
        // 3.5 s the second cue shows.
        idle(1500);
        assertEquals("Hello", subtitles.getText().toString());
        idle(1000);
        assertEquals("", subtitles.getText().toString());
        idle(1000);
        assertEquals("World", subtitles.getText().toString());
        assertEquals(View.VISIBLE, subtitles.getVisibility());
    }

    @Test
    public void listsTheEmbeddedTracksAndShowsTheChosenOne() throws Exception {
        app.getSharedPreferences("videosettings", 0).edit().putBoolean("InternalSubtitle", true).commit();
        MainActivity activity = open();
        // TrackInfo has no public constructor, so reflection builds tracks 0 video, 1 audio and 2
        // timed text.
        java.lang.reflect.Constructor<MediaPlayer.TrackInfo> track = MediaPlayer.TrackInfo.class.getDeclaredConstructor(int.class, MediaFormat.class);
        track.setAccessible(true);
        MediaPlayer.TrackInfo[] tracks = {
                track.newInstance(MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_VIDEO, MediaFormat.createVideoFormat("video/avc", 320, 180)),
                track.newInstance(MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_AUDIO, MediaFormat.createAudioFormat("audio/mp4a-latm", 44100, 2)),
                track.newInstance(MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_TIMEDTEXT, MediaFormat.createSubtitleFormat("text/3gpp-tt", "eng"))};
        // Single-element arrays let the anonymous player record the selected track index and the
        // timed-text listener for the test to read.
        int[] selected = {-1};
        MediaPlayer.OnTimedTextListener[] text = {null};
        MediaPlayer mp = new MediaPlayer() {
            @Override public TrackInfo[] getTrackInfo() { return tracks; }
            @Override public void selectTrack(int index) { selected[0] = index; }
            @Override public void setOnTimedTextListener(OnTimedTextListener listener) { text[0] = listener; }
        };
        // The prepared callback hands over the player, and the rendering-start info then makes the
        // activity read its track list.
        shadowOf(MainActivity.videoView).getOnPreparedListener().onPrepared(mp);
        activity.onInfo(mp, MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START, 0);
        // The list holds "Disable" followed by one entry per timed-text track, labelled with its
        // language.
        assertEquals(Arrays.asList("Disable", "Track 1 - [eng]"), activity.subtitleTrackNames);
        // The first text track, index 2 in the track array, is selected on its own.
        assertEquals(2, selected[0]);
        activity.subtitleButton.performClick();
        // Row 0, "Disable", hides the subtitle label.
        shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).clickOnItem(0);
        assertEquals(View.GONE, activity.subtitleLabel.getVisibility());
        selected[0] = -1;
        activity.subtitleButton.performClick();
        // Row 1 selects the track's index in the player's array, 2, not the row number.
        shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).clickOnItem(1);
        assertEquals(2, selected[0]);
        // Text delivered through the recorded listener shows in the label and makes it visible.
        text[0].onTimedText(mp, new TimedText("Bonjour", null));
        assertEquals("Bonjour", activity.subtitleLabel.getText().toString());
        assertEquals(View.VISIBLE, activity.subtitleLabel.getVisibility());
    }

    @Test
    public void aCallPausesAndIdleResumes() {
        // Without READ_PHONE_STATE granted, no call listener would be registered and the call
        // states below would have no effect.
        shadowOf(app).grantPermissions(android.Manifest.permission.READ_PHONE_STATE);
        MainActivity activity = open();
        TelephonyManager phone = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        // Ringing pauses and shows the play icon; idle resumes; off-hook pauses again.
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING);
        assertFalse(MainActivity.videoView.isPlaying());
        assertEquals(R.drawable.play, background(activity.playPauseButton));
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_IDLE);
        assertTrue(MainActivity.videoView.isPlaying());
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
        assertFalse(MainActivity.videoView.isPlaying());
        // once resumed, a pause by the user lasts through a later idle
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_IDLE);
        // The user's pause wins: the next idle leaves the video paused.
        activity.playPauseButton.performClick();
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_IDLE);
        assertFalse(MainActivity.videoView.isPlaying());
        // a closed player no longer listens
        player.pause().stop().destroy();
        // After destroy the call listener is gone, so ringing leaves this started video playing.
        MainActivity.videoView.start();
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING);
        assertTrue(MainActivity.videoView.isPlaying());

        // the same for the sound in the background
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_IDLE);
        // With isPopupMode true, PlayAudio takes the clip from the player, and the same pause,
        // resume and unregister rules are checked on its MediaPlayer.
        MainActivity.isPopupMode = true;
        ServiceController<PlayAudio> audio = Robolectric.buildService(PlayAudio.class, new Intent(app, PlayAudio.class).setAction(START)).create().startCommand(0, 1);
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING);
        assertFalse(PlayAudio.mediaPlayer.isPlaying());
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_IDLE);
        assertTrue(PlayAudio.mediaPlayer.isPlaying());
        audio.get().togglePlayPause();
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_IDLE);
        assertFalse(PlayAudio.mediaPlayer.isPlaying());
        audio.destroy();
        PlayAudio.mediaPlayer.start();
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING);
        assertTrue(PlayAudio.mediaPlayer.isPlaying());
    }

    @Test
    public void popupAsksForTheOverlayThenHandsTheClipOn() {
        MainActivity activity = open();
        // Without overlay permission the popup button asks first; the dialog's negative button
        // opens the system overlay-permission screen.
        activity.popupButton.performClick();
        clickDialog(AlertDialog.BUTTON_NEGATIVE);
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, shadowOf(activity).getNextStartedActivity().getAction());
        ShadowSettings.setCanDrawOverlays(true);
        // One press of repeat before the popup, so the hand-over carries repeatCounter 1.
        activity.repeatButton.performClick();
        activity.popupButton.performClick();
        Intent popup = shadowOf(app).getNextStartedService();
        assertEquals(serv.class.getName(), popup.getComponent().getClassName());
        assertEquals("fullscreen", popup.getStringExtra("mode"));
        // The popup intent goes to serv in "fullscreen" mode, the current path stays A, and the
        // activity finishes.
        assertEquals(1, popup.getIntExtra("repeatCounter", -1));
        assertEquals(A, MainActivity.currentVideoPath);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void popupChoiceFollowsTheSlotsAndTheCap() {
        ShadowSettings.setCanDrawOverlays(true);
        MainActivity activity = open();
        // With the first slot taken and the second free, the popup goes to serv2.
        GalleryActivityNew.servSlotFree = false;
        GalleryActivityNew.serv2SlotFree = true;
        activity.popupButton.performClick();
        assertEquals(serv2.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        // A second press while a popup is open is refused with the cap toast, and no service
        // starts.
        activity.popupButton.performClick();
        assertNull(shadowOf(app).getNextStartedService());
        assertEquals("Maximum Of 1 Popups Allowed", ShadowToast.getTextOfLatestToast());
        // Resetting the count lets the third slot be tried.
        GalleryActivityNew.popupCount = 0;
        GalleryActivityNew.serv2SlotFree = false;
        GalleryActivityNew.serv3SlotFree = true;
        activity.popupButton.performClick();
        assertEquals(serv3.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        // With "multipleview" off, the popup goes to Defaultserv instead of a numbered slot.
        app.getSharedPreferences("videosettings", 0).edit().putBoolean("multipleview", false).commit();
        activity.popupButton.performClick();
        assertEquals(Defaultserv.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        // At a popup count of 3 nothing starts.
        GalleryActivityNew.popupCount = 3;
        activity.popupButton.performClick();
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void backPlaysTheSoundInTheBackgroundWithItsNotification() {
        MainActivity activity = open();
        MainActivity.videoView.seekTo(7000);
        // Back asks about background play; its negative button starts PlayAudio, and the test runs
        // the service with that intent.
        activity.onBackPressed();
        clickDialog(AlertDialog.BUTTON_NEGATIVE);
        Intent start = shadowOf(app).getNextStartedService();
        ServiceController<PlayAudio> service = Robolectric.buildService(PlayAudio.class, start).create().startCommand(0, 1);
        assertTrue(PlayAudio.mediaPlayer.isPlaying());
        assertEquals(7000, PlayAudio.mediaPlayer.getCurrentPosition());
        NotificationManager notes = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        FrameLayout shade = new FrameLayout(app);
        // Inflates the remote views of notification 101 so their buttons can be clicked; each
        // click sends an intent that the test feeds back into the service.
        View note = shadowOf(notes).getNotification(101).contentView.apply(app, shade);
        assertEquals("a.mp4", ((TextView) note.findViewById(R.id.notification_title)).getText().toString());
        assertEquals(101, shadowOf(service.get()).getLastForegroundNotificationId());

        // Next goes from A to C, passing over flagged B.
        note.findViewById(R.id.notification_next).performClick();
        service.withIntent(shadowOf(app).getNextStartedService()).startCommand(0, 2);
        assertEquals(C, PlayAudio.currentPath);
        assertTrue(PlayAudio.mediaPlayer.isPlaying());
        PlayAudio.mediaPlayer.seekTo(9000);
        // Play/pause pauses the sound, and the rebuilt notification shows the play icon.
        note.findViewById(R.id.notification_play).performClick();
        service.withIntent(shadowOf(app).getNextStartedService()).startCommand(0, 3);
        assertFalse(PlayAudio.mediaPlayer.isPlaying());
        note = shadowOf(notes).getNotification(101).contentView.apply(app, shade);
        assertEquals(R.drawable.ic_notification_play, shadowOf(((ImageView) note.findViewById(R.id.notification_play)).getDrawable()).getCreatedFromResId());
        // Open-video removes the notification and starts the player again, which resumes C at 9000
        // ms.
        note.findViewById(R.id.notification_openvideo).performClick();
        service.withIntent(shadowOf(app).getNextStartedService()).startCommand(0, 4);
        assertNull(shadowOf(notes).getNotification(101));
        Intent back = shadowOf(app).getNextStartedActivity();
        Robolectric.buildActivity(MainActivity.class, back).setup();
        assertEquals(C, shadowOf(MainActivity.videoView).getVideoPath());
        assertEquals(9000, MainActivity.videoView.getCurrentPosition());
    }

    @Test
    public void theStopButtonEndsTheBackgroundSound() {
        open();
        MainActivity.isPopupMode = true;
        Intent start = new Intent(app, PlayAudio.class).setAction("rich.maxplayer.app.customnotification.action.startforeground");
        ServiceController<PlayAudio> service = Robolectric.buildService(PlayAudio.class, start).create().startCommand(0, 1);
        NotificationManager notes = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Stop pauses the sound, removes the notification and stops the service.
        shadowOf(notes).getNotification(101).contentView.apply(app, new FrameLayout(app)).findViewById(R.id.notification_stop).performClick();
        service.withIntent(shadowOf(app).getNextStartedService()).startCommand(0, 2);
        assertFalse(PlayAudio.mediaPlayer.isPlaying());
        assertNull(shadowOf(notes).getNotification(101));
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
    }

    @Test
    public void backgroundSoundThatCannotPlayEnds() {
        open();
        // A path with no registered media info cannot be prepared, so the service shows the toast
        // and stops itself.
        MainActivity.isPopupMode = false;
        MainActivity.currentVideoPath = "/sdcard/Movies/gone.mp4";
        Intent start = new Intent(app, PlayAudio.class).setAction(START);
        ServiceController<PlayAudio> service = Robolectric.buildService(PlayAudio.class, start).create().startCommand(0, 1);
        assertEquals("Audio Format Not Supported in background for this video.", ShadowToast.getTextOfLatestToast());
        assertTrue(shadowOf(service.get()).isStoppedBySelf());

        // the hand-over from the player, with a clip whose prepare fails
        ShadowToast.reset();
        MainActivity.isPopupMode = true;
        MainActivity.currentVideoPath = "/sdcard/Movies/scratched.mp4";
        // Registering an IOException makes setting this path as a data source throw, so the
        // hand-over fails the same way and posts no notification.
        ShadowMediaPlayer.addException(DataSource.toDataSource(MainActivity.currentVideoPath), new IOException());
        service = Robolectric.buildService(PlayAudio.class, start).create().startCommand(0, 1);
        assertEquals("Audio Format Not Supported in background for this video.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(101));
        assertTrue(shadowOf(service.get()).isStoppedBySelf());

        // a folder where no clip plays any more
        MainActivity.currentVideoPath = A;
        service = Robolectric.buildService(PlayAudio.class, start).create().startCommand(0, 1);
        // EMULATE makes calls in a wrong player state fail quietly instead of throwing, so
        // playNext can try each clip, all of which now throw, and then give up.
        shadowOf(PlayAudio.mediaPlayer).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
        for (String path : new String[]{A, B, C}) {
            ShadowMediaPlayer.addException(DataSource.toDataSource(path), new IOException());
        }
        service.get().playNext();
        assertNull(shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(101));
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
    }

    @Test
    public void theReturnSlotPostsThePopupNotificationAndCloses() {
        MainActivity.currentVideoPath = A;
        // With DO "playpause" the slot activity posts notification 2 and finishes at once.
        NotificationReturnSlot slot = Robolectric.buildActivity(NotificationReturnSlot.class, new Intent().putExtra("DO", "playpause")).setup().get();
        assertTrue(slot.isFinishing());
        View note = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(2).contentView.apply(app, new FrameLayout(app));
        assertEquals("a.mp4", ((TextView) note.findViewById(R.id.notification_title)).getText().toString());
        note.findViewById(R.id.notification_stop).performClick();
        // The notification's stop button starts a service with DO "stop".
        assertEquals("stop", shadowOf(app).getNextStartedService().getStringExtra("DO"));
    }

    @Test
    public void timeFormat() {
        TimeFormatter format = new TimeFormatter();
        assertEquals("0:05", format.formatTime(5000));
        assertEquals("1:05", format.formatTime(65000));
        // 3725000 ms is 1 h 2 min 5 s; the minutes are not zero-padded when hours are shown.
        assertEquals("1:2:05", format.formatTime(3725000));
    }
}
