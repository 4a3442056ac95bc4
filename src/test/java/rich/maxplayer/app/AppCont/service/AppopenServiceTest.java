/*
 * Robolectric tests of AppopenService, the overlay video window started when another app opens a
 * file through Appopen. Each test goes through openWith, so the service receives the intent
 * Appopen builds, and then drives the service through its buttons, VideoView listeners, touch
 * events, call states and notification intents. AppopenService.sourceMode and the cached
 * preferences are static, so the setup resets them, grants the storage and phone permissions, and
 * allows overlays before each test. The tests cover sizing to the clip, seeking, mute, fullscreen,
 * subtitle tracks, dragging and pinching, switching to sound only and back, reopening from a
 * notification, calls, errors and teardown.
 */
package rich.maxplayer.app.AppCont.service;

import static android.Manifest.permission.READ_PHONE_STATE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static java.util.concurrent.TimeUnit.MILLISECONDS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.MediaFormat;
import android.media.MediaPlayer;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import java.io.File;
import java.util.Arrays;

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
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import rich.maxplayer.app.AppCont.appopen.Appopen;
import rich.maxplayer.app.AppCont.setting.AppPreferences;
import rich.maxplayer.app.SplashExit.activities.FirstSplashActivity;

/** The floating player that "open with" starts for one outside file. */
@RunWith(RobolectricTestRunner.class)
public class AppopenServiceTest {
    static final String A = "/sdcard/Movies/a.mp4";
    static final String B = "/sdcard/Movies/b.mp4";
    Application app;
    NotificationManager notifications;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(WRITE_EXTERNAL_STORAGE, READ_PHONE_STATE);
        ShadowSettings.setCanDrawOverlays(true);
        ReflectionHelpers.setStaticField(AppPreferences.class, "instance", null);
        AppopenService.sourceMode = 0;
        notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    // "open with" as another app sends it: Appopen resolves the file and starts the service
    Intent openWith(String path) {
        Robolectric.buildActivity(Appopen.class, new Intent(Intent.ACTION_VIEW)
                .setDataAndType(Uri.fromFile(new File(path)), "video/mp4")).create();
        // Creating Appopen is enough: its create step resolves the file and starts the service,
        // and the started intent is returned for the test to deliver.
        return shadowOf(app).getNextStartedService();
    }

    ServiceController<AppopenService> start(String path) {
        return Robolectric.buildService(AppopenService.class, openWith(path)).create().startCommand(0, 1);
    }

    // a 640x360 clip with a video, an audio and an English timed-text track, as MediaPlayer reports it
    static class Clip extends MediaPlayer {
        /**
         * The values start at -1 so a test can tell whether setVolume or selectTrack was ever
         * called.
         */
        float volume = -1;
        int selected = -1;

        @Override public int getVideoWidth() { return 640; }
        @Override public int getVideoHeight() { return 360; }
        @Override public void setVolume(float left, float right) { volume = left; }
        @Override public void selectTrack(int index) { selected = index; }

        @Override
        public TrackInfo[] getTrackInfo() {
            return new TrackInfo[]{track(TrackInfo.MEDIA_TRACK_TYPE_VIDEO), track(TrackInfo.MEDIA_TRACK_TYPE_AUDIO),
                    track(TrackInfo.MEDIA_TRACK_TYPE_TIMEDTEXT)};
        }

        /**
         * TrackInfo has no public constructor, so it is built by reflection; each track's format
         * is English VTT, which gives the language label.
         */
        static TrackInfo track(int type) {
            return ReflectionHelpers.callConstructor(TrackInfo.class, ClassParameter.from(int.class, type),
                    ClassParameter.from(MediaFormat.class, MediaFormat.createSubtitleFormat("text/vtt", "eng")));
        }
    }

