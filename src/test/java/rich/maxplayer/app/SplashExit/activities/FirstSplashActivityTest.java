/*
 * Drives FirstSplashActivity through its launch, permission, button and connectivity paths.
 * AsyncTask work goes to a paused executor and the choreographer is paused, so nothing fetched
 * reaches the grid until settle() runs the queued work and steps the main looper. The AppUtils
 * static fields (items, pendingItems, accountLink, privacyLink) are shared with the activity and
 * reset before each test. Offline tests fill the grid from the "splash_json" preference. One test
 * serves the same JSON from a local HttpServer through RemoteConfigLoader.
 */
package rich.maxplayer.app.SplashExit.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AppOpsManager;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Process;
import android.provider.Settings;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import app.util.AppUtils;
import loader.RemoteConfigLoader;
import rich.maxplayer.app.AppCont.setting.CheckRecentRun;
import rich.maxplayer.app.R;

@RunWith(RobolectricTestRunner.class)
public class FirstSplashActivityTest {
    /**
     * status is the only "true" in this text and the data array holds two entries with empty
     * icons. Other tests build failing variants by replacing parts of the string.
     */
    private static final String JSON = "{\"status\":true,\"ac_link\":\"https://dev.example/apps\",\"privacy_link\":\"https://dev.example/privacy\","
            + "\"data\":[{\"name\":\"One\",\"icon\":\"\",\"link\":\"https://dev.example/one\"},{\"name\":\"Two\",\"icon\":\"\",\"link\":\"https://dev.example/two\"}]}";
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Tasks given to this executor wait until runAll is called, so a test can check the screen
     * before and after background work.
     */
    private final PausedExecutorService background = new PausedExecutorService();

    @Before
    public void setUp() {
        // the blinking start image never stops: frames come only as the clock moves on
        ShadowChoreographer.setPaused(true);
        // Routes AsyncTask execution to the paused executor.
        ShadowPausedAsyncTask.overrideExecutor(background);
        // The activity reads and fills these statics, so values left by one test would change what
        // the next one shows.
        AppUtils.items = new ArrayList<>();
        AppUtils.pendingItems = new ArrayList<>();
        AppUtils.accountLink = null;
        AppUtils.privacyLink = null;
    }

    private FirstSplashActivity launch() {
        // Uses the package's launcher intent, as the system would on a home-screen tap.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return Robolectric.buildActivity(FirstSplashActivity.class, launch).setup().get();
    }

