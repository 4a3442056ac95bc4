// Stand-in for the Facebook Audience Network SDK class NativeAd (not the real SDK).
package com.facebook.ads;

import android.content.Context;

public class NativeAd implements Ad {

    private NativeAdListener adListener;

    public NativeAd(Context context, String placementId) {
    }

    public void setAdListener(NativeAdListener adListener) {
        this.adListener = adListener;
    }

    // No ad is ever delivered: every load fails with "no fill".
    public void loadAd() {
        if (adListener != null) {
            adListener.onError(this, new AdError(1001, "No Fill"));
        }
    }
}
