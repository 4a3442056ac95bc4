package rich.maxplayer.app.SplashExit.activities;

import com.google.android.gms.ads.AdListener;

/**
 * Loads the next interstitial once the shown one is closed.
 */
class SecondAdListener extends AdListener {
    final SecondSplashActivity activity;

    SecondAdListener(SecondSplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdClosed() {
        activity.requestInterstitialAd();
    }
}
