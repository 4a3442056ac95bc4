package rich.maxplayer.app.AppCont.inputgallary.gallery;

/**
 * Overrides a() only to call the superclass version.
 */
class AdCallback extends com.google.android.gms.ads.l_2.a_2 {

    final GalleryActivityNew activity;

    AdCallback(GalleryActivityNew galleryActivityNew) {
        this.activity = galleryActivityNew;
    }

    @Override
    public void a() {
        super.a();
    }
}
