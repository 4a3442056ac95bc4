/*
 * Robolectric tests of the gallery picker, opened through intents carrying "flag", "inputType" and
 * "fullscreenmode" extras. Each test seeds a test media store provider with real files under the
 * external cache dir plus shadowed duration metadata. It then idles the main looper and taps rows,
 * drags strip cells or feeds activity results. The gallery, its adapters and the popup services
 * keep static state, so setUp clears the provider and resets those statics, and resetStatics runs
 * again after each test. The tests cover listing order and sizes, folder navigation, the
 * one-second minimum, popup slot hand-off, the multi-pick strip and camera recording.
 */
package rich.maxplayer.app.AppCont.inputgallary.gallery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaMetadataRetriever;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import rich.maxplayer.app.AppCont.player.MainActivity;
import rich.maxplayer.app.AppCont.service.Defaultserv;
import rich.maxplayer.app.AppCont.service.serv;
import rich.maxplayer.app.AppCont.service.serv2;
import rich.maxplayer.app.AppCont.service.serv3;
import rich.maxplayer.app.AppCont.setting.AppPreferences;
import rich.maxplayer.app.R;
import rich.maxplayer.app.SplashExit.activities.SecondSplashActivity;

@RunWith(RobolectricTestRunner.class)
public class GalleryActivityNewTest {
    /**
     * Robolectric's application, used to build intents, hold the cache files, read preferences and
     * check started services.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // Registers the test provider under the authority "media" so the activity's media store
        // queries read its rows.
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        // The provider's rows and scanned lists are static, so clearing them keeps one test's
        // videos out of the next.
        MediaStoreProvider.rows.clear();
        MediaStoreProvider.scanned.clear();
        // Also runs as @After, so each test starts from the same slot and path state.
        resetStatics();
    }

    /** The gallery's hand-off state is static and outlives a test. */
    @After
    public void resetStatics() {
        GalleryActivityNew.isFullscreen = false;
        GalleryActivityNew.isWindowMode = false;
        GalleryActivityNew.popupCount = 0;
        // Only the first popup slot starts open. popupSlotsNeverRepeatAPathAndStopAtThree moves
        // these flags by hand from this state.
        GalleryActivityNew.servSlotFree = true;
        GalleryActivityNew.serv2SlotFree = false;
        GalleryActivityNew.serv3SlotFree = false;
        serv.videoPath = null;
        serv.clipHeight = 0;
        serv2.currentPath = null;
        serv3.currentPath = null;
        Defaultserv.videoPath = null;
        // Nulls the cached AppPreferences instance so no test reuses one created during an earlier
        // test.
        ReflectionHelpers.setStaticField(AppPreferences.class, "instance", null);
    }

