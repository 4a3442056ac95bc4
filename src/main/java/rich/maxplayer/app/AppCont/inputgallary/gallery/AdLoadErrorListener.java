/*
 * Ad listener for the gallery screen whose only reaction is to log a failed ad load and its
 * numeric error code under the dsityadmobnative tag.
 */
package rich.maxplayer.app.AppCont.inputgallary.gallery;

import android.util.Log;

import com.google.android.gms.ads.AdListener;

class AdLoadErrorListener extends AdListener {

    final GalleryActivityNew activity;

    AdLoadErrorListener(GalleryActivityNew galleryActivityNew) {
        this.activity = galleryActivityNew;
    }

    @Override
    public void onAdFailedToLoad(int i) {
        Log.i("dsityadmobnative", "onAdFailedToLoad: " + i);
    }
}
