/*
 * Gives the gallery screen a VideoLifecycleCallbacks instance for an ad's video controller,
 * holding the activity that created it.
 */
package rich.maxplayer.app.AppCont.inputgallary.gallery;

import com.google.android.gms.ads.VideoController;

/**
 * Overrides onVideoEnd() only to call the superclass version.
 */
class AdCallback extends VideoController.VideoLifecycleCallbacks {

    final GalleryActivityNew activity;

    AdCallback(GalleryActivityNew galleryActivityNew) {
        this.activity = galleryActivityNew;
    }

    @Override
    public void onVideoEnd() {
        super.onVideoEnd();
    }
}
