// Stand-in for the Google Mobile Ads SDK class AdRequest (not the real SDK).
package com.google.android.gms.ads;

public final class AdRequest {

    public static final class Builder {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
