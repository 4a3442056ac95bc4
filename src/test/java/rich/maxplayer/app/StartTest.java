/*
 * The launcher class comes from the launch intent rather than being named in code, so the test
 * follows whatever the manifest declares. The main looper runs two seconds of paused-clock time
 * before the screen is read. Texts are then collected from visible views only, and the asserts run
 * after the picture is written.
 */
package rich.maxplayer.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;

import rich.maxplayer.app.SplashExit.activities.FirstSplashActivity;

/**
 * The start: launches the manifest's launcher activity as Android would, lets it settle,
 * prints the texts the screen shows and writes its picture to target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {

    @Test
    public void launcherOpensTheEntrySplash() throws Exception {
        // the blinking start image never stops: frames come as the clock moves on
        ShadowChoreographer.setPaused(true);
        Application app = RuntimeEnvironment.getApplication();
        // asSubclass throws ClassCastException if the launcher class is not an Activity.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity activity = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch)
                .setup().get();
        // Two seconds on the paused clock let posted work and animation frames run, so the screen
        // is laid out before it is read.
        ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
        View screen = activity.getWindow().getDecorView();
        printTexts(screen);
        // The bitmap takes the decor view's laid-out size, and createBitmap rejects a width or
        // height of 0.
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(picture));
        // The path is relative to the working directory, and the write fails if the target folder
        // does not exist.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        assertTrue(activity instanceof FirstSplashActivity);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rys_med).getVisibility());
    }

    /**
     * Walks the tree depth-first and stops at any view that is not VISIBLE, so texts inside gone
     * or invisible parents are skipped.
     */
    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
