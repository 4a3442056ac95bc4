/*
 * Serves as the menu screen that FirstSplashActivity opens. onClick routes menu views to app
 * details or the account link, saved creations, a web page, the store, an icon share or the
 * gallery. Back opens ExitActivity, and an OK result from it closes this screen as well. A
 * connectivity receiver registered on each resume calls onNetworkChange, which loads a native ad
 * and fills the static AppUtils.items when it is empty, or reads cached JSON when offline. Loaded
 * lists only update the shared AppUtils lists; this screen draws no app grid.
 */
package rich.maxplayer.app.SplashExit.activities;

import android.annotation.SuppressLint;
import android.app.PictureInPictureParams;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rich.maxplayer.app.R;
import rich.maxplayer.app.AppCont.inputgallary.gallery.GalleryActivityNew;
import rich.maxplayer.app.SplashExit.Receiver.NetworkChangeReceiver;
import app.util.AppUtils;
import config.GalleryConfig;
import crypto.StringDecryptor;
import model.AppItem;
import loader.RemoteConfigLoader;

public class SecondSplashActivity extends AppCompatActivity implements View.OnClickListener, RemoteConfigLoader.ConfigCallback {
    private SharedPreferences appPrefs;
    private TextView listingTitle;
    private TextView allAppsLabel;
    private Uri shareUri;

    private InterstitialAd interstitialAd;
    private NetworkChangeReceiver networkReceiver;
    private RemoteConfigLoader configLoader;
    GalleryConfig galleryConfig;

