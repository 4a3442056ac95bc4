/*
 * Robolectric tests drive the popup video service Defaultserv through its start intents, overlay
 * buttons, MediaPlayer callbacks, touch events, broadcasts and phone-call states, and check the
 * window, notifications and clip choice that result. setUp resets the static state that
 * Defaultserv, GalleryAdapter, GalleryActivityNew and AppPreferences share, so each test starts
 * with the same three-clip listing at A. Helpers build the service through a ServiceController,
 * click overlay children by id, read the shadowed video URI and background drawable ids, and
 * advance the main looper. Clip is a fake MediaPlayer handed to the captured prepared listener to
 * fix the video size, position and track list.
 */
package rich.maxplayer.app.AppCont.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.MediaFormat;
import android.media.MediaPlayer;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import rich.maxplayer.app.AppCont.floatingplayer.stopservice;
import rich.maxplayer.app.AppCont.inputgallary.gallery.ClipItem;
import rich.maxplayer.app.AppCont.inputgallary.gallery.GalleryActivityNew;
import rich.maxplayer.app.AppCont.inputgallary.gallery.GalleryAdapter;
import rich.maxplayer.app.AppCont.player.MainActivity;
import rich.maxplayer.app.AppCont.player.VodView;
import rich.maxplayer.app.AppCont.setting.AppPreferences;
import rich.maxplayer.app.R;
import rich.maxplayer.app.SplashExit.activities.FirstSplashActivity;

/** The single popup (Defaultserv), started as the gallery, the player and its reopen start it. */
@RunWith(RobolectricTestRunner.class)
public class DefaultservTest {
    /**
     * The three-clip listing that setUp installs; tests compare uri(s) with these paths to see
     * which clip the service moved to.
     */
    static final String A = "/sdcard/a.mp4", B = "/sdcard/b.mp4", C = "/sdcard/c.mp4";
    Application app;

    @Before
    public void setUp() {
        // A fresh Application is fetched in each setUp because Robolectric gives each test its own
        // environment.
        app = RuntimeEnvironment.getApplication();
        // Granted before any service is built, because the call-state tests expect the service to
        // react to TelephonyManager changes.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // Clearing the singleton makes the next access build a new AppPreferences, so it reads the
        // "videosettings" values that a test writes instead of one cached by an earlier test.
        ReflectionHelpers.setStaticField(AppPreferences.class, "instance", null);
        // These Defaultserv fields are static and outlive a service instance, so values that one
        // test asserts on (lastMode 3, repeatCounter 2) must not leak into the next.
        Defaultserv.lastMode = 0;
        Defaultserv.repeatCounter = 0;
        Defaultserv.seekPosition = 0;
        Defaultserv.audioOnly = false;
        // b is flagged (an ad slot): next, previous and clip end step over it
        GalleryAdapter.clips = new ArrayList<>(Arrays.asList(new ClipItem(A, false), new ClipItem(B, true), new ClipItem(C, false)));
        // The service opens lastSelectedPath first, which is why every test that starts from the
        // gallery expects uri A.
        GalleryAdapter.selectedPosition = 0;
        GalleryActivityNew.lastSelectedPath = A;
        // Starts at 1 so the stop test can show that stopping lowers it to 0.
        GalleryActivityNew.popupCount = 1;
    }

    /**
     * Runs create and then startCommand with flags 0 and start id 1. The controller is returned so
     * a test can later destroy the service or send a second command with start id 2.
     */
    ServiceController<Defaultserv> build(Intent intent) {
        return Robolectric.buildService(Defaultserv.class, intent).create().startCommand(0, 1);
    }

    /**
     * Sends mode "popup", the extra the gallery start uses, and returns the live service.
     */
    Defaultserv fromGallery() {
        return build(new Intent(app, Defaultserv.class).putExtra("mode", "popup")).get();
    }

    /**
     * Looks the view up in the overlay's tree; an id missing from the overlay layout gives a
     * NullPointerException here.
     */
    static void click(Defaultserv s, int id) {
        s.overlayView.findViewById(id).performClick();
    }

    /**
     * The URI last set on the shadowed video view, which tells which listing entry is loaded.
     */
    static String uri(Defaultserv s) {
        return shadowOf(s.videoView).getVideoURIString();
    }

