/*
 * Listener for a native ad load. It keeps the activity, the ad, its container and a context, but
 * none of its callbacks here use them. Only onError acts: it writes the error message to the log
 * under the tag "fbnative". Load, click, impression and media-download events do nothing.
 */
package rich.maxplayer.app.SplashExit.activities;

import android.content.Context;
import android.util.Log;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;

/**
 * Native ad of the menu screen. Failures are only logged; the container stays empty.
 */
class NativeAdLoadListener implements NativeAdListener {
    final SecondSplashActivity activity;
    final NativeAd nativeAd;
    final NativeAdLayout nativeAdContainer;
    final Context context;

    NativeAdLoadListener(SecondSplashActivity activity, NativeAd nativeAd, NativeAdLayout nativeAdContainer, Context context) {
        this.activity = activity;
        this.nativeAd = nativeAd;
        this.nativeAdContainer = nativeAdContainer;
        this.context = context;
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        Log.i("fbnative", "onError: " + adError.getErrorMessage());
    }

    /**
     * Nothing is rendered on load, so this listener puts no content into nativeAdContainer.
     */
    @Override
    public void onAdLoaded(Ad ad) {
    }

    @Override
    public void onAdClicked(Ad ad) {
    }

    @Override
    public void onLoggingImpression(Ad ad) {
    }

    @Override
    public void onMediaDownloaded(Ad ad) {
    }
}
