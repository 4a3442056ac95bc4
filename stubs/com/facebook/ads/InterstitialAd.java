// Stand-in for the Facebook Audience Network SDK class InterstitialAd (not the real SDK).
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd implements Ad {

    private InterstitialAdListener adListener;

    public InterstitialAd(Context context, String placementId) {
    }

    public void setAdListener(InterstitialAdListener adListener) {
        this.adListener = adListener;
    }

    // No ad is ever delivered: every load fails with "no fill".
    public void loadAd() {
        if (adListener != null) {
            adListener.onError(this, new AdError(1001, "No Fill"));
        }
    }

    public boolean isAdLoaded() {
        return false;
    }

    public void show() {
    }
}
