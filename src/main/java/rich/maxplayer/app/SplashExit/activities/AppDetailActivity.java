/*
 * Shows AppUtils.items in a three-column grid. onCreate sets the grid up, and each call to
 * onNetworkChange attaches a new AppListAdapter. A connectivity receiver exists only between
 * onResume and onPause.
 */
package rich.maxplayer.app.SplashExit.activities;

import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import adapter.AppListAdapter;
import app.util.AppUtils;
import rich.maxplayer.app.R;
import rich.maxplayer.app.SplashExit.Receiver.NetworkChangeReceiver;

/**
 * Grid of the listed apps (AppUtils.items), opened from the menu's info button.
 */
public class AppDetailActivity extends AppCompatActivity {
    /**
     * A new receiver is built in each onResume. onPause unregisters it, so onPause depends on
     * onResume having set this field first.
     */
    private NetworkChangeReceiver networkReceiver;
    private RecyclerView appList;

    /**
     * Lists AppUtils.items again, since a fetch may have replaced the list.
     */
    public void onNetworkChange() {
        appList.setAdapter(new AppListAdapter(this, AppUtils.items));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_detail);
        appList = findViewById(R.id.detail_app_list);
        appList.setLayoutManager(new GridLayoutManager(this, 3));
        // The first fill goes through the same method as later refreshes, so both build the
        // adapter the same way.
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
        networkReceiver = new NetworkChangeReceiver(this);
        // CONNECTIVITY_ACTION broadcasts reach this receiver only until the matching
        // unregisterReceiver call in onPause.
        registerReceiver(networkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }
}