    /** A video file of the given size in folder, listed by the media store. */
    private String addVideo(String folder, int bucketId, String name, long taken, int bytes, long duration) throws Exception {
        // Zero bytes of the requested length are written, so the size label has a real file
        // length, e.g. 1536 bytes shows as "1.50 KB".
        File file = new File(new File(app.getExternalCacheDir(), folder), name);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[bytes]);
        }
        // The row holds the path, an id equal to the row count before adding (so the first row
        // gets 0), bucketId, the folder name and taken.
        MediaStoreProvider.rows.add(new Object[]{file.getPath(), (long) MediaStoreProvider.rows.size(), bucketId, folder, taken});
        // Duration is stored per path as a millisecond string. 1000 passes the one-second check
        // and 999 fails it.
        ShadowMediaMetadataRetriever.addMetadata(file.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "" + duration);
        return file.getPath();
    }

    private GalleryActivityNew open(String flag, String mode) {
        // Shortcut for video input that returns the activity instead of its controller.
        return open(flag, "video", mode).get();
    }

    private ActivityController<GalleryActivityNew> open(String flag, String inputType, String mode) {
        Intent intent = new Intent(app, GalleryActivityNew.class)
                .putExtra("flag", flag).putExtra("inputType", inputType).putExtra("fullscreenmode", mode);
        // setup() drives create, start, resume and visible. The idle afterwards runs the work
        // those steps posted to the looper.
        ActivityController<GalleryActivityNew> screen = Robolectric.buildActivity(GalleryActivityNew.class, intent).setup();
        idle();
        return screen;
    }

    private static void idle() {
        // Runs every task queued on the paused main looper, so posted loads and clicks have taken
        // effect before asserting.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View row(GalleryActivityNew activity, int position) {
        // The row must already be bound. findViewHolderForAdapterPosition returns null otherwise,
        // and this line would throw.
        return activity.videoList.findViewHolderForAdapterPosition(position).itemView;
    }

    private static void tap(GalleryActivityNew activity, int position) {
        row(activity, position).findViewById(R.id.thumbnail).performClick();
        idle();
    }

    private static List<String> paths(List<?> items) {
        List<String> paths = new ArrayList<>();
        for (Object item : items) {
            // The lists compared in these tests hold ClipItem or GalleryItem entries, so each
            // entry is reduced to its path.
            paths.add(item instanceof ClipItem ? ((ClipItem) item).path : ((GalleryItem) item).getPath());
        }
        return paths;
    }

    @Test
    public void galleryListsEveryVideoNewestFirstWithItsSize() throws Exception {
        String older = addVideo("Camera", 1, "a.mp4", 1, 1536, 5000);
        addVideo("Camera", 1, "b.flv", 2, 10, 5000);
        // Listing goes by taken time, so c (3) comes before a (1). b.flv, though present in the
        // provider, is left out of the list.
        String newer = addVideo("Movies", 2, "c.mp4", 3, 1024, 5000);
        GalleryActivityNew activity = open("single", "fullscreen");

        // The spinner starts on its "Gallery" entry, which lists videos from both the Camera and
        // Movies folders together.
        assertEquals("Gallery", activity.folderSpinner.getSelectedItem());
        assertEquals(List.of(newer, older), paths(GalleryAdapter.clips));
        // 1024 bytes print as "1 KB" and 1536 bytes as "1.50 KB".
        assertEquals("1 KB", ((TextView) row(activity, 0).findViewById(R.id.size_label)).getText().toString());
        assertEquals("1.50 KB", ((TextView) row(activity, 1).findViewById(R.id.size_label)).getText().toString());
        assertTrue(((ImageView) row(activity, 0).findViewById(R.id.thumbnail)).getDrawable() != null);
    }

    @Test
    public void galleryWithoutVideosSaysSo() {
        open("single", "fullscreen");
        // With no rows seeded, the screen reports the empty result through a toast.
        assertEquals("No videos or photos found", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void folderRowOpensItsVideosAndBackReturnsToTheFolders() throws Exception {
        addVideo("Camera", 1, "a.mp4", 1, 10, 5000);
        String movie = addVideo("Movies", 2, "m.mp4", 2, 10, 5000);
        String newest = addVideo("Camera", 1, "b.mp4", 3, 10, 5000);
        shadowOf(app).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE");
        GalleryActivityNew activity = open("single", "fullscreen");

        // Spinner entry 0 switches to folder rows. Three videos in two buckets give two rows.
        activity.folderSpinner.setSelection(0);
        idle();
        assertEquals(2, activity.videoList.getAdapter().getItemCount());
        assertEquals("Camera", ((TextView) row(activity, 0).findViewById(R.id.titleText)).getText().toString());
        // The bucket's path is its newest video, b.mp4 with taken 3, and the path label shows that
        // file's parent folder.
        assertEquals(newest, activity.bucketAdapter.buckets.get(0).path);
        assertEquals(new File(newest).getParent(), ((TextView) row(activity, 0).findViewById(R.id.pathText)).getText().toString());

        // Row 1 is the Movies bucket, since row 0 was just shown to be Camera. Opening it lists
        // only m.mp4 and hides the spinner.
        row(activity, 1).performClick();
        idle();
        assertEquals(List.of(movie), paths(GalleryAdapter.clips));
        assertEquals("Movies", activity.titleText.getText().toString());
        assertEquals(View.GONE, activity.folderSpinner.getVisibility());

        // The on-screen back button returns to the bucket list and brings the spinner back. The
        // system back after that finishes the activity.
        activity.backButton.performClick();
        idle();
        assertTrue(activity.videoList.getAdapter() instanceof BucketAdapter);
        assertEquals(2, activity.videoList.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, activity.folderSpinner.getVisibility());

        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void menuGalleryTapPlaysAVideoOfASecondOrMore() throws Exception {
        String video = addVideo("Camera", 1, "a.mp4", 2, 10, 1000);
        // a.mp4 (taken 2) sits at position 0. short.mp4 at 999 ms sits at position 1, just under
        // the one-second minimum.
        addVideo("Camera", 1, "short.mp4", 1, 10, 999);
        // The gallery is opened the way the app does it: from the menu's menu_myapps button, using
        // the intent the menu started.
        Activity menu = Robolectric.buildActivity(SecondSplashActivity.class).setup().get();
        menu.findViewById(R.id.menu_myapps).performClick();
        GalleryActivityNew activity = Robolectric.buildActivity(GalleryActivityNew.class, shadowOf(menu).getNextStartedActivity()).setup().get();
        idle();

        tap(activity, 0);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        // A valid tap stores its path and position in static fields, and the list still holds both
        // clips.
        assertEquals(video, GalleryActivityNew.lastSelectedPath);
        assertEquals(0, GalleryAdapter.selectedPosition);
        assertEquals(2, GalleryAdapter.clips.size());

        tap(activity, 1);
        // The 999 ms clip starts no activity and shows an alert with this message instead.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("Video should be more than 1 second.",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void imageModeTapOpensTheImageThoughItHasNoDuration() {
        // An image row with no duration metadata. In image input mode the tap still opens
        // MainActivity.
        MediaStoreProvider.rows.add(new Object[]{"/sdcard/DCIM/a.jpg", 0L, 1, "Camera", 1L});
        GalleryActivityNew activity = open("single", "image", "fullscreen").get();
        tap(activity, 0);
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals("/sdcard/DCIM/a.jpg", GalleryActivityNew.lastSelectedPath);
    }

    @Test
    public void windowModeTapStartsAPopup() throws Exception {
        String video = addVideo("Camera", 1, "a.mp4", 1, 10, 5000);
        GalleryActivityNew activity = open("single", "window");

        tap(activity, 0);
        // With multipleview not yet stored, window mode starts serv with mode "popup".
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(serv.class.getName(), service.getComponent().getClassName());
        assertEquals("popup", service.getStringExtra("mode"));
        assertEquals(video, GalleryActivityNew.lastSelectedPath);

        // with multiple view off the single popup plays it
        app.getSharedPreferences("videosettings", 0).edit().putBoolean("multipleview", false).commit();
        tap(activity, 0);
        service = shadowOf(app).getNextStartedService();
        assertEquals(Defaultserv.class.getName(), service.getComponent().getClassName());
        assertEquals("popup", service.getStringExtra("mode"));
    }

    @Test
    public void popupSlotsNeverRepeatAPathAndStopAtThree() throws Exception {
        String video = addVideo("Camera", 1, "a.mp4", 1, 10, 5000);
        GalleryActivityNew activity = open("single", "window");

        // serv took the first slot and flagged serv2 as next
        GalleryActivityNew.servSlotFree = false;
        GalleryActivityNew.serv2SlotFree = true;
        // new String makes an equal but distinct object, so the duplicate check has to compare
        // contents. The same path then starts no service.
        serv.videoPath = new String(video);
        tap(activity, 0);
        assertNull(shadowOf(app).getNextStartedService());

        // Once serv holds another path, the open serv2 slot takes the video.
        serv.videoPath = "other.mp4";
        tap(activity, 0);
        assertEquals(serv2.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

        GalleryActivityNew.serv2SlotFree = false;
        // Moving the open flag to serv3 sends the next tap there. popupCount is 2 after the serv2
        // and serv3 starts.
        GalleryActivityNew.serv3SlotFree = true;
        tap(activity, 0);
        assertEquals(serv3.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertEquals(2, GalleryActivityNew.popupCount);

        // At popupCount 3 the tap is refused with a toast. serv2 holds a different path, so the
        // refusal comes from the count, not from a duplicate.
        GalleryActivityNew.popupCount = 3;
        serv2.currentPath = "other2.mp4";
        tap(activity, 0);
        assertNull(shadowOf(app).getNextStartedService());
        assertEquals("Maximum Of 3 Popups Allowed", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void multiPickStripAddsHighlightsDeletesGrowsAndWantsTwo() throws Exception {
        String a = addVideo("Camera", 1, "a.mp4", 3, 10, 5000);
        String b = addVideo("Camera", 1, "b.mp4", 2, 10, 5000);
        String c = addVideo("Camera", 1, "c.mp4", 1, 10, 5000);
        // The flag "multy" turns on the multi-pick strip.
        GalleryActivityNew activity = open("multy", "fullscreen");
        // Rows are newest first, so taps 0 to 2 add a, b, c in that order.
        for (int i = 0; i < 3; i++) {
            tap(activity, i);
        }
        assertEquals(List.of(a, b, c), paths(GalleryActivityNew.clips));
        // The count label has a leading space and no plural, e.g. " 3 Clip".
        assertEquals(" 3 Clip", activity.clipCountText.getText().toString());

        // Clicking cell 1 colours its bottom bar 0xff4fa2f2, while cell 0 keeps 0xffcccccc.
        activity.clipGrid.performItemClick(activity.clipGrid.getChildAt(1), 1, 1);
        idle();
        assertEquals(0xff4fa2f2, ((ColorDrawable) activity.clipGrid.getChildAt(1).findViewById(R.id.bottomColorView).getBackground()).getColor());
        assertEquals(0xffcccccc, ((ColorDrawable) activity.clipGrid.getChildAt(0).findViewById(R.id.bottomColorView).getBackground()).getColor());

        // Deleting cell 0 removes a, and the label drops to " 2 Clip".
        activity.clipGrid.getChildAt(0).findViewById(R.id.deleteBtn).performClick();
        idle();
        assertEquals(List.of(b, c), paths(GalleryActivityNew.clips));
        assertEquals(" 2 Clip", activity.clipCountText.getText().toString());

        // Each pickButton press toggles the bottom bar height: it grows by 300, then returns to
        // the original height.
        int height = activity.bottomBar.getLayoutParams().height;
        activity.pickButton.performClick();
        assertEquals(height + 300, activity.bottomBar.getLayoutParams().height);
        activity.pickButton.performClick();
        assertEquals(height, activity.bottomBar.getLayoutParams().height);

        // With two clips, done shows "CONTINUE". After a delete leaves one clip, done is refused
        // with a toast.
        activity.doneButton.performClick();
        assertEquals("CONTINUE", activity.titleText.getText().toString());
        activity.clipGrid.getChildAt(0).findViewById(R.id.deleteBtn).performClick();
        activity.doneButton.performClick();
        assertEquals("Select at least 2 clips", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void stripHoldsTenClipsAtMost() throws Exception {
        addVideo("Camera", 1, "a.mp4", 1, 10, 5000);
        GalleryActivityNew activity = open("multy", "fullscreen");
        // Eleven taps on the same row: repeats are accepted, so ten copies are added and the
        // eleventh is refused with a toast.
        for (int i = 0; i < 11; i++) {
            tap(activity, 0);
        }
        assertEquals(10, GalleryActivityNew.clips.size());
        assertEquals(" 10 Clip", activity.clipCountText.getText().toString());
        assertEquals("Maximum number of clips selected", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void dragReordersTheStripAndItsClips() throws Exception {
        String a = addVideo("Camera", 1, "a.mp4", 3, 10, 5000);
        String b = addVideo("Camera", 1, "b.mp4", 2, 10, 5000);
        String c = addVideo("Camera", 1, "c.mp4", 1, 10, 5000);
        GalleryActivityNew activity = open("multy", "fullscreen");
        for (int i = 0; i < 3; i++) {
            tap(activity, i);
        }
        View first = activity.clipGrid.getChildAt(0);
        View last = activity.clipGrid.getChildAt(2);
        // Centre of the first cell. The move and up events use the same offset into the last cell.
        float x = first.getLeft() + first.getWidth() / 2f;
        float y = first.getTop() + first.getHeight() / 2f;
        touch(activity, MotionEvent.ACTION_DOWN, x, y);
        // Holding for a second on the paused looper passes the long-press timeout that starts the
        // drag.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        touch(activity, MotionEvent.ACTION_MOVE, x + last.getLeft() - first.getLeft(), y);
        touch(activity, MotionEvent.ACTION_UP, x + last.getLeft() - first.getLeft(), y);
        idle();
        // Dropping a on the last cell shifts b and c left, and currentIndex follows a to 2.
        assertEquals(List.of(b, c, a), paths(GalleryActivityNew.clips));
        assertEquals(2, activity.currentIndex);
        // lifted before the next frame: the moved cell shows all the same
        for (int i = 0; i < 3; i++) {
            assertEquals(View.VISIBLE, activity.clipGrid.getChildAt(i).getVisibility());
        }
    }

    @Test
    public void aRecordingStillArrivesAfterTheScreenIsRebuilt() {
        // nextButton starts a recording. Its output file is the first path in the provider's
        // scanned list.
        ActivityController<GalleryActivityNew> screen = open("multy", "video", "fullscreen");
        screen.get().nextButton.performClick();
        String path = MediaStoreProvider.scanned.get(0);
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, "1000");
        // recreate() rebuilds the activity. The pending recording must survive the rebuild for the
        // result below to add the clip.
        screen.recreate();
        // onActivityResult is called directly with requestCode 2, the code the recording request
        // uses.
        screen.get().onActivityResult(2, Activity.RESULT_OK, null);
        assertEquals(List.of(path), paths(GalleryActivityNew.clips));
    }

    private static void touch(GalleryActivityNew activity, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        activity.clipGrid.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    @Test
    public void recordAsksTheCameraAndAddsALongEnoughClip() throws Exception {
        // A system package labelled "Camera" is installed so the capture intent can be aimed at
        // its package.
        PackageInfo camera = new PackageInfo();
        camera.packageName = "com.example.camera";
        camera.applicationInfo = new ApplicationInfo();
        camera.applicationInfo.packageName = camera.packageName;
        camera.applicationInfo.flags = ApplicationInfo.FLAG_SYSTEM;
        camera.applicationInfo.nonLocalizedLabel = "Camera";
        shadowOf(app.getPackageManager()).installPackage(camera);
        GalleryActivityNew activity = open("multy", "fullscreen");
        ShadowActivity screen = shadowOf(activity);

        activity.nextButton.performClick();
        ShadowActivity.IntentForResult request = screen.getNextStartedActivityForResult();
        // The request is VIDEO_CAPTURE for that package with requestCode 2, and its output extra
        // points at media row 0.
        assertEquals("android.media.action.VIDEO_CAPTURE", request.intent.getAction());
        assertEquals("com.example.camera", request.intent.getPackage());
        assertEquals(2, request.requestCode);
        assertEquals("content://media/external/file/0", request.intent.getParcelableExtra("output").toString());
        String path = MediaStoreProvider.scanned.get(0);
        assertTrue(path.endsWith(".mp4"));
        // 1000 ms meets the minimum, so the returned recording is added as one clip.
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, "1000");
        screen.receiveResult(request.intent, Activity.RESULT_OK, null);
        assertEquals(List.of(path), paths(GalleryActivityNew.clips));
        assertEquals(" 1 Clip", activity.clipCountText.getText().toString());

        activity.nextButton.performClick();
        request = screen.getNextStartedActivityForResult();
        path = MediaStoreProvider.scanned.get(1);
        // At 999 ms the clip is not added and an alert appears. Its positive button starts a new
        // VIDEO_CAPTURE request.
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, "999");
        screen.receiveResult(request.intent, Activity.RESULT_OK, null);
        assertEquals(1, GalleryActivityNew.clips.size());
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        request = screen.getNextStartedActivityForResult();
        assertEquals("android.media.action.VIDEO_CAPTURE", request.intent.getAction());

        // RESULT_CANCELED and any other code, here RESULT_FIRST_USER, each give their own toast
        // and add no clip.
        screen.receiveResult(request.intent, Activity.RESULT_CANCELED, null);
        assertEquals("Recording cancelled", ShadowToast.getTextOfLatestToast());
        activity.nextButton.performClick();
        screen.receiveResult(screen.getNextStartedActivityForResult().intent, Activity.RESULT_FIRST_USER, null);
        assertEquals("Recording failed", ShadowToast.getTextOfLatestToast());
    }
}
