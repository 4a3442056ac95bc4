/*
 * Runs the launch screen. It sets up an interstitial ad, runs a fetch task on first use, starts a
 * background service, asks for storage and system-settings write access, and shows a three-column
 * grid of apps. Each resume registers a NetworkChangeReceiver, and its onNetworkChange callback
 * drives loadDataOnConnect. That method either asks RemoteConfigLoader for lists or, offline,
 * rebuilds the grid from the "splash_json" preference. Loaded lists come back through
 * onConfigLoaded into the static AppUtils.items and AppUtils.pendingItems, which
 * SecondSplashActivity also uses. A click on the rys_med view opens SecondSplashActivity, finishes
 * this screen and shows the interstitial if it has loaded.
 */
package rich.maxplayer.app.SplashExit.activities;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rich.maxplayer.app.R;
import rich.maxplayer.app.AppCont.setting.CheckRecentRun;
import rich.maxplayer.app.SplashExit.Receiver.NetworkChangeReceiver;
import app.util.AppUtils;
import crypto.StringDecryptor;
import task.SplashFetchTask;
import adapter.AppListAdapter;
import model.AppItem;
import loader.RemoteConfigLoader;

public class FirstSplashActivity extends AppCompatActivity implements RemoteConfigLoader.ConfigCallback, View.OnClickListener, Animation.AnimationListener {

    /**
     * Request code that ties requestStoragePermissions to onRequestPermissionsResult; the result
     * switch handles storage answers only under this value.
     */
    private static final int EXTERNAL_STORAGE_PERMISSION_CODE = 111;

