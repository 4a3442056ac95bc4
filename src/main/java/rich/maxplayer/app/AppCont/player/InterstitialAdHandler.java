/*
 * Handles the Audience Network interstitial the activity loads. On success it closes the ad
 * progress dialog and shows the ad; on error it logs and closes the dialog after a delay. Only
 * onAdLoaded and onError act; the other callbacks are empty.
 */
package rich.maxplayer.app.AppCont.player;

import android.os.Handler;
import android.util.Log;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;

class InterstitialAdHandler implements InterstitialAdListener {
    final MainActivity activity;

    InterstitialAdHandler(MainActivity activity) {
        this.activity = activity;
    }

    @Override // com.facebook.ads.AdListener
    public void onAdLoaded(Ad ad) {
        // isAdLoaded is checked again before show(); interstitialShown records that the ad was put
        // up.
        if (activity.interstitialAd != null && activity.interstitialAd.isAdLoaded()) {
            activity.adProgressDialog.dismiss();
            activity.interstitialAd.show();
            activity.interstitialShown = true;
        }
    }

    @Override // com.facebook.ads.AdListener
    public void onError(Ad ad, AdError adError) {
        Log.i("hr", "onError:n " + adError.getErrorCode() + " " + adError.getErrorMessage());
        // The dialog closes 2000 ms later through AdDismissTask; the new Handler posts to the
        // looper of the thread running this callback.
        new Handler().postDelayed(new AdDismissTask(this), 2000L);
    }

    @Override // com.facebook.ads.AdListener
    public void onAdClicked(Ad ad) {
    }

    @Override // com.facebook.ads.InterstitialAdListener
    public void onInterstitialDisplayed(Ad ad) {
    }

    @Override // com.facebook.ads.InterstitialAdListener
    public void onInterstitialDismissed(Ad ad) {
    }

    @Override // com.facebook.ads.AdListener
    public void onLoggingImpression(Ad ad) {
    }
}
