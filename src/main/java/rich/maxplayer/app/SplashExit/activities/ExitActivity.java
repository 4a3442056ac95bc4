/*
 * Exit confirmation screen that shows AppUtils.pendingItems in a three-column grid. The yes and no
 * buttons both route to this activity's onClick. A connectivity receiver is registered in onResume
 * and unregistered in onPause, and onNetworkChange rebuilds the adapter from the current pending
 * list.
 */
package rich.maxplayer.app.SplashExit.activities;

import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import adapter.AppListAdapter;
import app.util.AppUtils;
import rich.maxplayer.app.R;
import rich.maxplayer.app.SplashExit.Receiver.NetworkChangeReceiver;

/**
 * Asks before leaving the app and lists AppUtils.pendingItems. Yes returns RESULT_OK to the menu,
 * which then closes; No only closes this screen.
 */
public class ExitActivity extends AppCompatActivity implements View.OnClickListener {
    private NetworkChangeReceiver networkReceiver;
    private RecyclerView appList;

    /**
     * Lists AppUtils.pendingItems again, since the splash fetches may have replaced the list.
     */
    public void onNetworkChange() {
        appList.setAdapter(new AppListAdapter(this, AppUtils.pendingItems));
    }

    @Override
    public void onClick(View view) {
        // Only exit_yes sets a result. Any other view, such as exit_no, finishes with the default
        // RESULT_CANCELED, so the caller stays open.
        if (view.getId() == R.id.exit_yes) {
            setResult(RESULT_OK);
        }
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.exit_screen);
        appList = findViewById(R.id.exit_app_list);
        appList.setLayoutManager(new GridLayoutManager(this, 3));
        findViewById(R.id.exit_yes).setOnClickListener(this);
        findViewById(R.id.exit_no).setOnClickListener(this);
        // The first fill uses the same refresh path as later network changes, after both buttons
        // are wired.
        onNetworkChange();
    }

    @Override
    protected void onPause() {
        super.onPause();
        unregisterReceiver(networkReceiver);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A fresh receiver is built on every resume because onPause unregistered the previous one.
        networkReceiver = new NetworkChangeReceiver(this);
        registerReceiver(networkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }
}
