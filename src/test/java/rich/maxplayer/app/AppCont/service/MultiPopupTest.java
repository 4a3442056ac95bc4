/*
 * Drives each of the three popup services (serv, serv2, serv3) under Robolectric, starting them
 * with the same intents the app uses and then acting on the floating window they add. setUp
 * rebuilds the shared static state the services read: a gallery list of three 120-second clips,
 * the selected clip, the slot-free flags and the popup count. Helpers start a slot, find its
 * newest window and reach its VideoView, then fake a prepared or failing player, touches, calls,
 * notifications and taps on those notifications. Each test loops over the slots and checks that
 * every service behaves the same way.
 */
package rich.maxplayer.app.AppCont.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.MediaFormat;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import java.io.FileWriter;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import rich.maxplayer.app.R;
import rich.maxplayer.app.AppCont.inputgallary.gallery.ClipItem;
import rich.maxplayer.app.AppCont.inputgallary.gallery.GalleryActivityNew;
import rich.maxplayer.app.AppCont.inputgallary.gallery.GalleryAdapter;
import rich.maxplayer.app.AppCont.player.MainActivity;
import rich.maxplayer.app.AppCont.player.VodView;
import rich.maxplayer.app.AppCont.setting.AppPreferences;
import rich.maxplayer.app.SplashExit.activities.FirstSplashActivity;
import rich.maxplayer.app.SplashExit.activities.SecondSplashActivity;

/**
 * The three multi-popup slots (serv, serv2, serv3), each started as GalleryAdapter or MainActivity
 * starts it and driven through the floating window's own buttons.
 */
@RunWith(RobolectricTestRunner.class)
public class MultiPopupTest {
    /**
     * Order matters: index 0, 1 and 2 line up with the numbers nextSlot returns, and several tests
     * compare SLOTS.indexOf or a loop index against nextSlot.
     */
    static final List<Class<? extends Service>> SLOTS = Arrays.asList(serv.class, serv2.class, serv3.class);

    @Rule
    public TemporaryFolder dir = new TemporaryFolder();
    /**
     * Robolectric's application for the current test; every system service, broadcast and shared
     * preference goes through it.
     */
    Application app;
    /**
     * Paths of the three empty temp files in gallery order; uri assertions compare against these
     * to tell which clip is loaded.
     */
    String[] paths = new String[3];