    /**
     * Returns the drawable resource id that the view's background was built from, so button states
     * can be compared with R.drawable ids.
     */
    static int icon(Defaultserv s, int id) {
        return shadowOf(s.overlayView.findViewById(id).getBackground()).getCreatedFromResId();
    }

    NotificationManager notifications() {
        return (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * Advances the main looper clock by ms and runs every task due by then, such as progress
     * ticks, the control-hiding timer or sound playback.
     */
    static void idle(long ms) {
        ShadowLooper.idleMainLooper(ms, java.util.concurrent.TimeUnit.MILLISECONDS);
    }

    /** Taps fullscreen and lets its wait for the app end: the worker, then the main thread. */
    static void fullscreen(Defaultserv s) throws InterruptedException {
        click(s, R.id.fullscreen);
        // The 5 s bound makes a wait that never ends show up as failed assertions rather than a
        // hung test; the idle then runs whatever the worker posted to the main thread.
        s.backgroundThread.join(5000);
        idle(10);
    }

    /**
     * Replaces the shadow's process list with one entry for this package, marked FOREGROUND or
     * CACHED, so tests can put the app in front of or behind the user.
     */
    void appInFront(boolean front) {
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(app.getPackageName(), 1, new String[]{app.getPackageName()});
        process.importance = front ? ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND : ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(process));
    }

    /** A prepared clip of the given size at 2 s, with a video, an audio and two text tracks. */
    static class Clip extends MediaPlayer {
        final int width, height;
        /**
         * Stays -1 until the service calls selectTrack, so a test can tell whether any track was
         * chosen.
         */
        int selected = -1;
        /**
         * Kept so a test can check that the service registered a timed-text listener.
         */
        OnTimedTextListener timedText;

        Clip(int width, int height) {
            this.width = width;
            this.height = height;
        }

        @Override public int getVideoWidth() { return width; }
        @Override public int getVideoHeight() { return height; }
        /**
         * A fixed 2000 ms position, which falls inside the 1 s to 5 s cue written by the subtitle
         * test.
         */
        @Override public int getCurrentPosition() { return 2000; }
        @Override public void selectTrack(int index) { selected = index; }
        @Override public void setOnTimedTextListener(OnTimedTextListener listener) { timedText = listener; }

        @Override
        public TrackInfo[] getTrackInfo() {
            // Types are the MediaPlayer.TrackInfo constants (1 video, 2 audio, 3 timed text), so
            // indices 2 and 3 are the English and French text tracks.
            return new TrackInfo[]{track(1, "und"), track(2, "und"), track(3, "eng"), track(3, "fre")};
        }

        static TrackInfo track(int type, String language) {
            // Each track is built through ReflectionHelpers with the (int, MediaFormat) signature;
            // every track carries a subtitle format, and only the language differs.
            return ReflectionHelpers.callConstructor(TrackInfo.class,
                    ReflectionHelpers.ClassParameter.from(int.class, type),
                    ReflectionHelpers.ClassParameter.from(MediaFormat.class, MediaFormat.createSubtitleFormat("text/3gpp-tt", language)));
        }
    }

    @Test
    public void galleryPickPlaysInAWindowSizedToTheClip() {
        // Checks the start state (uri A, playing, notification 300, overlay attached), then sizes
        // a landscape clip. For example, a popup width of 600 px gives a height of (int) (600 /
        // 1.777…) = 337.
        Defaultserv s = fromGallery();
        assertEquals(A, uri(s));
        assertTrue(s.videoView.isPlaying());
        assertNotNull(shadowOf(notifications()).getNotification(300));
        assertNotNull(s.overlayView.getParent());
        shadowOf(s.videoView).getOnPreparedListener().onPrepared(new Clip(1920, 1080));
        assertEquals(s.dpToPixels(AppUtils.popupWidth), s.layoutParams.width);
        assertEquals((int) (s.layoutParams.width / (1920 / 1080f)), s.layoutParams.height);
    }

    @Test
    public void portraitClipsGetTheNarrowWindowAndFullscreenKeepsTheRatio() {
        // A portrait 1080x1920 clip takes popupHeight as its width. For example, 400 px gives a
        // height of 400 / 0.5625 = 711. With fullscreenFlag set, the height is the screen height
        // and the width is 0.5625 of it. toggleFullscreen then returns to the small size.
        Defaultserv s = fromGallery();
        MediaPlayer.OnPreparedListener prepared = shadowOf(s.videoView).getOnPreparedListener();
        prepared.onPrepared(new Clip(1080, 1920));
        assertEquals(s.dpToPixels(AppUtils.popupHeight), s.layoutParams.width);
        assertEquals((int) (s.layoutParams.width / (1080 / 1920f)), s.layoutParams.height);
        s.fullscreenFlag = true;
        prepared.onPrepared(new Clip(1080, 1920));
        assertEquals(s.screenHeight, s.layoutParams.height);
        assertEquals((int) (s.screenHeight * (1080 / 1920f)), s.layoutParams.width);
        s.toggleFullscreen();
        assertEquals(s.dpToPixels(AppUtils.popupHeight), s.layoutParams.width);
        assertEquals((int) (s.layoutParams.width / (1080 / 1920f)), s.layoutParams.height);
    }

    @Test
    public void playerPopupResumesAtThePlayersPositionWithItsRepeat() {
        // The player's static VodView is seeked to 42000 before the service starts and cleared
        // right after, so the service reads that position once and later tests see null.
        MainActivity.videoView = new VodView(app);
        MainActivity.videoView.seekTo(42000);
        Defaultserv s = build(new Intent(app, Defaultserv.class).putExtra("mode", "fullscreen").putExtra("repeatCounter", 2)).get();
        MainActivity.videoView = null;
        assertEquals(A, uri(s));
        assertEquals(42000, s.videoView.getCurrentPosition());
        assertEquals(2, Defaultserv.repeatCounter);
        // A repeatCounter extra of 2 shows the repeat-once icon.
        assertEquals(R.drawable.exo_ic_repeat_once, icon(s, R.id.repeat));
    }

    @Test
    public void stopserviceStartsThePopupWithNoExtras() {
        // The stopservice activity finishes at once and leaves a started service intent with no
        // extras, which must still start playback of A.
        assertTrue(Robolectric.buildActivity(stopservice.class).setup().get().isFinishing());
        Intent started = shadowOf(app).getNextStartedService();
        assertNull(started.getExtras());
        Defaultserv s = build(started).get();
        assertEquals(A, uri(s));
        assertTrue(s.videoView.isPlaying());
    }

    @Test
    public void playPauseSeekAndStepThroughTheListing() {
        Defaultserv s = fromGallery();
        click(s, R.id.play_pause);
        assertFalse(s.videoView.isPlaying());
        assertEquals(R.drawable.exo_controls_play, icon(s, R.id.play_pause));
        click(s, R.id.play_pause);
        assertTrue(s.videoView.isPlaying());
        shadowOf(s.videoView).setDuration(100000);
        // With the duration set to 100000 ms, a bar value of 50 seeks to 50000 ms. The 100 ms idle
        // lets the progress ticks write 0:50 and 1:40 (100 s).
        s.seekBar.setProgress(50);
        s.onStopTrackingTouch(s.seekBar);
        assertEquals(50000, s.videoView.getCurrentPosition());
        idle(100);
        assertEquals("0:50", s.positionText.getText().toString());
        assertEquals("1:40", s.durationText.getText().toString());

        // R.id.lock moves forward and skips the flagged B, so A goes to C. Pressed again at C, it
        // wraps to A with the "First Video of Folder" toast.
        click(s, R.id.lock);
        assertEquals(C, uri(s));
        click(s, R.id.lock);
        assertEquals(A, uri(s));
        assertEquals("First Video of Folder", ShadowToast.getTextOfLatestToast());
        // R.id.crop_fit moves backward, so A wraps to C with the "Last Video of Folder" toast, and
        // C returns to A, again over B.
        click(s, R.id.crop_fit);
        assertEquals(C, uri(s));
        assertEquals("Last Video of Folder", ShadowToast.getTextOfLatestToast());
        click(s, R.id.crop_fit);
        assertEquals(A, uri(s));
    }

    @Test
    public void repeatCyclesAndMuteTogglesOnTheReload() {
        // Repeat cycles through off, all and once, then back to counter 0.
        Defaultserv s = fromGallery();
        assertEquals(R.drawable.exo_ic_repeat_off, icon(s, R.id.repeat));
        click(s, R.id.repeat);
        assertEquals(R.drawable.exo_ic_repeat_all, icon(s, R.id.repeat));
        click(s, R.id.repeat);
        assertEquals(R.drawable.exo_ic_repeat_once, icon(s, R.id.repeat));
        click(s, R.id.repeat);
        assertEquals(0, Defaultserv.repeatCounter);

        // The mute state is checked only after onPrepared runs again, because the test expects it
        // to take effect when the clip reloads.
        click(s, R.id.volume);
        shadowOf(s.videoView).getOnPreparedListener().onPrepared(new Clip(1920, 1080));
        assertTrue(s.muted);
        assertEquals(R.drawable.mute_icon, icon(s, R.id.volume));
        click(s, R.id.volume);
        shadowOf(s.videoView).getOnPreparedListener().onPrepared(new Clip(1920, 1080));
        assertFalse(s.muted);
        assertEquals(R.drawable.un_mute_normal, icon(s, R.id.volume));
    }

    @Test
    public void clipEndFollowsTheRepeatMode() {
        // The video is paused before the first completion so that isPlaying staying false shows
        // that counter 0 does not restart. Counter 1 reloads A. Counter 2 advances to C, past B,
        // and then wraps back to A.
        Defaultserv s = fromGallery();
        MediaPlayer.OnCompletionListener end = shadowOf(s.videoView).getOnCompletionListener();
        s.videoView.pause();
        end.onCompletion(null);
        assertFalse(s.videoView.isPlaying());
        assertEquals(R.drawable.exo_controls_play, icon(s, R.id.play_pause));
        Defaultserv.repeatCounter = 1;
        end.onCompletion(null);
        assertEquals(A, uri(s));
        assertTrue(s.videoView.isPlaying());
        Defaultserv.repeatCounter = 2;
        end.onCompletion(null);
        assertEquals(C, uri(s));
        end.onCompletion(null);
        assertEquals(A, uri(s));
    }

    @Test
    public void pinchDragTapAndControlsHideAfter20s() {
        // The clip is prepared first so the video view has a size to scale, and the short idle
        // runs any posted layout work.
        Defaultserv s = fromGallery();
        shadowOf(s.videoView).getOnPreparedListener().onPrepared(new Clip(1920, 1080));
        idle(10);
        View.OnTouchListener touch = shadowOf(s.overlayView).getOnTouchListener();
        long t = SystemClock.uptimeMillis();
        touch.onTouch(s.overlayView, MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        touch.onTouch(s.overlayView, MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 150, 180, 0));
        // A move of (50, 80) from the down point puts the window at x 50, y 80.
        assertEquals(50, s.layoutParams.x);
        assertEquals(80, s.layoutParams.y);

        int width = s.videoView.getWidth();
        pinch(touch, s.overlayView, t + 20, 300, 400, 500);
        // The asserted width is the view width times 500/400, the change between the last two
        // spans. For example, 640 px becomes 800.
        assertEquals((int) (width * 500f / 400), s.layoutParams.width);

        // The first 20 s idle lets the control timer run out. The tap then reshows the controls
        // within 400 ms, and a further 20 s hides both the bar and the layout.
        idle(20000);
        touch.onTouch(s.overlayView, MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 60, 60, 0));
        touch.onTouch(s.overlayView, MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 60, 60, 0));
        idle(400);
        assertEquals(View.VISIBLE, s.controlsBar.getVisibility());
        idle(20000);
        assertEquals(View.GONE, s.controlsBar.getVisibility());
        assertEquals(View.GONE, s.controlsLayout.getVisibility());
    }

    /** Two fingers on a line, spread to each span in turn. */
    static void pinch(View.OnTouchListener touch, View v, long t, int... spans) {
        // Pointer 0 keeps the default id 0; pointer 1 gets id 1.
        MotionEvent.PointerProperties[] props = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        props[1].id = 1;
        for (int i = 0; i < spans.length; i++) {
            MotionEvent.PointerCoords a = new MotionEvent.PointerCoords(), b = new MotionEvent.PointerCoords();
            // Both fingers are centred on (200, 200), half a span to each side. For example, span
            // 400 puts them at x 0 and x 400.
            a.x = 200 - spans[i] / 2f;
            b.x = 200 + spans[i] / 2f;
            a.y = b.y = 200;
            // The first event puts the second pointer down, with its index 1 shifted into the
            // action; every later event is a move.
            int action = i == 0 ? MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT) : MotionEvent.ACTION_MOVE;
            // Uses the full obtain form: two pointers, no meta or button state, precision 1, and
            // device, edge, source and flags all 0.
            touch.onTouch(v, MotionEvent.obtain(t, t + i, action, 2, props, new MotionEvent.PointerCoords[]{a, b}, 0, 0, 1, 1, 0, 0, 0, 0));
        }
    }

    @Test
    public void fullscreenAndBackAndLeavingTheAppEndsIt() throws Exception {
        // The playerController's "view" field is read while the popup is small, so the test can
        // check that this same view is attached only while fullscreen.
        Defaultserv s = fromGallery();
        shadowOf(s.videoView).getOnPreparedListener().onPrepared(new Clip(1920, 1080));
        View landscapeWindow = ReflectionHelpers.getField(s.playerController, "view");
        fullscreen(s);
        assertTrue(s.fullscreenFlag);
        assertTrue(landscapeWindow.isAttachedToWindow());
        assertEquals(s.screenWidth, s.layoutParams.width);
        assertEquals(R.drawable.minimizeicon, icon(s, R.id.fullscreen));
        fullscreen(s);
        assertFalse(s.fullscreenFlag);
        assertFalse(landscapeWindow.isAttachedToWindow());
        assertEquals(s.dpToPixels(AppUtils.popupWidth), s.layoutParams.width);

        fullscreen(s);
        // The home-key broadcast while fullscreen must return the popup to its small state.
        app.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
        idle(10);
        assertFalse(s.fullscreenFlag);
    }

    @Test
    public void fullscreenTappedWhileTheAppIsBehindWaitsOffTheMainThread() throws Exception {
        // With the app behind, a fullscreen tap must return at once while a worker waits for the
        // app to come to the front. Only after that worker ends does the popup go fullscreen.
        Defaultserv s = fromGallery();
        shadowOf(s.videoView).getOnPreparedListener().onPrepared(new Clip(1920, 1080));
        appInFront(false);
        // A second later another thread brings the app to the front, noting whether the tap had
        // come back by then.
        boolean[] tapReturned = {false, false};
        Thread user = new Thread(() -> {
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
            }
            tapReturned[1] = tapReturned[0];
            appInFront(true);
        });
        user.start();
        click(s, R.id.fullscreen);
        // Set only once click returns. The helper thread copies it after 1 s, so a true copy shows
        // that the tap did not block until the app came to the front.
        tapReturned[0] = true;
        user.join();
        assertTrue(tapReturned[1]);
        s.backgroundThread.join(5000);
        idle(10);
        assertTrue(s.fullscreenFlag);
        assertEquals(s.screenWidth, s.layoutParams.width);

        // Leaving the app while the popup waits ends the wait; it stays small.
        fullscreen(s);
        appInFront(false);
        click(s, R.id.fullscreen);
        app.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
        idle(10);
        // The worker must have finished after the home key, and bringing the app forward
        // afterwards must leave the popup small.
        s.backgroundThread.join(5000);
        assertFalse(s.backgroundThread.isAlive());
        appInFront(true);
        idle(10);
        assertFalse(s.fullscreenFlag);
        assertEquals(s.dpToPixels(AppUtils.popupWidth), s.layoutParams.width);
    }

    @Test
    public void subtitlesFromTheSrtAndTheEmbeddedTracks() throws Exception {
        // The .srt sits next to the video path with the same base name. Its single cue runs from 1
        // s to 5 s, so Clip's 2000 ms position shows "Hello" after the 200 ms idle.
        File video = new File(app.getCacheDir(), "s.mp4");
        try (FileWriter srt = new FileWriter(new File(app.getCacheDir(), "s.srt"))) {
            srt.write("1\n00:00:01,000 --> 00:00:05,000\nHello\n");
        }
        // Both subtitle switches are written to "videosettings" before the service starts.
        app.getSharedPreferences("videosettings", 0).edit().putBoolean("Subtitle", true).putBoolean("InternalSubtitle", true).commit();
        GalleryActivityNew.lastSelectedPath = video.getPath();
        Defaultserv s = fromGallery();
        Clip clip = new Clip(1920, 1080);
        shadowOf(s.videoView).getOnPreparedListener().onPrepared(clip);
        idle(200);
        assertEquals(View.VISIBLE, s.subtitleView.getVisibility());
        assertEquals("Hello", s.subtitleView.getText().toString());
        assertNotNull(clip.timedText);

        // onInfo lists "Disable" plus one numbered, language-tagged entry per text track, and
        // selects index 2, the first text track.
        s.onInfo(clip, 0, 0);
        assertEquals(Arrays.asList("Disable", "Track 1 - [eng]", "Track 2 - [fre]"), s.subtitleTracks);
        assertEquals(2, clip.selected);
        click(s, R.id.subtitle);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The chooser must open as an application-overlay window, since a service has no activity
        // window to attach it to.
        assertEquals(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY, dialog.getWindow().getAttributes().type);
        // Item 2, "Track 2 - [fre]", maps to track index 3 in this track list.
        shadowOf(dialog).clickOnItem(2);
        assertEquals(3, clip.selected);
        assertEquals(View.VISIBLE, s.subtitleLabel.getVisibility());
    }

    @Test
    public void closeToAudioThenTheNotificationReopensAtTheSoundsPosition() {
        // The media info gives A a 60 s duration and no preparation delay, so the sound player can
        // open it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(A), new ShadowMediaPlayer.MediaInfo(60000, 0));
        ServiceController<Defaultserv> controller = build(new Intent(app, Defaultserv.class).putExtra("mode", "popup"));
        Defaultserv s = controller.get();
        s.videoView.seekTo(10000);
        // Closing at 10000 ms hands off to the sound player. After 5 s of idle it is at 15000 ms
        // or later, with the window removed and the service still running.
        click(s, R.id.close);
        idle(5000);
        MediaPlayer audio = s.audioPlayer;
        assertTrue(audio.isPlaying() && audio.getCurrentPosition() >= 15000);
        assertNull(s.overlayView.getParent());
        assertFalse(shadowOf(s).isStoppedBySelf());

        // The reopen notification (id 5) carries an intent for StartDefaultService, which starts
        // the service again; the second command reuses the same controller with start id 2.
        Notification reopen = shadowOf(notifications()).getNotification(5);
        Robolectric.buildActivity(StartDefaultService.class, shadowOf(reopen.contentIntent).getSavedIntent()).setup();
        int sound = audio.getCurrentPosition();
        controller.withIntent(shadowOf(app).getNextStartedService()).startCommand(0, 2);
        assertNotNull(s.overlayView.getParent());
        // The video resumes within 100 ms of the sound's position, the sound player reaches END,
        // and lastMode ends at 3.
        assertEquals(sound, s.videoView.getCurrentPosition(), 100);
        assertTrue(s.videoView.isPlaying());
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(audio).getState());
        assertEquals(3, Defaultserv.lastMode);
    }

    @Test
    public void closeWithBackgroundOffNotifiesStopsAndReopens() {
        // With background play off, closing stops the service and posts notification 4. Reopening
        // it builds a new service at A, 7000 ms.
        app.getSharedPreferences("videosettings", 0).edit().putBoolean("backgroundplayingPopop", false).commit();
        Defaultserv s = fromGallery();
        s.videoView.seekTo(7000);
        click(s, R.id.close);
        assertTrue(shadowOf(s).isStoppedBySelf());
        Notification reopen = shadowOf(notifications()).getNotification(4);
        Robolectric.buildActivity(StartDefaultService.class, shadowOf(reopen.contentIntent).getSavedIntent()).setup();
        Defaultserv again = build(shadowOf(app).getNextStartedService()).get();
        assertEquals(A, uri(again));
        assertEquals(7000, again.videoView.getCurrentPosition());
    }

    @Test
    public void reopenNeedsTheCloseMarker() {
        // Launched without the notification's intent, StartDefaultService starts no service, even
        // with lastMode at 3, and leaves lastMode unchanged.
        Defaultserv.lastMode = 3;
        Robolectric.buildActivity(StartDefaultService.class).setup();
        assertNull(shadowOf(app).getNextStartedService());
        assertEquals(3, Defaultserv.lastMode);
    }

    @Test
    public void stopRemovesTheWindowAndDropsThePopupCount() {
        Defaultserv s = fromGallery();
        // R.id.extra stops the service. After the short idle the window is gone, the static
        // instance and videoPath are null, and popupCount drops from 1 to 0.
        click(s, R.id.extra);
        idle(10);
        assertTrue(shadowOf(s).isStoppedBySelf());
        assertNull(s.overlayView.getParent());
        assertNull(Defaultserv.instance);
        assertNull(Defaultserv.videoPath);
        assertEquals(0, GalleryActivityNew.popupCount);
    }

    @Test
    public void backToTheAppCallsAndClipsThatCannotPlay() {
        Defaultserv s = fromGallery();
        appInFront(false);
        // With the app behind, R.id.rotate starts FirstSplashActivity with the launcher category.
        click(s, R.id.rotate);
        Intent home = shadowOf(app).getNextStartedActivity();
        assertEquals(FirstSplashActivity.class.getName(), home.getComponent().getClassName());
        assertTrue(home.hasCategory(Intent.CATEGORY_LAUNCHER));

        TelephonyManager phone = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        // Ringing pauses playback and idle resumes it, but only for a clip that was playing when
        // the call came.
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING);
        assertFalse(s.videoView.isPlaying());
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_IDLE);
        assertTrue(s.videoView.isPlaying());
        // A clip the user paused stays paused after a call.
        click(s, R.id.play_pause);
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING);
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_IDLE);
        assertFalse(s.videoView.isPlaying());

        // A 1080-line clip that fails is reloaded once, then the list moves on.
        shadowOf(s.videoView).getOnPreparedListener().onPrepared(new Clip(1920, 1080));
        MediaPlayer.OnErrorListener error = shadowOf(s.videoView).getOnErrorListener();
        // On the prepared 1920x1080 clip, the second error moves the player to B. Two more errors
        // there stop the service and remove the window.
        error.onError(null, 1, 0);
        error.onError(null, 1, 0);
        assertEquals(B, uri(s));
        error.onError(null, 1, 0);
        error.onError(null, 1, 0);
        idle(10);
        assertTrue(shadowOf(s).isStoppedBySelf());
        assertNull(s.overlayView.getParent());
    }

    @Test
    public void aSoundThatCannotBeOpenedIsNeverStartedAndEndsThePopup() {
        // A start or seek that the player's state does not allow fails the test.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.ASSERT));
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(A), new ShadowMediaPlayer.MediaInfo(60000, 0));
        // C throws IOException when set as a data source. With repeatCounter 2, the sound's
        // completion moves to C, which gives the toast and stops the service.
        ShadowMediaPlayer.addException(DataSource.toDataSource(C), new IOException());
        Defaultserv.repeatCounter = 2;
        Defaultserv s = fromGallery();
        click(s, R.id.close);
        shadowOf(s.audioPlayer).invokeCompletionListener(); // the sound moves on to c, past the flagged b
        assertEquals("Audio Format Not Supported in background for this video.", ShadowToast.getTextOfLatestToast());
        assertTrue(shadowOf(s).isStoppedBySelf());

        // Starting directly at C, closing stops the service at once, because the sound cannot be
        // opened.
        GalleryActivityNew.lastSelectedPath = C;
        s = fromGallery();
        click(s, R.id.close);
        assertTrue(shadowOf(s).isStoppedBySelf());
    }

    @Test
    public void destroyTakesTheWindowTheCallListenerTheTicksAndTheSound() {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(A), new ShadowMediaPlayer.MediaInfo(60000, 0));
        ServiceController<Defaultserv> controller = build(new Intent(app, Defaultserv.class).putExtra("mode", "popup"));
        Defaultserv s = controller.get();
        // destroy removes the window and the progressUpdater callbacks. A later ringing call no
        // longer pauses the video, which shows the call listener is gone too.
        controller.destroy();
        assertNull(s.overlayView.getParent());
        assertFalse(s.mainHandler.hasCallbacks(ReflectionHelpers.getField(s, "progressUpdater")));
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setCallState(TelephonyManager.CALL_STATE_RINGING);
        assertTrue(s.videoView.isPlaying());

        // Destroying after a close must also release the sound player, leaving it in END.
        controller = build(new Intent(app, Defaultserv.class).putExtra("mode", "popup"));
        click(controller.get(), R.id.close);
        MediaPlayer audio = controller.get().audioPlayer;
        controller.destroy();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(audio).getState());
    }
}
