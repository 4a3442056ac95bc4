/*
 * Once a native ad loads, inflates an ad_unified view with no parent, has the activity fill it
 * from the ad through populateAdView, and puts it in the given container.
 */
package rich.maxplayer.app.AppCont.inputgallary.gallery;

import android.widget.LinearLayout;

import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import rich.maxplayer.app.R;

class NativeAdLoadedListener implements UnifiedNativeAd.OnUnifiedNativeAdLoadedListener {
    final LinearLayout container;

    final GalleryActivityNew activity;

    NativeAdLoadedListener(GalleryActivityNew galleryActivityNew, LinearLayout linearLayout) {
        this.activity = galleryActivityNew;
        this.container = linearLayout;
    }

    @Override
    public void onUnifiedNativeAdLoaded(UnifiedNativeAd nativeAd) {
        UnifiedNativeAdView unifiedNativeAdView = (UnifiedNativeAdView) this.activity.getLayoutInflater().inflate(R.layout.ad_unified, null);
        this.activity.populateAdView(nativeAd, unifiedNativeAdView);
        // Clearing the container first means a later load replaces the ad on show instead of
        // adding a second one.
        this.container.removeAllViews();
        this.container.addView(unifiedNativeAdView);
    }
}