    @Before
    public void setUp() throws Exception {
        // Runs before every test, because the services read and write static fields on
        // GalleryAdapter, GalleryActivityNew, MainActivity and their own classes, and those fields
        // would otherwise carry over from the test before.
        app = RuntimeEnvironment.getApplication();
        // Clears the cached AppPreferences instance so that a preferences object built in an
        // earlier test is not reused against this test's fresh shared preferences.
        ReflectionHelpers.setStaticField(AppPreferences.class, "instance", null);
        GalleryAdapter.clips = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            paths[i] = dir.newFile("clip" + i + ".mp4").getPath();
            GalleryAdapter.clips.add(new ClipItem(paths[i], false));
            // ShadowMediaPlayer only accepts a data source that has registered media info, so each
            // clip is given a 120000 ms duration; that is why the end-time label later reads
            // "2:00".
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(paths[i]), new ShadowMediaPlayer.MediaInfo(120000, 0));
        }
        GalleryAdapter.selectedPosition = 0;
        // Both the gallery's last pick and the player's current path start on the first clip, so
        // every popup opens on paths[0].
        GalleryActivityNew.lastSelectedPath = MainActivity.currentVideoPath = paths[0];
        MainActivity.videoView = new VodView(app);
        // Only the serv slot starts free, so nextSlot returns 0 until a test changes the flags.
        GalleryActivityNew.servSlotFree = true;
        GalleryActivityNew.serv2SlotFree = GalleryActivityNew.serv3SlotFree = false;
        GalleryActivityNew.popupCount = 0;
        // Launch and repeat fields go back to 0 on every slot;
        // eachSlotFloatsTheClipSizedToItWithItsNotification checks the repeat values after a
        // fullscreen start sets them to 2.
        serv.mode = serv2.launchMode = serv3.launchMode = 0;
        serv.repeatCounter = serv2.repeatMode = serv3.repeatCounter = 0;
        serv.clipHeight = 0;
    }

    /**
     * Builds and starts a slot's service the way the app does: the intent carries a "mode" extra,
     * create runs, then startCommand runs with flags 0 and startId 1, and the controller is
     * returned so a test can destroy or restart the same instance.
     */
    ServiceController<? extends Service> open(Class<? extends Service> slot, String mode) {
        Intent intent = new Intent(app, slot).putExtra("mode", mode);
        if (mode.equals("fullscreen")) {
            // Only a fullscreen start passes repeatCounter 2; the first test shows every slot
            // storing that value in its static repeat field.
            intent.putExtra("repeatCounter", 2);
        }
        return Robolectric.buildService(slot, intent).create().startCommand(0, 1);
    }

    List<View> windows() {
        // The shadow window manager records every view added with addView, which is how a test
        // finds a popup and checks whether closing removed it.
        ShadowWindowManagerImpl wm = Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE));
        return wm.getViews();
    }

    View popup() {
        // The most recently added window is taken to be the popup the last open call created; a
        // test that opens several slots keeps its own references instead.
        return windows().get(windows().size() - 1);
    }

    static VideoView video(View popup) {
        return popup.findViewById(R.id.surface_view);
    }

    static WindowManager.LayoutParams params(View popup) {
        return (WindowManager.LayoutParams) popup.getLayoutParams();
    }

    /**
     * Fake player that reports a fixed video size and a position of 2000 ms; the size decides how
     * the popup is shaped, and the position falls inside the 1 s to 3 s subtitle cue used later.
     */
    static MediaPlayer clip(int width, int height) {
        return new MediaPlayer() {
            @Override
            public int getVideoWidth() {
                return width;
            }

            @Override
            public int getVideoHeight() {
                return height;
            }

            @Override
            public int getCurrentPosition() {
                return 2000;
            }
        };
    }

    /**
     * Simulates the VideoView finishing preparation: the shadow duration is set to 120000 ms, the
     * service's own onPrepared listener is called with the fake player, and then the main looper
     * is run so anything posted in response happens before the test asserts.
     */
    static MediaPlayer prepare(View popup, int width, int height) {
        MediaPlayer player = clip(width, height);
        shadowOf(video(popup)).setDuration(120000);
        shadowOf(video(popup)).getOnPreparedListener().onPrepared(player);
        idle(0);
        return player;
    }

    static void click(View popup, int id) {
        popup.findViewById(id).performClick();
    }

    static void idle(long ms) {
        // Moves Robolectric's paused main looper clock forward and runs every task due by then;
        // idle(0) runs only what is already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    static String uri(View popup) {
        return shadowOf(video(popup)).getVideoURIString();
    }

    static String text(View popup, int id) {
        return ((TextView) popup.findViewById(id)).getText().toString();
    }

    /** The slot GalleryAdapter and MainActivity pick next: 0 serv, 1 serv2, 2 serv3, 3 none. */
    static int nextSlot() {
        return GalleryActivityNew.servSlotFree ? 0 : GalleryActivityNew.serv2SlotFree ? 1
                : GalleryActivityNew.serv3SlotFree ? 2 : 3;
    }

    /**
     * Builds a MotionEvent from x,y pairs, one pair per pointer, giving pointer ids 0, 1 and so on
     * in order; for example touch(ACTION_MOVE, -50, 50, 250, 50) makes two pointers at (-50,50)
     * and (250,50).
     */
    public static MotionEvent touch(int action, float... xy) {
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[xy.length / 2];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[xy.length / 2];
        for (int i = 0; i < props.length; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        long now = SystemClock.uptimeMillis();
        // Down time and event time are both now, with pressure and size 1 and no meta state or
        // flags; the window only looks at the coordinates and the action.
        return MotionEvent.obtain(now, now, action, props.length, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    /** Lays the window out at its size: each button of the centre row lies inside it. */
    static void assertCentreRowFits(View popup) {
        // Measures and lays out the window at exactly the width and height in its layout params,
        // then requires every child of the row holding the volume button to start at or after x 0
        // and end at or before that width.
        int width = params(popup).width;
        popup.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(params(popup).height, View.MeasureSpec.EXACTLY));
        popup.layout(0, 0, width, params(popup).height);
        // The row is found through the volume button's parent, so any button added to that row is
        // checked as well.
        ViewGroup row = (ViewGroup) popup.findViewById(R.id.volume).getParent();
        for (int i = 0; i < row.getChildCount(); i++) {
            int[] at = new int[2];
            row.getChildAt(i).getLocationInWindow(at);
            assertTrue(at[0] >= 0 && at[0] + row.getChildAt(i).getWidth() <= width);
        }
    }

    @Test
    public void eachSlotFloatsTheClipSizedToItWithItsNotification() {
        // The notification id each slot posts when it starts, in SLOTS order; the test only checks
        // that an id holds a notification titled "Video Popup player".
        int[] startup = {800, 500, 600};
        // The repeat icon each slot is expected to show after the fullscreen start that sets its
        // repeat value to 2, checked through the resource id the background drawable was created
        // from.
        int[] repeatAll = {R.drawable.exo_ic_repeat_once, R.drawable.exo_ic_repeat_once,
                R.drawable.shuffle_icon_on};
        for (int i = 0; i < 3; i++) {
            for (String mode : new String[] {"popup", "fullscreen"}) {
                // Each slot is opened twice, once per mode, and the checks that follow run against
                // the newest window each time.
                open(SLOTS.get(i), mode);
                View popup = popup();
                assertEquals(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY, params(popup).type);
                assertEquals(paths[0], uri(popup));
                assertTrue(video(popup).isPlaying());
                // A 1280x720 clip gives a landscape window: its width is AppUtils.popupWidth and
                // its height is 146.
                prepare(popup, 1280, 720);
                idle(100);
                // "2:00" is the 120000 ms duration the prepare helper set, shown as minutes and
                // seconds.
                assertEquals("2:00", text(popup, R.id.player_end_time));
                assertEquals(AppUtils.popupWidth, params(popup).width);
                assertEquals(146, params(popup).height);
                // Preparing again with 720x1280 turns the window portrait: its width becomes
                // AppUtils.popupHeight and its height 266, and the centre row must still fit
                // inside that narrower width.
                prepare(popup, 720, 1280);
                assertEquals(AppUtils.popupHeight, params(popup).width);
                assertEquals(266, params(popup).height);
                assertCentreRowFits(popup);
            }
            // Read from the window of the fullscreen start, the last one opened for this slot.
            assertEquals(repeatAll[i], shadowOf(popup().findViewById(R.id.repeat).getBackground()).getCreatedFromResId());
            Notification startNote = notifications().getNotification(startup[i]);
            assertEquals("Video Popup player", shadowOf(startNote).getContentTitle());
        }
        // Each slot keeps its repeat value in a static field whose name differs between slots
        // (serv2 uses repeatMode), and the fullscreen intent set all three to 2.
        assertEquals(Arrays.asList(2, 2, 2), Arrays.asList(serv.repeatCounter, serv2.repeatMode, serv3.repeatCounter));
    }

    @Test
    public void playPauseSeekTimesAndNextPrevious() {
        for (Class<? extends Service> slot : SLOTS) {
            Service service = open(slot, "popup").get();
            View popup = popup();
            prepare(popup, 1280, 720);
            // play_pause toggles playback; two clicks must bring the clip back to playing.
            click(popup, R.id.play_pause);
            assertFalse(video(popup).isPlaying());
            click(popup, R.id.play_pause);
            assertTrue(video(popup).isPlaying());

            SeekBar bar = popup.findViewById(R.id.seekBar);
            // The seek only happens when onStopTrackingTouch is called, which is why the service
            // is cast to the listener it implements; progress 50 of the 120000 ms clip gives 60000
            // ms.
            bar.setProgress(50);
            ((SeekBar.OnSeekBarChangeListener) service).onStopTrackingTouch(bar);
            assertEquals(60000, video(popup).getCurrentPosition());
            // After 100 ms the progress updater has run once: "1:00" is 60000 ms, and the bar
            // stays at 50 because 60000 is 50 percent of 120000.
            idle(100);
            assertEquals("1:00", text(popup, R.id.time_current));
            assertEquals(50, bar.getProgress());

            // Clicking lock loads the next clip (paths[1]) and clicking crop_fit loads the one
            // before it (paths[0]).
            click(popup, R.id.lock);
            assertEquals(paths[1], uri(popup));
            click(popup, R.id.crop_fit);
            assertEquals(paths[0], uri(popup));
        }
    }

    @Test
    public void nextAndPreviousWrapAtBothEnds() {
        for (Class<? extends Service> slot : SLOTS) {
            open(slot, "popup");
            View popup = popup();
            // Going back from the first clip wraps to the last one, paths[2], with a "Last Video
            // of Folder" toast; going forward from there wraps to paths[0] with a "First Video of
            // Folder" toast.
            click(popup, R.id.crop_fit);
            assertEquals(paths[2], uri(popup));
            assertEquals("Last Video of Folder", ShadowToast.getTextOfLatestToast());
            click(popup, R.id.lock);
            assertEquals(paths[0], uri(popup));
            assertEquals("First Video of Folder", ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void repeatCyclesTheEndOfClipChoiceAndMuteSwitches() {
        for (Class<? extends Service> slot : SLOTS) {
            open(slot, "popup");
            View popup = popup();
            // The service's completion listener is taken from the shadow so the end of a clip can
            // be fired by hand.
            MediaPlayer.OnCompletionListener end = shadowOf(video(popup)).getOnCompletionListener();
            // Pausing first makes the later isPlaying checks mean something: only the repeat
            // setting can start the clip again.
            video(popup).pause();
            // Repeat value 0: when the clip ends, playback stays stopped.
            end.onCompletion(null);
            assertFalse(video(popup).isPlaying());
            click(popup, R.id.repeat); // 1: replays the clip
            end.onCompletion(null);
            assertTrue(video(popup).isPlaying());
            assertEquals(paths[0], uri(popup));
            click(popup, R.id.repeat); // 2: plays on through the list
            end.onCompletion(null);
            assertEquals(paths[1], uri(popup));
            // The third click goes back to value 0, so a finished clip stays stopped once more.
            click(popup, R.id.repeat);
            video(popup).pause();
            end.onCompletion(null);
            assertFalse(video(popup).isPlaying());

            // Mute is applied when the next player is prepared: after one click the new player's
            // left volume is 0, and after a second click it is 100.
            click(popup, R.id.volume);
            MediaPlayer player = prepare(popup, 1280, 720);
            assertEquals(0f, shadowOf(player).getLeftVolume(), 0f);
            click(popup, R.id.volume);
            player = prepare(popup, 1280, 720);
            assertEquals(100f, shadowOf(player).getLeftVolume(), 0f);
        }
    }

    @Test
    public void pinchResizesDragMovesAndTapShowsTheControlsFor20Seconds() {
        for (Class<? extends Service> slot : SLOTS) {
            open(slot, "popup");
            View popup = popup();
            prepare(popup, 1280, 720);
            // Pinch: two pointers start 200 px apart, (0,50) and (200,50), and finish 400 px
            // apart, (-100,50) and (300,50); the window must end up wider than
            // AppUtils.popupWidth. ACTION_POINTER_DOWN | 1 << 8 puts pointer index 1 into the
            // action, because the pointer index sits at bit 8.
            popup.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 0, 50));
            popup.dispatchTouchEvent(touch(MotionEvent.ACTION_POINTER_DOWN | 1 << 8, 0, 50, 200, 50));
            popup.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, -50, 50, 250, 50));
            popup.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, -100, 50, 300, 50));
            popup.dispatchTouchEvent(touch(MotionEvent.ACTION_POINTER_UP | 1 << 8, -100, 50, 300, 50));
            popup.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, -100, 50));
            assertTrue(params(popup).width > AppUtils.popupWidth);

            // Putting the window back at 0,0 turns the drag check into a plain difference: moving
            // from (100,100) to (130,150) gives x 30 and y 50.
            params(popup).x = params(popup).y = 0;
            popup.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 100, 100));
            popup.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 130, 150));
            popup.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 130, 150));
            assertEquals(30, params(popup).x);
            assertEquals(50, params(popup).y);

            View controls = popup.findViewById(R.id.video_container);
            // A single tap brings the hidden controls back, then they hide again; 1000 ms plus
            // 19500 ms takes the clock to 20.5 s, just past the 20 second timeout.
            controls.setVisibility(View.GONE);
            popup.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 10, 10));
            popup.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 10, 10));
            idle(1000);
            assertEquals(View.VISIBLE, controls.getVisibility());
            idle(19500);
            assertEquals(View.GONE, controls.getVisibility());
        }
    }

    @Test
    public void fullscreenAndBackAndLeavingTheAppEndsIt() throws Exception {
        // Gives SecondSplashActivity.instance a built activity for the whole test, before any
        // popup starts.
        SecondSplashActivity.instance = Robolectric.buildActivity(SecondSplashActivity.class).get();
        for (Class<? extends Service> slot : SLOTS) {
            open(slot, "popup");
            View popup = popup();
            // A 720x1280 clip keeps the window portrait: 266 px high before fullscreen and after
            // returning from it.
            prepare(popup, 720, 1280);
            // Fullscreen fills the 320 px short side of the test screen; back, the portrait popup.
            for (int round = 0; round < 2; round++) {
                click(popup, R.id.fullscreen);
                // Fullscreen is applied after work that finishes outside the click, so the test
                // polls for up to 200 rounds of 10 ms, running the main looper each round, until
                // the height reaches 320.
                for (int wait = 0; wait < 200 && params(popup).height != 320; wait++) {
                    Thread.sleep(10);
                    idle(0);
                }
                // 180 px wide is the 320 px height scaled by the clip's 720/1280 ratio: 320 × 720
                // / 1280 = 180.
                assertEquals(180, params(popup).width);
                assertEquals(320, params(popup).height);
                if (round == 0) {
                    click(popup, R.id.fullscreen);
                } else {
                    // On the second round the home-key broadcast, not the button, must bring the
                    // window back to its portrait popup size.
                    app.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
                    idle(0);
                }
                assertEquals(AppUtils.popupHeight, params(popup).width);
                assertEquals(266, params(popup).height);
                assertCentreRowFits(popup);
            }
        }
    }

    @Test
    public void servFullscreenWaitsForTheAppOffTheMainThreadAndLeavingTheAppCancelsIt() throws Exception {
        // front copies the processes Robolectric reports now; behind is a single app process
        // marked IMPORTANCE_CACHED, so the app looks as if it is in the background while behind is
        // set.
        ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> front = new ArrayList<>(am.getRunningAppProcesses());
        ActivityManager.RunningAppProcessInfo behind = new ActivityManager.RunningAppProcessInfo(
                app.getPackageName(), 1, new String[] {app.getPackageName()});
        behind.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        serv service = (serv) open(serv.class, "popup").get();
        View popup = popup();
        prepare(popup, 720, 1280);
        shadowOf(am).setProcesses(Collections.singletonList(behind));
        // The app comes back after a second, which would also end a wait held on the main thread.
        Thread back = new Thread(() -> {
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
            }
            shadowOf(am).setProcesses(front);
        });
        back.start();
        click(popup, R.id.fullscreen);
        // The window is still at its 266 px portrait height, so fullscreen is waiting for the app
        // and has not been applied yet.
        assertEquals(266, params(popup).height);
        // Home key while the wait is running must cancel it: after the wait thread and the helper
        // both end, the height stays 266 and the fullscreen button is clickable again.
        app.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
        idle(0);
        service.fullscreenWaitThread.join();
        back.join();
        idle(0);
        assertEquals(266, params(popup).height);
        assertTrue(popup.findViewById(R.id.fullscreen).isClickable());
    }

    @Test
    public void subtitlesFromAnSrtBesideTheClipAndFromEmbeddedTracks() throws Exception {
        // An .srt file with the clip's name holds one cue from 1 s to 3 s; the fake player's
        // position of 2000 ms falls inside it, so "Hello" must be showing.
        try (FileWriter srt = new FileWriter(paths[0].replace(".mp4", ".srt"))) {
            srt.write("1\n00:00:01,000 --> 00:00:03,000\nHello\n\n");
        }
        // Turns on both subtitle settings before the slots start, so each service reads them when
        // it opens.
        app.getSharedPreferences("videosettings", 0).edit().putBoolean("Subtitle", true)
                .putBoolean("InternalSubtitle", true).commit();
        for (Class<? extends Service> slot : SLOTS) {
            open(slot, "popup");
            View popup = popup();
            prepare(popup, 1280, 720);
            TextView cue = popup.findViewById(R.id.subtitles);
            assertEquals(View.VISIBLE, cue.getVisibility());
            assertEquals("Hello", cue.getText().toString());

            List<Integer> selected = new ArrayList<>();
            // Fake player with a video track (type 1), an audio track (type 2) and an English
            // timed-text track (type 3); a selectTrack call records the index it was given.
            MediaPlayer player = new MediaPlayer() {
                @Override
                public TrackInfo[] getTrackInfo() {
                    return new TrackInfo[] {track(1, "und"), track(2, "und"), track(3, "eng")};
                }

                @Override
                public void selectTrack(int index) {
                    selected.add(index);
                }
            };
            // The service's info listener is read straight from the VideoView field, because the
            // shadow offers no getter for it.
            MediaPlayer.OnInfoListener info = ReflectionHelpers.getField(video(popup), "mOnInfoListener");
            info.onInfo(player, MediaPlayer.MEDIA_INFO_METADATA_UPDATE, 0);
            // A metadata update picks the text track on its own, at index 2 in the track array.
            assertEquals(Collections.singletonList(2), selected);
            assertEquals(View.VISIBLE, popup.findViewById(R.id.subtitle).getVisibility());
            click(popup, R.id.subtitle);
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            // The track dialog must open as an application overlay, like the popup, since it
            // appears over other apps; row 1 lists the first text track with its language, and row
            // 0 switches subtitles off, which hides the subtitle label.
            assertEquals(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY, dialog.getWindow().getAttributes().type);
            assertEquals("Track 1 - [eng]", shadowOf(dialog).getItems()[1].toString());
            shadowOf(dialog).clickOnItem(0);
            assertEquals(View.GONE, popup.findViewById(R.id.subtitleLabel).getVisibility());
        }
    }

    @Test
    public void aMetadataTrackBeforeTheTextTrackKeepsTheTrackRowsInStep() {
        // Only the embedded-subtitle setting is on here, so no .srt file is involved.
        app.getSharedPreferences("videosettings", 0).edit().putBoolean("InternalSubtitle", true).commit();
        for (Class<? extends Service> slot : Arrays.asList(serv.class, serv2.class)) {
            open(slot, "popup");
            View popup = popup();
            List<Integer> selected = new ArrayList<>();
            MediaPlayer player = new MediaPlayer() {
                @Override
                public TrackInfo[] getTrackInfo() {
                    // A metadata track (type 5) sits between the video and audio tracks, pushing
                    // the English text track to array index 3.
                    return new TrackInfo[] {track(1, "und"), track(5, "und"), track(2, "und"), track(3, "eng")};
                }

                @Override
                public void selectTrack(int index) {
                    selected.add(index);
                }
            };
            ((MediaPlayer.OnInfoListener) ReflectionHelpers.getField(video(popup), "mOnInfoListener"))
                    .onInfo(player, MediaPlayer.MEDIA_INFO_METADATA_UPDATE, 0);
            click(popup, R.id.subtitle);
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
            // Both the automatic pick at the metadata update and choosing dialog row 1 must select
            // array index 3, the actual text track, not a position counted among text tracks only.
            assertEquals(Arrays.asList(3, 3), selected);
        }
    }

    static MediaPlayer.TrackInfo track(int type, String language) {
        MediaFormat format = new MediaFormat();
        format.setString(MediaFormat.KEY_LANGUAGE, language);
        // The MediaPlayer.TrackInfo constructor that takes a type and a MediaFormat is not public,
        // so it is called by reflection; the format carries only the language.
        return ReflectionHelpers.callConstructor(MediaPlayer.TrackInfo.class,
                ClassParameter.from(int.class, type), ClassParameter.from(MediaFormat.class, format));
    }

    ShadowNotificationManager notifications() {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
    }

    /** Taps the notification: its trampoline activity runs and names the service it restarts. */
    Intent tap(Notification note) throws Exception {
        Intent trampoline = shadowOf(note.contentIntent).getSavedIntent();
        Robolectric.buildActivity(Class.forName(trampoline.getComponent().getClassName())
                .asSubclass(Activity.class), trampoline).create();
        return shadowOf(app).getNextStartedService();
    }

    @Test
    public void closeToBackgroundAudioAndReopenFromTheNotification() throws Exception {
        // The notification id each slot uses for its background-audio notification, in SLOTS
        // order.
        int[] audioNote = {5, 25, 15};
        for (int i = 0; i < 3; i++) {
            ServiceController<? extends Service> controller = open(SLOTS.get(i), "popup");
            View popup = popup();
            prepare(popup, 1280, 720);
            // Two clicks set repeat to value 2 (play on through the list), so the background sound
            // moves on to the next clip when one ends.
            click(popup, R.id.repeat);
            click(popup, R.id.repeat);
            video(popup).seekTo(30000);
            // Closing with background play on removes the window and hands playback to
            // audioPlayer, which continues from the video's 30000 ms position, within 100 ms.
            click(popup, R.id.close);
            idle(0);
            assertFalse(windows().contains(popup));
            MediaPlayer audio = ReflectionHelpers.getField(controller.get(), "audioPlayer");
            assertTrue(audio.isPlaying());
            assertTrue(Math.abs(audio.getCurrentPosition() - 30000) < 100);
            assertEquals("You can reopen the Popup From Notifications", ShadowToast.getTextOfLatestToast());
            // At the end of the clip the sound goes on with the next one, as repeat all says.
            shadowOf(audio).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
            shadowOf(audio).invokeCompletionListener();
            assertEquals(DataSource.toDataSource(paths[1]), shadowOf(audio).getDataSource());
            Notification note = notifications().getNotification(audioNote[i]);
            assertEquals("clip1.mp4", shadowOf(note).getContentText());
            // Five more seconds of playback; heard records how far the sound got, so the reopened
            // video can be checked against it.
            idle(5000);
            int heard = audio.getCurrentPosition();

            // Tapping the notification yields the restart intent, which is delivered to the same
            // service instance; a second tap while the popup is back starts no service.
            controller.withIntent(tap(note)).startCommand(0, 2);
            assertNull(tap(note));
            assertTrue(windows().contains(popup));
            // Reopening releases the audio player (END state) and resumes the video on the clip
            // and position the sound had reached.
            assertEquals(ShadowMediaPlayer.State.END, shadowOf(audio).getState());
            assertEquals(paths[1], uri(popup));
            assertTrue(Math.abs(video(popup).getCurrentPosition() - heard) < 100);
            assertTrue(video(popup).isPlaying());

            // Clicking extra closes the popup for good and takes its audio notification away;
            // opening the slot again then starts on paths[0] instead of reusing the reopened
            // state.
            click(popup, R.id.extra);
            assertNull(notifications().getNotification(audioNote[i]));
            // The next pick opens a fresh popup, not the reopened one.
            open(SLOTS.get(i), "popup");
            assertEquals(paths[0], uri(popup()));
        }
    }

    @Test
    public void aSoundThatCannotPlayInTheBackgroundFreesTheSlot() throws Exception {
        // clip 0 is refused when the popup closes to audio, clip 1 when that audio moves on to it;
        // a start or seek that the player's state does not allow fails the test
        ShadowMediaPlayer.setCreateListener((player, shadow) -> shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.ASSERT));
        for (int refused = 0; refused < 2; refused++) {
            // The refused path throws IOException when it is set as a data source; exceptions from
            // the first round are still registered in the second.
            ShadowMediaPlayer.addException(DataSource.toDataSource(paths[refused]), new IOException());
            for (int i = 0; i < 3; i++) {
                // Every slot is marked busy and the count set to 1 before each start, so the
                // checks show the failing service itself freeing its own slot and bringing the
                // count to 0.
                GalleryActivityNew.servSlotFree = GalleryActivityNew.serv2SlotFree = GalleryActivityNew.serv3SlotFree = false;
                GalleryActivityNew.popupCount = 1;
                ServiceController<? extends Service> controller = open(SLOTS.get(i), "popup");
                View popup = popup();
                prepare(popup, 1280, 720);
                click(popup, R.id.repeat);
                click(popup, R.id.repeat);
                click(popup, R.id.close);
                idle(0);
                if (refused == 1) {
                    // In the second round clip 0 plays in the background, and the completion moves
                    // it onto the refused clip 1.
                    shadowOf((MediaPlayer) ReflectionHelpers.getField(controller.get(), "audioPlayer")).invokeCompletionListener();
                }
                assertEquals("Audio Format Not Supported in background for this video.", ShadowToast.getTextOfLatestToast());
                assertFalse(windows().contains(popup));
                assertTrue(shadowOf(controller.get()).isStoppedBySelf());
                assertEquals(0, GalleryActivityNew.popupCount);
                assertEquals(i, nextSlot());
                // None of the static path fields may keep the refused clip once its slot is freed.
                assertFalse(Arrays.asList(serv.videoPath, serv2.currentPath, serv3.currentPath).contains(paths[refused]));
            }
        }
    }

    @Test
    public void servSoundEndsWhenItsClipHasLeftTheList() {
        // Starts on the last clip, index 2, and repeat value 1 keeps the sound on that clip.
        GalleryAdapter.selectedPosition = 2;
        GalleryActivityNew.lastSelectedPath = paths[2];
        ServiceController<? extends Service> controller = open(serv.class, "popup");
        click(popup(), R.id.repeat); // 1: repeats the clip
        click(popup(), R.id.close);
        MediaPlayer audio = ReflectionHelpers.getField(controller.get(), "audioPlayer");
        // the gallery has moved on to a folder of one clip
        GalleryAdapter.clips = new ArrayList<>(GalleryAdapter.clips.subList(0, 1));
        shadowOf(audio).invokeCompletionListener();
        assertTrue(shadowOf(controller.get()).isStoppedBySelf());
        assertFalse(audio.isPlaying());
    }

    @Test
    public void closeWithBackgroundPlayOffStopsAndItsNotificationReopens() throws Exception {
        // With background play off, closing stops the service instead of moving to audio, and the
        // notification with id i + 1 can still restart it.
        app.getSharedPreferences("videosettings", 0).edit().putBoolean("backgroundplayingPopop", false).commit();
        for (int i = 0; i < 3; i++) {
            Service service = open(SLOTS.get(i), "popup").get();
            View popup = popup();
            video(popup).seekTo(30000);
            click(popup, R.id.close);
            assertFalse(windows().contains(popup));
            assertTrue(shadowOf(service).isStoppedBySelf());
            Intent restart = tap(notifications().getNotification(i + 1));
            // A new service instance is built from the restart intent; it must open the same clip
            // at the 30000 ms position the closed popup had reached.
            Robolectric.buildService(SLOTS.get(i), restart).create().startCommand(0, 1);
            assertEquals(paths[0], uri(popup()));
            assertEquals(30000, video(popup()).getCurrentPosition());
        }
    }

    @Test
    public void slotFlagsAndCountFollowOpenAndCloseForGood() {
        // The count starts at 3 so the closing loop can check that each close for good lowers it
        // by one, down to 0.
        GalleryActivityNew.popupCount = 3;
        List<Service> services = new ArrayList<>();
        List<View> popups = new ArrayList<>();
        for (Class<? extends Service> slot : SLOTS) {
            services.add(open(slot, "popup").get());
            popups.add(popup());
            // Opening a slot marks it busy, so after 1, 2 and 3 slots are open nextSlot returns 1,
            // 2 and finally 3 (none free).
            assertEquals(services.size(), nextSlot());
        }
        // Closing a popup for good frees its slot for the next pick and drops the count.
        for (int i = 2; i >= 0; i--) {
            click(popups.get(i), R.id.extra);
            assertFalse(windows().contains(popups.get(i)));
            assertTrue(shadowOf(services.get(i)).isStoppedBySelf());
            assertEquals(i, GalleryActivityNew.popupCount);
            assertEquals(i, nextSlot());
        }
    }

    @Test
    public void returnToAppCallPauseAndAClipThatCannotPlay() {
        ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        TelephonyManager phone = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        GalleryAdapter.selectedPosition = 1;
        GalleryActivityNew.lastSelectedPath = paths[1];
        for (Class<? extends Service> slot : SLOTS) {
            // All flags are cleared before each start so the last check shows this slot freeing
            // itself.
            GalleryActivityNew.servSlotFree = GalleryActivityNew.serv2SlotFree = GalleryActivityNew.serv3SlotFree = false;
            Service service = open(slot, "popup").get();
            View popup = popup();
            // With no running processes reported, clicking rotate starts FirstSplashActivity as a
            // launcher intent to bring the app back.
            shadowOf(am).setProcesses(Collections.emptyList());
            click(popup, R.id.rotate);
            Intent home = shadowOf(app).getNextStartedActivity();
            assertEquals(FirstSplashActivity.class.getName(), home.getComponent().getClassName());
            assertTrue(home.hasCategory(Intent.CATEGORY_LAUNCHER));

            // A ringing call pauses the video and returning to idle resumes it.
            shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING);
            assertFalse(video(popup).isPlaying());
            shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_IDLE);
            assertTrue(video(popup).isPlaying());

            MediaPlayer.OnErrorListener error = shadowOf(video(popup)).getOnErrorListener();
            // Starting from paths[1], the first error moves on to paths[2]; a second error on the
            // last clip closes the window, stops the service and frees its slot.
            error.onError(null, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
            assertEquals(paths[2], uri(popup));
            error.onError(null, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
            assertFalse(windows().contains(popup));
            assertTrue(shadowOf(service).isStoppedBySelf());
            assertEquals(SLOTS.indexOf(slot), nextSlot());
        }
    }

    @Test
    public void destroyTakesDownTheWindowSoundCallListenerAndUpdates() {
        TelephonyManager phone = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        for (Class<? extends Service> slot : SLOTS) {
            ServiceController<? extends Service> shown = open(slot, "popup");
            View popup = popup();
            // After destroy the window is gone, the progress updates have stopped (a seek to 60000
            // ms still shows "0:00"), and a ringing call no longer pauses the video, so the call
            // listener is gone.
            shown.destroy();
            assertFalse(windows().contains(popup));
            video(popup).seekTo(60000);
            idle(200);
            assertEquals("0:00", text(popup, R.id.time_current));
            shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING);
            assertTrue(video(popup).isPlaying());
            shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_IDLE);

            ServiceController<? extends Service> sound = open(slot, "popup");
            // Closing hands playback to audioPlayer; destroying that service must release it to
            // the END state.
            click(popup(), R.id.close);
            MediaPlayer audio = ReflectionHelpers.getField(sound.get(), "audioPlayer");
            sound.destroy();
            assertEquals(ShadowMediaPlayer.State.END, shadowOf(audio).getState());
        }
    }

    @Test
    public void aCallEndingResumesOnlyWhatTheCallPaused() {
        TelephonyManager phone = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        for (Class<? extends Service> slot : Arrays.asList(serv.class, serv2.class)) {
            open(slot, "popup");
            View popup = popup();
            // A video the user paused before the call must stay paused after the call ends.
            click(popup, R.id.play_pause);
            shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING);
            shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_IDLE);
            assertFalse(video(popup).isPlaying());
        }
    }

    @Test
    public void timeConversions() {
        TimeUtils time = new TimeUtils();
        // Scaling works on whole seconds: 125500 ms counts as 125 s, and half of that, 62.5 s,
        // becomes 62000 ms; likewise 30500 of 120000 gives 25, and a zero duration gives 0 instead
        // of dividing by zero.
        assertEquals(60000, time.scaleValue(50, 120000));
        assertEquals(62000, time.scaleValue(50, 125500));
        assertEquals(25, time.percentage(30500, 120000));
        assertEquals(0, time.percentage(0, 0));
        assertEquals("1:05", time.formatTime(65000));
        // 3725000 ms is 1 h 2 min 5 s; with hours shown, the minutes are not padded but the
        // seconds are.
        assertEquals("1:2:05", time.formatTime(3725000));
    }

    @Test
    public void aFailing1080LineClipIsRetriedOnce() {
        for (Class<? extends Service> slot : SLOTS) {
            open(slot, "popup");
            View popup = popup();
            // Only the 1920x1080 case is checked here. If every error moved on, two errors would
            // land on paths[2]; landing on paths[1] means one of the two was handled without
            // leaving the clip.
            prepare(popup, 1920, 1080);
            MediaPlayer.OnErrorListener error = shadowOf(video(popup)).getOnErrorListener();
            error.onError(null, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
            error.onError(null, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
            assertEquals(paths[1], uri(popup));
        }
    }
}