    static void touch(View view, int action, float x, float y) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    // two fingers spread by span, below the controls
    static void pinch(View view, int action, float span) {
        // A two-pointer event with ids 0 and 1, both at y 1000, centred on x 500 and span pixels
        // apart.
        MotionEvent.PointerProperties[] ids = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        ids[1].id = 1;
        MotionEvent.PointerCoords[] at = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
        at[0].x = 500 - span / 2;
        at[1].x = 500 + span / 2;
        at[0].y = at[1].y = 1000;
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 2, ids, at, 0, 0, 1, 1, 0, 0, 0, 0));
    }

    @Test
    public void popupPlaysTheFileInAWindowSizedToItWithItsControls() throws Exception {
        app.getSharedPreferences("videosettings", 0).edit().putBoolean("InternalSubtitle", true).commit();
        AppopenService s = start(A).get();
        ShadowVideoView video = shadowOf(s.videoView);
        assertEquals(A, video.getVideoURIString());
        // Starting the service posts notification 300.
        assertNotNull(shadowOf(notifications).getNotification(300));
        Clip clip = new Clip();
        video.getOnPreparedListener().onPrepared(clip);
        // After prepare, the window is 260 dp wide and its height follows the clip's 640:360
        // ratio.
        assertEquals(s.dpToPx(260), s.windowParams.width);
        assertEquals((int) (s.dpToPx(260) / (640 / 360f)), s.windowParams.height);

        video.setDuration(200000);
        ShadowLooper.idleMainLooper(100, MILLISECONDS);
        // 200000 ms shows as "3:20".
        assertEquals("3:20", s.durationText.getText().toString());

        boolean playing = s.videoView.isPlaying();
        s.playPauseButton.performClick();
        assertEquals(!playing, s.videoView.isPlaying());

        s.progressBar.setProgress(50);
        // The bar is a percentage: 50 seeks to half of 200000 ms, which is 100000 ms, or "1:40".
        s.onStopTrackingTouch(s.progressBar);
        assertEquals(100000, s.videoView.getCurrentPosition());
        ShadowLooper.idleMainLooper(100, MILLISECONDS);
        assertEquals("1:40", s.positionText.getText().toString());
        assertEquals(50, s.progressBar.getProgress());

        s.muteButton.performClick();
        // Preparing again after mute sets the volume to 0 and keeps the 100000 ms position.
        video.getOnPreparedListener().onPrepared(clip);
        assertEquals(0f, clip.volume, 0f);
        assertEquals(100000, s.videoView.getCurrentPosition());

        s.fullscreenButton.performClick();
        // The fullscreen change waits on a separate thread; joining it and idling the looper
        // applies the full-width window.
        s.fullscreenWaitThread.join();
        ShadowLooper.idleMainLooper();
        assertTrue(s.isFullSize);
        assertEquals(s.screenWidth, s.windowParams.width);
        s.fullscreenButton.performClick();
        assertFalse(s.isFullSize);
        assertEquals(s.dpToPx(260), s.windowParams.width);

        ((MediaPlayer.OnInfoListener) ReflectionHelpers.getField(s.videoView, "mOnInfoListener")).onInfo(clip, MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START, 0);
        // The rendering-start info selects the timed-text track, index 2.
        assertEquals(2, clip.selected);
        s.subtitleButton.performClick();
        AlertDialog tracks = ShadowAlertDialog.getLatestAlertDialog();
        // The track dialog opens from a service, so its window has to be an application overlay.
        assertEquals(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY, tracks.getWindow().getAttributes().type);
        assertEquals("Track 1 - [eng]", tracks.getListView().getAdapter().getItem(1));
        // a metadata track before the text track: row 1 is still the text track
        Clip tagged = new Clip() {
            @Override
            public TrackInfo[] getTrackInfo() {
                return new TrackInfo[]{track(TrackInfo.MEDIA_TRACK_TYPE_VIDEO), track(TrackInfo.MEDIA_TRACK_TYPE_METADATA),
                        track(TrackInfo.MEDIA_TRACK_TYPE_AUDIO), track(TrackInfo.MEDIA_TRACK_TYPE_TIMEDTEXT)};
            }
        };
        ((MediaPlayer.OnInfoListener) ReflectionHelpers.getField(s.videoView, "mOnInfoListener")).onInfo(tagged, MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START, 0);
        tagged.selected = -1;
        s.subtitleButton.performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        // With a metadata track at index 1, list row 1 still selects the text track at index 3,
        // because rows map to track indices.
        assertEquals(3, tagged.selected);

        ShadowLooper.idleMainLooper();
        touch(s.rootView, MotionEvent.ACTION_DOWN, 1, 1);
        touch(s.rootView, MotionEvent.ACTION_MOVE, 31, 41);
        // A drag from (1, 1) to (31, 41) moves the window by the same 30 by 40 px.
        assertEquals(30, s.windowParams.x);
        assertEquals(40, s.windowParams.y);
        touch(s.rootView, MotionEvent.ACTION_DOWN, 400, 1000);
        pinch(s.rootView, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 200);
        pinch(s.rootView, MotionEvent.ACTION_MOVE, 300);
        pinch(s.rootView, MotionEvent.ACTION_MOVE, 450);
        // The span grows from 200 to 300 and then 450 px, and the window is expected to widen to
        // 1.5 times its 260 dp base.
        assertEquals((int) (s.dpToPx(260) * 1.5f), s.windowParams.width);

        ActivityManager.RunningAppProcessInfo behind = new ActivityManager.RunningAppProcessInfo(
                app.getPackageName(), 1, new String[]{app.getPackageName()});
        behind.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        // With the app's process reported as cached, the app button opens FirstSplashActivity.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Arrays.asList(behind));
        s.appButton.performClick();
        assertEquals(FirstSplashActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void closeToSoundThenReopenAtItsPositionThenANewFile() {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(A), new ShadowMediaPlayer.MediaInfo(200000, 0));
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(B), new ShadowMediaPlayer.MediaInfo(200000, 0));
        ServiceController<AppopenService> service = start(A);
        AppopenService s = service.get();
        // Hide turns the window into sound only: the audio player plays on and notification 5 is
        // posted to reopen the window.
        s.hideButton.performClick();
        MediaPlayer sound = s.audioPlayer;
        assertTrue(sound.isPlaying());
        Notification reopen = shadowOf(notifications).getNotification(5);
        shadowOf(sound).setCurrentPosition(42000);

        Robolectric.buildActivity(StartServiceAppopenservice.class, shadowOf(reopen.contentIntent).getSavedIntent()).create();
        // The reopen activity starts the service again; that start re-attaches the window at the
        // sound's 42000 ms position, within 100 ms, and releases the sound player.
        service.withIntent(shadowOf(app).getNextStartedService()).startCommand(0, 2);
        assertTrue(s.rootView.isAttachedToWindow());
        assertEquals(42000, s.videoView.getCurrentPosition(), 100);
        assertTrue(s.videoView.isPlaying());
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(sound).getState());

        service.withIntent(openWith(B)).startCommand(0, 3);
        assertEquals(B, shadowOf(s.videoView).getVideoURIString());

        // a new file while the sound plays on shows in the window and stops the sound
        s.hideButton.performClick();
        sound = s.audioPlayer;
        assertTrue(sound.isPlaying());
        // A new file arriving during sound-only play restores the window, shows the new file,
        // releases the sound and leaves sourceMode at 0.
        service.withIntent(openWith(A)).startCommand(0, 4);
        assertTrue(s.rootView.isAttachedToWindow());
        assertEquals(A, shadowOf(s.videoView).getVideoURIString());
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(sound).getState());
        assertEquals(0, AppopenService.sourceMode);
    }

    @Test
    public void reopenMarkerRestartsAClosedPopupOnceOnly() {
        // With background play of the popup off, hiding stops the service instead of playing
        // sound.
        app.getSharedPreferences("videosettings", 0).edit().putBoolean("backgroundplayingPopop", false).commit();
        Robolectric.buildActivity(StartServiceAppopenservice.class).create();
        // Without the reopen marker, the reopen activity starts nothing.
        assertNull(shadowOf(app).getNextStartedService());

        AppopenService s = start(A).get();
        s.videoView.seekTo(42000);
        s.hideButton.performClick();
        assertTrue(shadowOf(s).isStoppedBySelf());
        // Hiding leaves marker 9000; the reopen activity turns it into 10000 and starts the
        // service, which plays A from 42000 ms and clears the marker to 0.
        assertEquals(9000, AppopenService.sourceMode);
        Robolectric.buildActivity(StartServiceAppopenservice.class, shadowOf(
                shadowOf(notifications).getNotification(5).contentIntent).getSavedIntent()).create();
        assertEquals(10000, AppopenService.sourceMode);
        AppopenService again = Robolectric.buildService(AppopenService.class, shadowOf(app).getNextStartedService())
                .create().startCommand(0, 1).get();
        assertEquals(A, shadowOf(again.videoView).getVideoURIString());
        assertEquals(42000, again.videoView.getCurrentPosition());
        assertEquals(0, AppopenService.sourceMode);
    }

    @Test
    public void callPausesIdleResumesStopClosesAndAnUnplayableFileToastsAndStops() {
        AppopenService s = start(A).get();
        assertTrue(s.videoView.isPlaying());
        TelephonyManager phone = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING);
        assertFalse(s.videoView.isPlaying());
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_IDLE);
        assertTrue(s.videoView.isPlaying());
        s.closeButton.performClick();
        // Close stops the service, removes the window after the looper runs, and clears the static
        // videoPath.
        assertTrue(shadowOf(s).isStoppedBySelf());
        ShadowLooper.idleMainLooper();
        assertFalse(s.rootView.isAttachedToWindow());
        assertNull(AppopenService.videoPath);

        AppopenService broken = start(B).get();
        shadowOf(broken.videoView).getOnErrorListener().onError(new MediaPlayer(), MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        // A playback error shows the toast and stops the service.
        assertEquals("Video Format Not Supported. Playing Next Video", ShadowToast.getTextOfLatestToast());
        assertTrue(shadowOf(broken).isStoppedBySelf());

        // nor can its sound be opened: a start or seek that the player's state does not allow fails
        ShadowMediaPlayer.setCreateListener((player, shadow) -> shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.ASSERT));
        AppopenService mute = start(B).get();
        mute.hideButton.performClick();
        assertTrue(shadowOf(mute).isStoppedBySelf());
    }

    @Test
    public void destroyTakesDownTheWindowTheSoundTheCallListenerAndTheProgress() {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(A), new ShadowMediaPlayer.MediaInfo(200000, 0));
        ServiceController<AppopenService> sound = start(A);
        sound.get().hideButton.performClick();
        MediaPlayer player = sound.get().audioPlayer;
        // Destroying the service while in sound-only mode releases the audio player.
        sound.destroy();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());

        ServiceController<AppopenService> shown = start(B);
        AppopenService s = shown.get();
        s.videoView.start();
        shown.destroy();
        ShadowLooper.idleMainLooper();
        assertFalse(s.rootView.isAttachedToWindow());
        TelephonyManager phone = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING);
        // After destroy, ringing leaves the video playing because the call listener is gone.
        assertTrue(s.videoView.isPlaying());
        s.videoView.seekTo(60000);
        ShadowLooper.idleMainLooper(200, MILLISECONDS);
        // Progress updates have stopped, so a seek to 60000 ms leaves the position label at
        // "0:00".
        assertEquals("0:00", s.positionText.getText().toString());
    }
}