    // Background work first, then a few frames: each layout waits for the next frame.
    private void settle() {
        background.runAll();
        // Five steps of 50 ms move the clock by 250 ms, which gives posted results the frames they
        // need to bind and lay out the grid.
        for (int frame = 0; frame < 5; frame++) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        }
    }

    private RecyclerView grid(FirstSplashActivity activity) {
        return activity.findViewById(R.id.app_row_list);
    }

    @Test
    public void entrySplashBlinksAsksForStorageAndStartsTheMenu() {
        FirstSplashActivity activity = launch();
        // At launch the start image has an animation attached, storage is requested with code 111,
        // and CheckRecentRun is started.
        assertNotNull(activity.findViewById(R.id.start_imageview).getAnimation());
        assertEquals(111, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertEquals(CheckRecentRun.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

        // Back on this screen does nothing, so the activity stays open.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());

        // With no accountLink a tap shows a toast; once a link is set, the same tap starts an
        // activity whose data is that link.
        activity.findViewById(R.id.start_imageview).performClick();
        assertEquals("Please Check Internet Connenction", ShadowToast.getTextOfLatestToast());
        AppUtils.accountLink = "https://dev.example/apps";
        activity.findViewById(R.id.start_imageview).performClick();
        assertEquals(AppUtils.accountLink, shadowOf(activity).getNextStartedActivity().getDataString());

        // rys_med opens SecondSplashActivity and finishes this screen.
        activity.findViewById(R.id.rys_med).performClick();
        assertEquals(SecondSplashActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void withoutTheWriteSettingsGrantTheLaunchOpensItsSettingsScreen() {
        // Marking the WRITE_SETTINGS app-op as errored makes the grant look missing. The launch
        // then opens the manage-write-settings screen for this package's URI.
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ERRORED);
        Intent settings = shadowOf(launch()).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, settings.getAction());
        assertEquals("package:" + app.getPackageName(), settings.getDataString());
    }

    @Test
    public void refusedStorageToastsAndCloses() {
        FirstSplashActivity activity = launch();
        // When both storage permissions are denied for request 111, the screen shows a toast and
        // finishes.
        activity.onRequestPermissionsResult(111, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("My App cannot run without Storage"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void onlineTheFetchesRunInTheBackgroundAndFailQuietlyOnTheHiddenAddresses() {
        FirstSplashActivity activity = launch();
        // The shadow network counts as connected by default, so the broadcast queues the fetches.
        // After 100 ms on the main looper alone, the grid is still hidden because nothing in the
        // background has run.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertEquals(View.GONE, grid(activity).getVisibility());

        // Once the queued work has run, the grid shows but stays empty and both item lists stay
        // empty: the fetches added nothing.
        settle();
        assertEquals(View.VISIBLE, grid(activity).getVisibility());
        assertEquals(0, grid(activity).getAdapter().getItemCount());
        assertTrue(AppUtils.items.isEmpty() && AppUtils.pendingItems.isEmpty());
    }

    @Test
    public void offlineTheGridComesFromTheStoredJsonAndACellOpensItsLink() {
        // With no active network, the broadcast leads to the stored JSON being read instead of a
        // fetch.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        AppUtils.putStringPref(app, "splash_json", JSON);
        FirstSplashActivity activity = launch();
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        settle();

        assertEquals(2, grid(activity).getAdapter().getItemCount());
        assertEquals("https://dev.example/apps", AppUtils.accountLink);
        assertEquals("https://dev.example/privacy", AppUtils.privacyLink);
        // Child 1 is the second cell, so its tap opens the second entry's link.
        grid(activity).getChildAt(1).performClick();
        assertEquals("https://dev.example/two", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void aStoredJsonWithStatusFalseOrNoDataLeavesTheGridHidden() {
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        // The first variant sets status to false. The second uses a greedy regex that spans from
        // the first '[' to the last ']', which empties the whole data array. Each variant gets a
        // fresh activity.
        for (String json : new String[]{JSON.replace("true", "false"), JSON.replaceAll("\\[.*\\]", "[]")}) {
            AppUtils.putStringPref(app, "splash_json", json);
            FirstSplashActivity activity = launch();
            app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            settle();
            assertEquals(View.GONE, grid(activity).getVisibility());
        }
    }

    @Test
    public void fetchFromAReachableAddressFillsTheGridKeepsTheLinksAndStoresTheJson() throws Exception {
        // Port 0 lets the system pick a free port, and backlog 0 takes the default.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            byte[] body = JSON.getBytes("UTF-8");
            // The exact body length is sent as the content length, and close ends the exchange
            // after the write.
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        try {
            FirstSplashActivity activity = launch();
            // The fetch is called directly against the local server. settle() then runs whatever
            // it queued on the paused executor and the main looper.
            new RemoteConfigLoader().fetch(activity, "http://127.0.0.1:" + server.getAddress().getPort() + "/", false);
            settle();
            assertEquals(2, grid(activity).getAdapter().getItemCount());
            assertEquals("https://dev.example/apps", AppUtils.accountLink);
            assertEquals("https://dev.example/privacy", AppUtils.privacyLink);
            // The response text is stored unchanged under "splash_json", the key the offline tests
            // read from.
            assertEquals(JSON, AppUtils.getStringPref(app, "splash_json"));
        } finally {
            // A delay of 0 stops the server without waiting for open exchanges.
            server.stop(0);
        }
    }
}