    private int launchState;
    private ImageView startButton;
    /**
     * Reset to 0 in every onCreate; it is public and static so SecondSplashActivity can read it.
     */
    public static int splashStep;
    private InterstitialAd interstitialAd;
    /**
     * Static, so both outlive this instance; checkAndFetchData reassigns prefs on every call, but
     * reassigns the editor only when the fetch task starts.
     */
    static SharedPreferences.Editor prefsEditor;
    static SharedPreferences prefs;
    String gmValue;
    private NetworkChangeReceiver networkReceiver;
    private RecyclerView appList;
    private AppListAdapter appAdapter;
    private RemoteConfigLoader configLoader;
    private Animation blinkAnimation;
    private ImageView animatedImage;
    /**
     * Offline fallback: parses the JSON cached under "splash_json" and, only when its "status" is
     * true, refreshes the two static links and shows the "data" apps. A missing or empty
     * preference does nothing.
     */
    private void loadCachedSplashData() {
        String storedData = AppUtils.getStringPref(this, "splash_json");
        if (!TextUtils.isEmpty(storedData)) {
            JSONObject jsonObject;
            try {
                jsonObject = new JSONObject(storedData);
                boolean status = jsonObject.getBoolean("status");
                if (status) {
                    // optString returns "" for a missing key, so an absent "ac_link" keeps the
                    // previous AppUtils.accountLink; "privacy_link" below works the same way.
                    if (jsonObject.optString("ac_link") != null && !TextUtils.isEmpty(jsonObject.optString("ac_link"))) {
                        AppUtils.accountLink = jsonObject.optString("ac_link");
                    }
                    if (jsonObject.optString("privacy_link") != null && !TextUtils.isEmpty(jsonObject.optString("privacy_link"))) {
                        AppUtils.privacyLink = jsonObject.optString("privacy_link");
                    }
                    // getJSONArray throws when "data" is missing; the catch then skips the grid
                    // but keeps any links already copied. An empty array also leaves the grid
                    // unchanged.
                    JSONArray dataArray = jsonObject.getJSONArray("data");
                    if (dataArray.length() != 0) {
                        ArrayList<AppItem> parsedItems = configLoader.parseApps(dataArray);
                        showAppList(parsedItems);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * Only configures the ad; loadAdRequest must run afterwards for it to fetch, and
     * showInterstitialIfReady displays it once loaded.
     */
    private void loadInterstitial(Context context) {
        interstitialAd = new InterstitialAd(context);
        interstitialAd.setAdUnitId(context.getResources().getString(R.string.admob_interstitial_id));
        interstitialAd.setAdListener(new FirstAdListener(this));
    }
    /**
     * Builds a new adapter on each call and clears the shared AppUtils.indexList before each
     * rebuild.
     */
    private void showAppList(ArrayList<AppItem> items) {
        appList.setVisibility(View.VISIBLE);
        AppUtils.indexList.clear();
        appAdapter = new AppListAdapter(this, items);
        appList.setAdapter(appAdapter);
    }
    /**
     * Adds the permission to the request list when it is not yet granted. Returns true below API
     * 23 or when already granted. For a missing permission it returns whether the system would
     * show a rationale, which is false on a first request or after "don't ask again".
     */
    private boolean addMissingPermission(List<String> permissions, String permission) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return true;

        if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
            permissions.add(permission);
            return shouldShowRequestPermissionRationale(permission);
        }
        return true;
    }
    // The "gm" preference makes the fetch task run only once.
    private void checkAndFetchData(String appName) {
        prefs = getSharedPreferences(getPackageName(), MODE_PRIVATE);
        gmValue = prefs.getString("gm", "");
        // First run: "gm" is absent, reads as "", and becomes "0". With network the task then
        // starts and "gm" becomes "1", so later launches skip it. Offline, "gm" stays "0" and the
        // next launch with network runs the task.
        if (launchState == 0 && gmValue.equals("")) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString("gm", "0");
            editor.commit();
            gmValue = prefs.getString("gm", "");
        }
        if (AppUtils.isNetworkConnected(this)) {
            try {
                if (gmValue.equals("0")) {
                    // The flag is written after execute, so if execute throws, the empty catch
                    // leaves "gm" at "0" and a later launch tries again.
                    new SplashFetchTask(getApplicationContext()).execute(new String[]{appName});
                    prefsEditor = prefs.edit();
                    prefsEditor.putString("gm", "1");
                    prefsEditor.commit();
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Collects the read and write external-storage permissions that are missing and asks for them
     * in one dialog; nothing is requested when both are already granted.
     */
    private void requestStoragePermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            List<String> denied = new ArrayList<>();
            List<String> permissions = new ArrayList<>();

            if (!addMissingPermission(permissions, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                denied.add("Read Storage");
            }
            if (!addMissingPermission(permissions, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                denied.add("Write Storage");
            }

            if (permissions.size() > 0) {
                requestPermissions(permissions.toArray(new String[permissions.size()]), EXTERNAL_STORAGE_PERMISSION_CODE);
            }
        }
    }
    final void loadAdRequest(){
        // The null check covers a call made before loadInterstitial has created the ad.
        if (interstitialAd != null) {
            interstitialAd.loadAd(new AdRequest.Builder().build());
        }
    }

    /**
     * Opens AppUtils.accountLink, which holds "ac_link". With no link, or no app able to handle the
     * URI, only a toast appears.
     */
    final void openExternalLink() {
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

    private void fetchPendingApps() {
        configLoader.fetch(this, StringDecryptor.decrypt("25A832136AEBCD365983A5D6694559B69285B17EBF323E13F703A7F1D79B0B954EE9DBA5687A19B1BBD2A5E3F78FEBAD"), true);
    }

    private void fetchAppsRetry() {
        configLoader.fetch(this, StringDecryptor.decrypt("25A832136AEBCD365983A5D6694559B69285B17EBF323E13F703A7F1D79B0B954EE9DBA5687A19B1BBD2A5E3F78FEBAD"), true);
    }
    /**
     * Does nothing until the ad has finished loading, so a tap before then skips the ad.
     */
    private void showInterstitialIfReady() {
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();
        }
    }
    /**
     * Null or empty results are replaced with a fresh empty list, so the shared AppUtils lists are
     * non-null after any callback. Main results (isPending false) are stored and shown at once;
     * pending results are only stored, and loadDataOnConnect checks them.
     */
    @Override
    public void onConfigLoaded(ArrayList<AppItem> items, boolean isPending) {
        if (!isPending) {
            if (items == null || items.size() <= 0) {
                items = new ArrayList<>();
                AppUtils.items = items;
            } else {
                AppUtils.items = items;
            }
            showAppList(AppUtils.items);
        } else {
            if (items == null || items.size() <= 0) {
                items = new ArrayList<>();
                AppUtils.pendingItems = items;
            } else {
                AppUtils.pendingItems = items;
            }
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 1020 is the code onClick uses for SecondSplashActivity. Either code finishes this
        // screen, and only on RESULT_OK.
        if (requestCode == 1020 && resultCode == RESULT_OK) {
            finish();
        } else if (requestCode == 1023 && resultCode == RESULT_OK) {
            finish();
        }
    }
    /**
     * The end of each blink restarts it, so it keeps running for the life of the screen.
     */
    @Override
    public void onAnimationEnd(Animation animation) {
        animatedImage.startAnimation(blinkAnimation);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
        animatedImage.startAnimation(blinkAnimation);
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    /**
     * Empty override: back does nothing on this screen.
     */
    @Override
    public void onBackPressed() {
    }
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.rys_med) {
            startActivityForResult( new Intent(this, SecondSplashActivity.class) , 1020);
            finish();
            showInterstitialIfReady();
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title and full-screen settings come before setContentView, because
        // requestWindowFeature must precede adding content.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN ,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.setContentView( R.layout.first_main_activity );
        // The ad is created before the load request, which would otherwise find a null ad.
        loadInterstitial(this);
        loadAdRequest();
        configLoader = new RemoteConfigLoader();
        checkAndFetchData(getResources().getString(R.string.app_name));
        // The reminder service re-arms its own alarm once it has run.
        startService(new Intent(this, CheckRecentRun.class));

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestStoragePermissions();
        }

        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.M){
            // When canWrite is false, this opens the system screen where the user grants
            // write-settings access to this package; setup continues without waiting for the
            // answer.
            if (!Settings.System.canWrite(this)) {
                if (!Settings.System.canWrite(this)) {
                    Intent permIntent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                    permIntent.setData(Uri.parse("package:" + getPackageName()));
                    startActivity(permIntent);
                }

            }
        }
        splashStep = 0;
        startButton=findViewById(R.id.rys_med);
        animatedImage=findViewById(R.id.start_imageview);
        appList=findViewById(R.id.app_row_list);
        appList.setHasFixedSize(true);
        TextView description=findViewById(R.id.txtAllApps);
        description.setTypeface(AppUtils.getBoldTypeface(this));
        // Three columns, scrolling vertically, not reversed.
        GridLayoutManager layoutManager= new GridLayoutManager(this,3,LinearLayoutManager.VERTICAL,false);
        appList.setLayoutManager(layoutManager);
        blinkAnimation = AnimationUtils.loadAnimation(getApplicationContext(),R.anim.blink);
        // This activity is the listener, so onAnimationEnd can restart the blink.
        blinkAnimation.setAnimationListener(this);
        animatedImage.startAnimation(blinkAnimation);
        animatedImage.setOnClickListener(new ImageClickListener(this));
    }
    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with the registration in onResume; each receiver is registered and removed once
        // per visible period.
        unregisterReceiver(networkReceiver);
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {


        switch (requestCode) {

            case EXTERNAL_STORAGE_PERMISSION_CODE:
                // Both permissions start as granted, and the real answers then overwrite them, so
                // a permission left out of the request (already granted) still counts as granted.
                // Example: only WRITE is requested and denied, giving WRITE = -1 and READ = 0, so
                // the toast shows and the screen finishes.
                Map<String, Integer> perms = new HashMap<>();
                perms.put(Manifest.permission.WRITE_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);
                perms.put(Manifest.permission.READ_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);
                for (int i = 0; i < permissions.length; i++) {
                    perms.put(permissions[i], grantResults[i]);
                }
                if (perms.get(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                        || perms.get(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        Toast.makeText(getApplicationContext(), "My App cannot run without Storage, Contacts, Microphone & Phone Permissions.\nRelaunch My App or allow permissions in Applications Settings", Toast.LENGTH_LONG).show();
                        finish();
                    }

                }

                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }

    }
    @Override
    protected void onResume() {
        super.onResume();
        // A new receiver is made on each resume. CONNECTIVITY_ACTION is a sticky broadcast, so
        // registering can deliver the current network state straight away.
        networkReceiver = new NetworkChangeReceiver(this);
        registerReceiver(networkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }
    /**
     * Online: requests the main list, requests pending lists only when none are stored, then shows
     * AppUtils.items if it is non-empty or requests the main list again. Offline: falls back to
     * the cached JSON. Lists that arrive later go through onConfigLoaded, which refreshes the
     * grid.
     */
    public void loadDataOnConnect(){
        if (AppUtils.isNetworkConnected(this)) {
            fetchAppsOnline();
            if (AppUtils.pendingItems.size() <= 0) {
                fetchPendingApps();
                fetchAppsRetry();
            }
            if (AppUtils.items.size() > 0) {
                showAppList(AppUtils.items);
            } else {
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
        loadDataOnConnect();
    }
}
