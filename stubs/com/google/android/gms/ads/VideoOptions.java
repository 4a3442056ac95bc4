// Stand-in for the Google Mobile Ads SDK class VideoOptions (not the real SDK).
package com.google.android.gms.ads;

public final class VideoOptions {

    public static final class Builder {

        public VideoOptions build() {
            return new VideoOptions();
        }
    }
}
