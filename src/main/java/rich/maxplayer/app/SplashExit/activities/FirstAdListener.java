package rich.maxplayer.app.SplashExit.activities;

import com.google.android.gms.ads.AdListener;

/**
 * Loads the next interstitial once the shown one is closed.
 */
class FirstAdListener extends AdListener {
    final FirstSplashActivity activity;

    FirstAdListener(FirstSplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdClosed() {
        activity.loadAdRequest();
    }
}
