/*
 * Tests MyCreationActivity, which lists the images in the "Video Player" folder on external
 * storage. Each test writes files with image(), opens the screen, and idles the main looper so the
 * list is loaded. It then taps views inside rows of the image_list RecyclerView, or checks the
 * static savedImagePaths list and the visibility of emptyLayout.
 */
package rich.maxplayer.app.SplashExit.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import rich.maxplayer.app.R;

@RunWith(RobolectricTestRunner.class)
public class MyCreationActivityTest {
    private final File folder = new File(Environment.getExternalStorageDirectory(), "Video Player");

    /**
     * Writes size zero bytes. mkdirs has no effect once the folder exists, so the helper can be
     * called repeatedly.
     */
    private File image(String name, int size) throws Exception {
        folder.mkdirs();
        File file = new File(folder, name);
        Files.write(file.toPath(), new byte[size]);
        return file;
    }

    private MyCreationActivity open() {
        MyCreationActivity activity = Robolectric.buildActivity(MyCreationActivity.class).setup().get();
        // Idling runs the loading and layout work the activity posted, so rows exist before a test
        // reads them.
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /**
     * index is a child position among the laid-out rows, and id picks a view inside that row.
     */
    private View row(MyCreationActivity activity, int index, int id) {
        RecyclerView list = activity.findViewById(R.id.image_list);
        return list.getChildAt(index).findViewById(id);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void eachImagePreviewsSharesAndSetsTheWallpaperAndBackCloses() throws Exception {
        File photo = image("photo.jpg", 2048);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // Encodes an 8×8 ARGB bitmap as PNG. Arrays.copyOf then pads the bytes with zeros up to
        // 2048.
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        // a real image, padded past the one-kilobyte floor, for the native decoder
        Files.write(photo.toPath(), Arrays.copyOf(png.toByteArray(), 2048));
        MyCreationActivity activity = open();
        // One listed image is enough to hide the empty layout.
        assertEquals(View.GONE, activity.emptyLayout.getVisibility());

        row(activity, 0, R.id.creation_image).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        // Sharing goes through a chooser: the started intent carries the real share intent as
        // EXTRA_INTENT, and that intent's EXTRA_STREAM is the file URI.
        row(activity, 0, R.id.creation_share).performClick();
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Uri.fromFile(photo), share.getParcelableExtra(Intent.EXTRA_STREAM));

        row(activity, 0, R.id.creation_wallpaper).performClick();
        // The shadow WallpaperManager keeps the system wallpaper bitmap, which is only non-null if
        // the native decoder read the image.
        assertNotNull(shadowOf(WallpaperManager.getInstance(activity)).getBitmap(WallpaperManager.FLAG_SYSTEM));
        assertEquals("Wallpaper Set", ShadowToast.getTextOfLatestToast());

        activity.findViewById(R.id.back_button).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void anEmptyFolderShowsTheEmptyLayoutWhoseAddGoesBack() {
        MyCreationActivity activity = open();
        assertEquals(View.VISIBLE, activity.emptyLayout.getVisibility());
        activity.findViewById(R.id.add_txt).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void onlyImagesOverOneKilobyteAreListedNewestNameFirst() throws Exception {
        // a, c and b are 2048 bytes and are listed. tiny.jpg at exactly 1024 bytes is left out, so
        // the size must be strictly greater than 1024. notes.txt is left out by its extension. The
        // rest are sorted by name in descending order: c.png, b.jpeg, a.jpg.
        image("a.jpg", 2048);
        image("c.png", 2048);
        image("b.jpeg", 2048);
        image("tiny.jpg", 1024);
        image("notes.txt", 2048);
        open();
        assertEquals(Arrays.asList(folder + "/c.png", folder + "/b.jpeg", folder + "/a.jpg"), MyCreationActivity.savedImagePaths);
    }

    @Test
    public void deleteAsksFirstNoKeepsTheImageYesRemovesIt() throws Exception {
        File photo = image("photo.jpg", 2048);
        MyCreationActivity activity = open();
        // The same row is deleted twice, first with No and then with Yes. No keeps the file; Yes
        // removes it, empties the list and shows the empty layout.
        for (int button : new int[]{DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_POSITIVE}) {
            row(activity, 0, R.id.creation_delete).performClick();
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals("Are you sure you want delete this?", shadowOf(dialog).getMessage().toString());
            dialog.getButton(button).performClick();
            // Idling runs the dismissal and the list update before the checks.
            ShadowLooper.idleMainLooper();
            assertFalse(dialog.isShowing());
            assertEquals(button == DialogInterface.BUTTON_NEGATIVE, photo.exists());
        }
        assertTrue(MyCreationActivity.savedImagePaths.isEmpty());
        assertEquals(View.VISIBLE, activity.emptyLayout.getVisibility());
    }
}
