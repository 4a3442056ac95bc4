/*
 * Checks the menu screen SecondSplashActivity. tap() clicks a button and returns the intent it
 * started. The back path runs through a real ExitActivity whose result is fed back to the menu.
 * setUp resets the AppUtils statics, with an account link set and no privacy link, before the menu
 * is built, because the buttons read these fields when tapped.
 */
package rich.maxplayer.app.SplashExit.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import app.util.AppUtils;
import model.AppItem;
import rich.maxplayer.app.AppCont.inputgallary.gallery.GalleryActivityNew;
import rich.maxplayer.app.R;

@RunWith(RobolectricTestRunner.class)
public class SecondSplashActivityTest {
    private SecondSplashActivity menu;

    @Before
    public void setUp() {
        AppUtils.items = new ArrayList<>();
        AppUtils.pendingItems = new ArrayList<>();
        AppUtils.accountLink = "https://dev.example/apps";
        AppUtils.privacyLink = null;
        menu = Robolectric.buildActivity(SecondSplashActivity.class).setup().get();
    }

    private Intent tap(int id) {
        menu.findViewById(id).performClick();
        // The started intent is popped from the shadow, so each tap's intent can be read only
        // once.
        return shadowOf(menu).getNextStartedActivity();
    }

    private static String target(Intent intent) {
        return intent.getComponent().getClassName();
    }

    @Test
    public void eachMenuButtonOpensItsScreen() {
        Intent gallery = tap(R.id.menu_myapps);
        assertEquals(GalleryActivityNew.class.getName(), target(gallery));
        assertEquals("single", gallery.getStringExtra("flag"));
        assertEquals("video", gallery.getStringExtra("inputType"));
        assertEquals("fullscreen", gallery.getStringExtra("fullscreenmode"));

        // While items is empty, app_info opens accountLink; once items has an entry, it opens
        // AppDetailActivity instead.
        assertEquals(Uri.parse(AppUtils.accountLink), tap(R.id.app_info).getData());
        AppUtils.items.add(new AppItem());
        assertEquals(AppDetailActivity.class.getName(), target(tap(R.id.app_info)));

        assertEquals(MyCreationActivity.class.getName(), target(tap(R.id.allapps_imgbtn)));

        // With privacyLink null the button only shows a toast; once it is set, it opens
        // WebActivity.
        tap(R.id.menu_app_link);
        assertEquals("Please Check Internet Connection", ShadowToast.getTextOfLatestToast());
        AppUtils.privacyLink = "https://dev.example/privacy";
        assertEquals(WebActivity.class.getName(), target(tap(R.id.menu_app_link)));

        // The store link is built from the app's package id.
        assertEquals("market://details?id=rich.maxplayer.app", tap(R.id.menu_app_store).getDataString());

        // The share goes through a chooser. The inner intent's stream is a content URI from the
        // "rich.maxplayer.app.provider" authority.
        Intent share = tap(R.id.menu_share_app).getParcelableExtra(Intent.EXTRA_INTENT);
        Uri icon = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("rich.maxplayer.app.provider", icon.getAuthority());
    }

    @Test
    public void backAsksToExitAndOnlyTheConfirmClosesTheMenu() {
        // Exit first with No, then with Yes. Each back press starts ExitActivity for a result with
        // request code 3, and the menu finishes only after Yes.
        for (int button : new int[]{R.id.exit_no, R.id.exit_yes}) {
            menu.onBackPressed();
            ShadowActivity.IntentForResult request = shadowOf(menu).getNextStartedActivityForResult();
            assertEquals(3, request.requestCode);
            ExitActivity exit = Robolectric.buildActivity(ExitActivity.class, request.intent).setup().get();
            exit.findViewById(button).performClick();
            assertTrue(exit.isFinishing());
            // The exit screen's result code is passed back to the menu as if the system had
            // delivered it.
            shadowOf(menu).receiveResult(request.intent, shadowOf(exit).getResultCode(), null);
            assertEquals(button == R.id.exit_yes, menu.isFinishing());
        }
        // After the confirmation, the menu itself ends with RESULT_OK.
        assertEquals(Activity.RESULT_OK, shadowOf(menu).getResultCode());
    }
}