    /**
     * Set to the newest instance in onCreate and read in onResume.
     */
    public static SecondSplashActivity instance ;
    private AppUtils appState;
    /**
     * With a cached "status" of true, refreshes the static account and privacy links. Status
     * false, bad JSON or a missing preference changes nothing, and a missing "data" array throws
     * only after the links are set.
     */
    private void loadCachedSplashData() {
        String cachedData = AppUtils.getStringPref(this, "splash_json");
        if (!TextUtils.isEmpty(cachedData)) {
            JSONObject jsonObject;
            try {
                jsonObject = new JSONObject(cachedData);
                boolean status = jsonObject.getBoolean("status");
                if (status) {
                    if (jsonObject.optString("ac_link") != null && !TextUtils.isEmpty(jsonObject.optString("ac_link"))) {
                        AppUtils.accountLink = jsonObject.optString("ac_link");
                    }
                    if (jsonObject.optString("privacy_link") != null && !TextUtils.isEmpty(jsonObject.optString("privacy_link"))) {
                        AppUtils.privacyLink = jsonObject.optString("privacy_link");
                    }
                    JSONArray dataArray = jsonObject.getJSONArray("data");
                    if (dataArray.length() != 0) {
                        ArrayList<AppItem> cachedItems = configLoader.parseApps(dataArray);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * Opens AppUtils.accountLink, the "ac_link" value, not "privacy_link".
     */
    private void openAccountLink() {
        try {
            if (AppUtils.accountLink != null && !AppUtils.accountLink.equals("")) {
                Uri uri = Uri.parse(AppUtils.accountLink);
                startActivity(new Intent(Intent.ACTION_VIEW, uri));
            } else {
                Toast.makeText(this, "Please Check Internet Connenction", Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            Toast.makeText(this, "Please Check Internet Connenction", Toast.LENGTH_LONG).show();
        }
    }
    private void fetchAppsOnline() {
        configLoader.fetch(this, StringDecryptor.decrypt("25A832136AEBCD365983A5D6694559B66DC82EB951419965E1E68BCDE0BB0E7D36A02632F98B90ADEAB3129227A8B57F"), false);
    }
    /**
     * Writes the launcher icon as a full-quality PNG to image.png in the external cache,
     * overwriting it each time, and shares it with the store listing text. Any failure while
     * writing is rethrown unchecked, so it is not handled here.
     */
    private void shareAppImage() {
        Bitmap icon = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);

        File file = new File(getExternalCacheDir()+"/image.png");
        try {
            FileOutputStream out = new FileOutputStream(file);
            try {
                icon.compress(Bitmap.CompressFormat.PNG, 100, out);
                out.flush();
            } finally {
                // close sits in finally so the stream is released even if compress or flush
                // throws.
                out.close();
            }
        } catch ( Exception other ) {
            throw new RuntimeException(other);
        }

        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("image/*");
        shareIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + getPackageName());

        // From API 23 a FileProvider content URI is used instead; its authority, the package name
        // plus ".provider", must match a provider declared in the manifest.
        if(Build.VERSION.SDK_INT<Build.VERSION_CODES.M) {
            shareUri = Uri.fromFile(file);
        } else {
            shareUri = FileProvider.getUriForFile(this, getPackageName() + ".provider", file);
        }
        shareIntent.putExtra(Intent.EXTRA_STREAM, shareUri);
        startActivity(Intent.createChooser(shareIntent, "Share Image using"));
    }
    /**
     * Builds the native ad from the facebook_native_id string. The listener receives the ad, the
     * target layout and the context, and loadAd starts the request.
     */
    public void loadNativeAd(final Context context, final NativeAdLayout nativeAdContainer) {
        NativeAd nativeAd = new NativeAd(this, getString(R.string.facebook_native_id));
        nativeAd.setAdListener(new NativeAdLoadListener(this, nativeAd, nativeAdContainer, context));
        nativeAd.loadAd();
    }
    /**
     * Replaces null or empty results with a new empty list and stores them by isPending; unlike
     * FirstSplashActivity, it shows nothing.
     */
    @Override
    public void onConfigLoaded(ArrayList<AppItem> items, boolean isPending) {
        if (!isPending) {
            if (items != null) {
                if (items.size() > 0) {
                    AppUtils.items = items;
                    return;
                }
            }
            AppUtils.items = new ArrayList<>();
            return;
        }
        if (items != null) {
            if (items.size() > 0) {
                AppUtils.pendingItems = items;
                return;
            }
        }
        AppUtils.pendingItems = new ArrayList<>();
    }
    @Override
    public boolean enterPictureInPictureMode(PictureInPictureParams params) {
        return super.enterPictureInPictureMode(params);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult( requestCode , resultCode , data );
        // Code 3 comes from onBackPressed: when ExitActivity returns OK, this screen passes
        // RESULT_OK to its own caller and finishes.
        if (resultCode == RESULT_OK && requestCode == 3){
            setResult(RESULT_OK);
            finish();
        }

    }
    @Override
    public void onBackPressed() {
        // Back never closes this screen directly; it always goes through ExitActivity.
        startActivityForResult(new Intent(this, ExitActivity.class), 3);
    }

    @SuppressLint("WrongConstant")
    @Override
    public void onClick(View view) {
        Intent newIntent;
        // Branches that set newIntent break to the shared startActivity at the end; the others do
        // all their work and return.
        switch (view.getId()) {
            case R.id.app_info:
                // A non-empty app list opens the detail screen; otherwise the account link is
                // opened instead.
                if (AppUtils.items.size() > 0) {
                    newIntent = new Intent(this, AppDetailActivity.class);

                } else {
                    openAccountLink();
                    return;
                }
                break;
            case R.id.allapps_imgbtn:
                newIntent = new Intent(this, MyCreationActivity.class);

                break;
            case R.id.menu_app_link:
                // Needs network and a non-null AppUtils.privacyLink; an empty string still passes.
                if (AppUtils.isNetworkConnected(this) && AppUtils.privacyLink != null) {
                    newIntent = new Intent(this, WebActivity.class);

                } else {
                    Toast.makeText(getApplicationContext(), "Please Check Internet Connection", Toast.LENGTH_SHORT).show();
                    return;
                }
                break;
            case R.id.menu_app_store:
                openPlayStore();
                return;
            case R.id.menu_share_app:
                shareAppImage();
                return;
            case R.id.menu_myapps:
                // Sets the static flag on the AppUtils class in the service package, not
                // app.util.AppUtils, before the gallery starts.
                rich.maxplayer.app.AppCont.service.AppUtils.backgroundFlag = true;
                Intent intent = new Intent(this, GalleryActivityNew.class);
                // The gallery options come from the GalleryConfig built in onCreate.
                intent.putExtra("flag", galleryConfig.getFlag());

                intent.putExtra("inputType", galleryConfig.getInputType());

                intent.putExtra("fullscreenmode", "fullscreen");
                startActivity(intent);
                // The interstitial, if loaded, is shown after the gallery has been started.
                showInterstitialIfReady();
                return;
            default:
                return;
        }
        startActivity(newIntent);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN , WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // galleryConfig is created here, before any click can read it.
        galleryConfig = GalleryConfig.fromContext(this);
        instance = this;
        super.setContentView( R.layout.second_main_screen );
        appPrefs = getSharedPreferences("rich.maxplayer.app", MODE_PRIVATE);
        configLoader = new RemoteConfigLoader();
        appState = AppUtils.getInstance(this);
        int currentStep = FirstSplashActivity.splashStep;
        // Configures the ad first and then loads it; requestInterstitialAd ignores a null ad.
        loadInterstitialAd();
        requestInterstitialAd();
        listingTitle = findViewById(R.id.txtListApp);
        listingTitle.setTypeface(AppUtils.getBoldTypeface(this));
        allAppsLabel = findViewById(R.id.txtAllApps);
        allAppsLabel.setTypeface(AppUtils.getBoldTypeface(this));
    }
    @Override
    protected void onPause() {
        super.onPause();
        unregisterReceiver(networkReceiver);
    }
    @SuppressLint("WrongConstant")
    @Override
    protected void onResume() {
        // The orientation is applied before super.onResume.
        // instance is set in onCreate, which always runs before the first onResume.
        instance.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        super.onResume();
        // A new receiver is registered on each resume and removed in onPause, so network callbacks
        // arrive only while the screen is visible.
        networkReceiver = new NetworkChangeReceiver(this);
        registerReceiver(networkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }
    public void openPlayStore() {
        Uri uri = Uri.parse("market://details?id=" + getPackageName());
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        try {
            startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "Please Check Internet Connenction", Toast.LENGTH_LONG).show();
        }
    }
    public void loadInterstitialAd() {
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getResources().getString(R.string.admob_interstitial_id));
        interstitialAd.setAdListener(new SecondAdListener(this));
    }
    public void requestInterstitialAd(){
        if (this.interstitialAd != null) {
            this.interstitialAd.loadAd(new AdRequest.Builder().build());
        }
    }
    /**
     * Online: requests the native ad every time, and the main list only when AppUtils.items is
     * empty. Offline: reads the cached JSON instead.
     */
    public void showNativeAd() {
        if (AppUtils.isNetworkConnected(this)) {
            this.loadNativeAd(this, findViewById(R.id.fbNAdContainer));
            if (AppUtils.items.size() <= 0) {
                fetchAppsOnline();
            }
        } else {
            loadCachedSplashData();
        }
    }
    /**
     * Called by NetworkChangeReceiver on every connectivity change.
     */
    public void onNetworkChange() {
        showNativeAd();
    }
    public void showInterstitialIfReady() {
        if (this.interstitialAd != null && this.interstitialAd.isLoaded()) {
            this.interstitialAd.show();
        }
    }
}
