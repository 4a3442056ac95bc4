/*
 * Lets the user pick videos: it lists the device's video folders from MediaStore in one
 * RecyclerView, and queryVideos fills that same list with a two-span grid of every video or image,
 * newest first. It can also launch the camera; after a recording of at least one second, "multy"
 * mode appends the clip to the static clips list, shown in a grid with a running count and capped
 * at 10, while "single" mode calls onSingleSelect. onCreate fixes the call order: window flags
 * before setContentView, then bindViews before readIntentExtras and the spinner and grid setup,
 * since those read the bound views and spinner entries. Static fields such as instance, clips,
 * layoutMode and the screen-mode flags are shared with the listener classes and outlive one
 * activity, so onCreate clears the lists and resets layoutMode. populateAdView fills an ad view
 * from a loaded native ad.
 */
package rich.maxplayer.app.AppCont.inputgallary.gallery;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import rich.maxplayer.app.AppCont.inputgallary.dynamicgrid.DynamicGridView;
import rich.maxplayer.app.AppCont.service.AppUtils;
import rich.maxplayer.app.AppCont.setting.AppPreferences;
import rich.maxplayer.app.R;

public class GalleryActivityNew extends Activity
{
    /**
     * Static and set by onCreate from the "fullscreenmode" extra: "fullscreen" sets isFullscreen
     * and any other value sets isWindowMode; onCreate never clears either, only onBackPressed in
     * mode 1 does.
     */
    public static boolean isFullscreen;
    public static boolean isWindowMode;
    public static int popupCount;
    public static int defaultservStartMarker;
    public static int servStartMarker;
    public static int serv2StartMarker;
    public static int serv3StartMarker;
    public static int layoutMode = 2;

    /**
     * Set in onCreate to the most recently created activity, so other classes reach whichever
     * instance was built last.
     */
    public static GalleryActivityNew instance;
    public static boolean serv2SlotFree;
    public static boolean serv3SlotFree;
    public static AppPreferences appSettings;
    public static String lastSelectedPath;

    public static ArrayList<String>      pendingPaths = new ArrayList<>();
    /**
     * Picked clips, shared by the clip grid's adapter and this activity; static, so onCreate
     * clears it, and addClip caps it at 10 entries.
     */
    public static ArrayList<GalleryItem> clips        = new ArrayList<>();

    public static boolean servSlotFree = true;

    public File   mediaDir;
    Button    doneButton;
    public PickedImagesAdapter clipAdapter;
    public DynamicGridView     clipGrid;
    public RecyclerView           videoList;
    public GalleryAdapter      videoAdapter;
    public BucketAdapter     bucketAdapter;
    ArrayList<ClipItem> videoItems;
    /**
     * Last MediaStore cursor, reused by queryVideos and loadBuckets; loadBuckets closes it when
     * done.
     */
    public Cursor cursor;
    public Spinner           folderSpinner;
    public LinearLayout      folderLayout;
    public FolderSpinnerAdapter folderAdapter;
    public RelativeLayout bottomBar;
    RelativeLayout           bottomLayout;
    public TextView      clipCountText;
    public TextView      titleText;
    public Button        nextButton;
    public Button        backButton;
    Button    pickButton;
    public int    selectedIndex   = 0;
    public List<String> spinnerItems = new ArrayList<>();
    /**
     * Sum in milliseconds of recorded clip durations: onActivityResult adds each recording's
     * length and removeClip subtracts the removed clip's.
     */
    public long         totalDuration  = 0;
    /**
     * Position in clips that removeClip shifts or resets to 0 so it stays in range after a
     * removal.
     */
    int  currentIndex    = 0;
    public int  columnCount = 2;
    /**
     * File Uri the camera is told to write to; kept in the saved state so onActivityResult can
     * still read it after the activity is rebuilt.
     */
    public Uri    videoUri;
    public String inputType;
    /**
     * "single" or "multy", from the "flag" extra with "single" as the default; it decides the
     * bottom bar's visibility and what handleSelection does with a recording.
     */
    public String selectionFlag;
    public String videoPath;
    public String outputPath;
    String fullscreenMode;
    int         bottomBarState    = 0;


    /**
     * Collects the DATA path of every row except those ending in ".flv" into unselected ClipItems,
     * then replaces the list's layout manager with a two-span grid and its adapter with a new
     * GalleryAdapter; an empty cursor only shows a toast and leaves the list as it was.
     */
    @SuppressLint("WrongConstant")
    private void loadVideoItems(Cursor cursor, String folderName, int bucketId) {
        if (cursor.getCount() > 0)
        {

            videoItems = new ArrayList<>();
            for (int i = 0; i < cursor.getCount(); ++i)
            {
                cursor.moveToPosition(i);
                int dataColumn = cursor.getColumnIndex(MediaStore.Video.Media.DATA);
                // The suffix test is case-sensitive: "/m/a.flv" is skipped, while "/m/a.FLV" and
                // "/m/b.mp4" are kept.
                if (!cursor.getString(dataColumn).toString().endsWith(".flv")) {
                    videoItems.add(new ClipItem(cursor.getString(dataColumn).toString(), false));
                }
            }
            Log.e("getSpanSize","inside if");

            GridLayoutManager layoutManager = new GridLayoutManager(this,2);

           layoutManager.setSpanSizeLookup(new GallerySpanSizeLookup(this));
           videoList.setLayoutManager(layoutManager);
            // folderName and bucketId are passed through to the adapter; they play no part in
            // which rows were read.
            videoAdapter = new GalleryAdapter(this, 0, videoItems, false, BucketAdapter.instance, folderName, bucketId);
            videoList.setAdapter(videoAdapter);
        }
        else
        {
            Toast.makeText(this, getResources().getString(R.string.no_videos_or_photos_found), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Copies a loaded native ad into the ad view's asset views. Video content shows the media view
     * and hides the image; otherwise the image view shows the ad's first image. Missing optional
     * assets are hidden: the icon with GONE, and the price, store, rating and advertiser with
     * INVISIBLE so their space stays.
     */
    void populateAdView(UnifiedNativeAd nativeAd, UnifiedNativeAdView unifiedNativeAdView) {
        VideoController vc = nativeAd.getVideoController();

        vc.setVideoLifecycleCallbacks(new AdCallback(this));
        MediaView mediaView = unifiedNativeAdView.findViewById(R.id.ad_media);
        ImageView mainImageView = unifiedNativeAdView.findViewById(R.id.ad_image);

        if (vc.hasVideoContent())
        {
            unifiedNativeAdView.setMediaView(mediaView);
            mainImageView.setVisibility(View.GONE);

        } else {
            unifiedNativeAdView.setImageView(mainImageView);
            mediaView.setVisibility(View.GONE);
            List<NativeAd.Image> images = nativeAd.getImages();
            // Without video content, the ad is expected to carry at least one image.
            mainImageView.setImageDrawable(images.get(0).getDrawable());
        }
        unifiedNativeAdView.setHeadlineView(unifiedNativeAdView.findViewById(R.id.ad_headline));
        unifiedNativeAdView.setBodyView(unifiedNativeAdView.findViewById(R.id.ad_body));
        unifiedNativeAdView.setCallToActionView(unifiedNativeAdView.findViewById(R.id.ad_call_to_action));
        unifiedNativeAdView.setIconView(unifiedNativeAdView.findViewById(R.id.ad_icon));
        unifiedNativeAdView.setPriceView(unifiedNativeAdView.findViewById(R.id.ad_price));
        unifiedNativeAdView.setStarRatingView(unifiedNativeAdView.findViewById(R.id.ad_stars));
        unifiedNativeAdView.setStoreView(unifiedNativeAdView.findViewById(R.id.ad_store));
        unifiedNativeAdView.setAdvertiserView(unifiedNativeAdView.findViewById(R.id.ad_advertiser));

        ((TextView) unifiedNativeAdView.getHeadlineView()).setText(nativeAd.getHeadline());

        ((TextView) unifiedNativeAdView.getBodyView()).setText(nativeAd.getBody());
        ((Button) unifiedNativeAdView.getCallToActionView()).setText(nativeAd.getCallToAction());
        if (nativeAd.getIcon() == null) {
            unifiedNativeAdView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) unifiedNativeAdView.getIconView()).setImageDrawable(
                    nativeAd.getIcon().getDrawable());
            unifiedNativeAdView.getIconView().setVisibility(View.VISIBLE);
        }

        if (nativeAd.getPrice() == null) {
            unifiedNativeAdView.getPriceView().setVisibility(View.INVISIBLE);
        } else {
            unifiedNativeAdView.getPriceView().setVisibility(View.VISIBLE);
            ((TextView) unifiedNativeAdView.getPriceView()).setText(nativeAd.getPrice());
        }
        if (nativeAd.getStore() == null) {
            unifiedNativeAdView.getStoreView().setVisibility(View.INVISIBLE);
        } else {
            unifiedNativeAdView.getStoreView().setVisibility(View.VISIBLE);
            ((TextView) unifiedNativeAdView.getStoreView()).setText(nativeAd.getStore());
        }
        if (nativeAd.getStarRating() == null) {
            unifiedNativeAdView.getStarRatingView().setVisibility(View.INVISIBLE);
        } else {
            ((RatingBar) unifiedNativeAdView.getStarRatingView())
                    .setRating(nativeAd.getStarRating().floatValue());
            unifiedNativeAdView.getStarRatingView().setVisibility(View.VISIBLE);
        }
        if (nativeAd.getAdvertiser() == null) {
            unifiedNativeAdView.getAdvertiserView().setVisibility(View.INVISIBLE);
        } else {
            ((TextView) unifiedNativeAdView.getAdvertiserView()).setText(nativeAd.getAdvertiser());
            unifiedNativeAdView.getAdvertiserView().setVisibility(View.VISIBLE);
        }
        // Attached only after every asset view is assigned and filled, the order the Mobile Ads
        // SDK expects.
        unifiedNativeAdView.setNativeAd(nativeAd);
    }
    /**
     * Queries the video table when inputType is "video" and the images table otherwise, newest
     * DATE_TAKEN first with no row filter, then hands the cursor to loadVideoItems; a null
     * inputType or any failure lands in the catch and leaves the list unchanged.
     */
    void queryVideos(String folderName, int bucketId) {
        try {
            Uri contentUri = inputType.equals("video") ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI : MediaStore.Images.Media.EXTERNAL_CONTENT_URI;

            // Video.Media.DATA and _ID are the shared MediaStore column names, so this projection
            // also fits the images table.
            String[] projection = {MediaStore.Video.Media.DATA, MediaStore.Video.Media._ID};

            cursor = this.getContentResolver().query(contentUri, projection, null, null, MediaStore.Video.Media.DATE_TAKEN+" DESC");
            loadVideoItems(cursor, folderName, bucketId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Makes the app folder under the external storage root if needed and names the output file
     * with the current time in milliseconds so recordings don't collide. It then starts
     * ACTION_VIDEO_CAPTURE with EXTRA_OUTPUT and request code 2, which onActivityResult matches.
     */
    final void startVideoCapture() {
        String extStorageDirectory = Environment.getExternalStorageDirectory().getAbsolutePath();
        String folder = this.getResources().getString(R.string.folder_name);
        this.mediaDir = new File(extStorageDirectory + "/" + folder);
        if (!this.mediaDir.exists())
        {
            this.mediaDir.mkdirs();
        }
        this.outputPath = this.mediaDir.getAbsolutePath() + "/" + this.getResources().getString(R.string.video_name) + System.currentTimeMillis() + ".mp4";
        File videoFile = new File(this.outputPath);
        Intent intent;
        try
        {
            intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
            this.videoUri  = Uri.fromFile(videoFile);

            // Aims the intent at the system "Camera" app from findCameraPackage; if launching
            // throws, such as when nothing in that package resolves it, the catch resends the same
            // request without a package so any capture app may take it.
            intent.setPackage(this.findCameraPackage());
            intent.putExtra(MediaStore.EXTRA_OUTPUT, this.videoUri);
            this.startActivityForResult(intent, 2);

        } catch (Exception e) {
            intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);

            this.videoUri  = Uri.fromFile(videoFile);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, this.videoUri);
            this.startActivityForResult(intent, 2);
        }
    }
    /**
     * Reads the "flag" and "inputType" extras and sets up the bottom bar; needs bindViews first,
     * since it uses bottomBar and bottomLayout.
     */
    @SuppressLint("WrongConstant")
    private void readIntentExtras() {
        this.selectionFlag = this.getIntent().getStringExtra("flag");
        this.inputType = this.getIntent().getStringExtra("inputType");
        if(this.selectionFlag == null) {
            this.selectionFlag = "single";
        }

        // Only "multy" keeps the bottom bar; any other flag hides it and zeroes bottomLayout's
        // margins, whose params must be LinearLayout.LayoutParams for the cast to hold.
        if (this.selectionFlag.equals("multy")) {
            this.bottomBar.setVisibility(View.VISIBLE);
        } else {
            this.bottomBar.setVisibility(View.GONE);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) bottomLayout.getLayoutParams();
            layoutParams.bottomMargin = 0;
            layoutParams.setMargins(0, 0, 0, 0);
            bottomLayout.setLayoutParams(layoutParams);
        }

        // Index 0 is Folders and index 1 is Gallery; setupFolderSpinner selects the last entry and
        // onBackPressed selects 0.
        this.spinnerItems.add(this.getResources().getString(R.string.folders));
        this.spinnerItems.add(this.getResources().getString(R.string.gallery));
    }
    /**
     * The lists are static and outlive an activity, so each new screen starts with no clips
     * picked.
     */
    private void clearLists() {
        pendingPaths.clear();
        clips.clear();
    }
    private void setupClipGrid() {
        // The adapter shares the static clips list; the grid's drop, drag, long-click and click
        // events go to listener classes built with this activity.
        this.clipAdapter = new PickedImagesAdapter(this, clips, this.getResources().getInteger(R.integer.grid_columns));
        this.clipGrid.setAdapter(this.clipAdapter);
        this.clipGrid.setOnDropListener(new GridRefreshListener(this));
        this.clipGrid.setOnDragListener(new GridReorderListener(this));
        this.clipGrid.setOnItemLongClickListener(new GridItemLongClickListener(this));
        this.clipGrid.setOnItemClickListener(new PickedClipClickListener(this));
    }
    private void setupFolderSpinner() {
        this.folderAdapter = new FolderSpinnerAdapter(this, this.spinnerItems, R.layout.spinner_row);
        this.folderAdapter.setDropDownViewResource(R.layout.spinner_row_dropdown);
        this.folderSpinner.setAdapter(this.folderAdapter);
        // Starts on the last spinner entry, the gallery of all videos.
        this.folderSpinner.setSelection(this.folderAdapter.getCount() - 1);
        this.folderSpinner.setOnItemSelectedListener(new FolderSpinnerListener(this));
    }
    /**
     * Reads the bucket id, name and file path of every video, newest first, and keeps one
     * BucketItem per bucket id; the first row seen wins, so each folder carries its newest video's
     * path. Rows (5,"A","/a/3.mp4"), (5,"A","/a/2.mp4"), (9,"B","/b/1.mp4") give two folders, with
     * A holding /a/3.mp4. The video table is used whatever inputType is.
     */
    @SuppressLint("WrongConstant")
    final void loadBuckets() {

        String[] projection = null;

        // Literal values of MediaStore's BUCKET_ID, BUCKET_DISPLAY_NAME and DATA columns;
        // getInt(0), getString(1) and getString(2) below rely on this order.
        String bucketIdCol = "bucket_id";
        String bucketNameCol = "bucket_display_name";
        String dataCol = "_data";
        Uri mediaUri;

            projection = new String[]{bucketIdCol, bucketNameCol, dataCol};
            mediaUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;

        this.cursor = this.getContentResolver().query(mediaUri, projection, null, null, MediaStore.Video.Media.DATE_TAKEN +" DESC");
        ArrayList<BucketItem> buckets = new ArrayList<>();

        while(this.cursor != null && this.cursor.moveToNext()) {
            try {
                BucketItem bucket = new BucketItem(this.cursor.getInt(0), this.cursor.getString(1), this.cursor.getString(2), false);
                // contains uses BucketItem.equals, which compares only bucketId, and scans the
                // whole list for each row.
                if(!buckets.contains(bucket))
                    buckets.add(bucket);
            } catch (Throwable e) {
                if(this.cursor != null)
                    this.cursor.close();
            }
        }

        // R.id.list is the same RecyclerView that bindViews stores as videoList, so the folder
        // list and the media grid take turns in one view.
        RecyclerView bucketList = this.findViewById(R.id.list);

        if(this.cursor != null && this.cursor.getCount() > 0)
        {
            // The adapter is replaced only when the query returned rows; otherwise the toast shows
            // and the list keeps its old adapter.
            bucketAdapter = new BucketAdapter(this,0, buckets, true);
            bucketList.setAdapter(bucketAdapter);
        }
        else
        {
            Toast.makeText(this, getResources().getString(R.string.no_videos_or_photos_found), Toast.LENGTH_SHORT).show();
        }

        if(cursor != null)
            cursor.close();
    }
    /**
     * Checks only WRITE_EXTERNAL_STORAGE.
     */
    final boolean hasStoragePermission() {
        return ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }
    private void onSingleSelect() {

    }
    /**
     * Appends the recorded videoPath to clips unless 10 are already there, in which case a toast
     * shows and nothing changes. Each add builds a new PickedImagesAdapter over the same list and
     * updates the count text, for example " 3 Clip".
     */
    @SuppressLint("WrongConstant")
    private void addClip() {
        if(clips.size() >= 10) {
            Toast.makeText(this, getResources().getString(R.string.max_upload_text), Toast.LENGTH_LONG).show();
            return;
        }
        if (clipAdapter != null) {
            clipAdapter = null;
            // The second argument is the current time cast to int, which keeps only the low 32
            // bits and can be negative.
            clips.add(new GalleryItem(videoPath, (int) System.currentTimeMillis()));

            clipAdapter = new PickedImagesAdapter(this, clips, getResources().getInteger(R.integer.grid_columns));

            clipGrid.setAdapter(clipAdapter);
            clipCountText.setText(" " + clips.size() + " " + "Clip");


            clipAdapter.notifyDataSetChanged();
        } else {
            clips.add(new GalleryItem(videoPath, (int) System.currentTimeMillis()));

            clipAdapter = new PickedImagesAdapter(this, clips, getResources().getInteger(R.integer.grid_columns));

            clipGrid.setAdapter(clipAdapter);
            clipCountText.setText(" " + clips.size() + " " + "Clip");
            clipAdapter.notifyDataSetChanged();
        }

    }
    /**
     * Runs after a recording of at least one second: "single" goes to onSingleSelect, "multy" goes
     * to addClip, and any other flag does nothing. selectionFlag is non-null once readIntentExtras
     * has run.
     */
    private void handleSelection() {
        if(this.selectionFlag.equals("single"))
        {

            this.onSingleSelect();
        }
        else if(this.selectionFlag.equals("multy"))
        {
            this.addClip();
        }
        else
            this.selectionFlag.equals("");
    }
    /**
     * Looks up views of the content layout, so it must follow setContentView; the list starts with
     * a one-column grid that loadVideoItems later swaps for two spans.
     */
    private void bindViews() {
        this.columnCount = this.getResources().getInteger(R.integer.column_count);
        this.bottomBar = this.findViewById(R.id.bottom_bar);
        this.clipCountText = this.findViewById(R.id.txtClipCount);
        this.nextButton = this.findViewById(R.id.btnNext);
        this.doneButton = this.findViewById(R.id.btnUpload);
        this.bottomLayout = this.findViewById(R.id.bottom_layout);
        this.pickButton = this.findViewById(R.id.btnPick);
        this.videoList = this.findViewById(R.id.list);
        this.clipGrid = this.findViewById(R.id.grid);
        this.folderSpinner = this.findViewById(R.id.folderspinner);
        this.folderLayout = this.findViewById(R.id.folderlayout);
        this.titleText = this.findViewById(R.id.txtTitle);
        this.backButton = this.findViewById(R.id.btnBack);
        this.backButton.setOnClickListener(new BackButtonListener(this));
        this.videoList.setLayoutManager(new GridLayoutManager(this.getApplicationContext(), 1));
        this.videoList.setHasFixedSize(true);
    }
    /**
     * Shown by onActivityResult for a recording under one second; it can't be cancelled, so the
     * user must press Yes or No, handled by InfoYesListener and CancelDialogListener.
     */
    public void showInfoDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Info");
        builder.setMessage("Pl.Record another video. Video should be more than 1 second.");
        builder.setCancelable(false);
        builder.setPositiveButton("Yes", new InfoYesListener(this));
        builder.setNegativeButton("No", new CancelDialogListener(this));
        AlertDialog alert = builder.create();
        alert.setIcon(R.drawable.info);
        alert.show();
    }
    /**
     * Removes the clip at position, which must be a valid index into clips. It subtracts the
     * clip's duration when the file's metadata can be read, rebuilds the grid adapter and count
     * text, and keeps currentIndex on the same clip where it can.
     */
    public void removeClip(int position)
    {
        GalleryItem item = clips.remove(position);

        try {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            retriever.setDataSource(item.getPath());
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            long timeInmillisec = Long.parseLong(duration);
            totalDuration = totalDuration - timeInmillisec;

        } catch (Exception e) {
        }

        clipAdapter = null;
        clipAdapter = new PickedImagesAdapter(this, clips, getResources().getInteger(R.integer.grid_columns));
        clipGrid.setAdapter(clipAdapter);
        clipCountText.setText(" " + clips.size() + " " + "Clip");

        clipAdapter.notifyDataSetChanged();

        // Keep the current index valid after the removal
        if(currentIndex <= clips.size() ) {
            // With clips A,B,C,D and currentIndex 2: removing index 0 moves it to 1, still C;
            // removing 2 resets it to 0; removing 3 leaves it at 2.
            if (position < currentIndex) {
                --currentIndex;
            } else if (position == currentIndex) {
                currentIndex = 0;
            }

            if (currentIndex <= 0)
                currentIndex = 0;
        }else {
            currentIndex = 0;
        }

        if(currentIndex >= clips.size())
            currentIndex = 0;

    }
    /**
     * Requests one native ad; NativeAdLoadedListener receives it for container, and
     * AdLoadErrorListener receives the load events.
     */
    public void showAd(LinearLayout container)
    {
        AdLoader.Builder builder = new AdLoader.Builder(this, getString(R.string.native_ad_unit_id));
        builder.forUnifiedNativeAd(new NativeAdLoadedListener(this, container));

        VideoOptions adOptions = new VideoOptions.Builder().build();
        NativeAdOptions.Builder options = new NativeAdOptions.Builder();
        options.setVideoOptions(adOptions);
        builder.withNativeAdOptions(options.build());

        builder.withAdListener(new AdLoadErrorListener(this));

        AdRequest adRequest = new AdRequest.Builder().build();
        AdLoader adLoader = builder.build();
        adLoader.loadAd(adRequest);
    }

    @SuppressLint("WrongConstant")
    @Override
    public void onBackPressed() {
        // layoutMode is static and onCreate sets it to 2. Mode 1 leaves the screen and drops
        // picked clips. Any other mode stays and returns to the folder list, restoring the spinner
        // that BucketClickListener hid on its first entry, Folder, so the spinner's listener keeps
        // that list.
        if(layoutMode == 1) {
            isWindowMode = false;
            isFullscreen = false;

            clips.clear();
            super.onBackPressed();
        } else {
            // Rebuilds the folder list from MediaStore, replacing the shared list's adapter, then
            // shows the folder controls again.
            loadBuckets();
            folderLayout.setVisibility(View.VISIBLE);
            folderSpinner.setVisibility(View.VISIBLE);
            folderSpinner.setSelection(0);
            // The title returns to the plural or singular prompt, upper-cased, depending on the
            // selection mode.
            if(selectionFlag.equals("multy")) {
                titleText.setText(getResources().getString(R.string.select_videos).toUpperCase());
            } else {
                titleText.setText(getResources().getString(R.string.select_video).toUpperCase());
            }
        }
    }
    // Package of the preinstalled app labelled "Camera", or "" if there is none
    public String findCameraPackage() {
        String cameraPackage = "";
        PackageManager packageManager = getPackageManager();
        // GET_UNINSTALLED_PACKAGES also lists apps that were removed with their data kept.
        List<ApplicationInfo> packageList = packageManager.getInstalledApplications(PackageManager.GET_UNINSTALLED_PACKAGES);
        for (int index = 0; index < packageList.size(); index++) {
            ApplicationInfo packageInfo = packageList.get(index);
            // FLAG_SYSTEM has the value 1, so the masked flags equal 1 exactly when the app is a
            // system app.
            if ((packageInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 1) {
                // The match ignores case but needs the whole label to be "Camera"; the first match
                // ends the search.
                if (packageInfo.loadLabel(packageManager).toString().equalsIgnoreCase("Camera")) {
                    cameraPackage = packageInfo.packageName;
                    break;
                }
            }
        }
        return cameraPackage;
    }

    @Override
    @SuppressLint("WrongConstant")
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 2 is the one startVideoCapture uses, and videoUri must still hold the file
        // it set; onSaveInstanceState keeps it if the screen is rebuilt meanwhile.
        if (requestCode == 2) {
            if (resultCode == RESULT_OK) {
                // videoUri is a file Uri, so its path is the local file the camera wrote.
                String path = this.videoUri.getPath();

                this.videoPath = path.trim();
                Log.e("GalleryActivity","u="+path);
                Log.e("GalleryActivity","videoPath="+this.videoPath);
                // Stays 0 if the metadata can't be read, so such a recording takes the too-short
                // path below.
                long timeInmillisec=0;

                try {
                    MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                    retriever.setDataSource(this.videoPath);
                    String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                    timeInmillisec = Long.parseLong(duration);

                    try {

                        Log.e("GalleryActivity","timeInmillisec="+timeInmillisec);
                        totalDuration = totalDuration + timeInmillisec;
                    } catch (Exception e) {

                    }
                } catch (Exception e1) {
                    Log.e("GalleryActivity","exception e1="+e1);
                }

                // A 999 ms clip shows the info dialog; 1000 ms or more goes on to handleSelection.
                if(timeInmillisec >= 1000)
                {

                    handleSelection();

                }
                else
                {
                    showInfoDialog();
                }
            } else if (resultCode == RESULT_CANCELED) {
                Toast.makeText(this, getResources().getString(R.string.record_cancel), Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(this, getResources().getString(R.string.record_failed), Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @SuppressLint("WrongConstant")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restored first so a result arriving after recreation can still find the output file.
        if (savedInstanceState != null) {
            this.videoUri = savedInstanceState.getParcelable("videoUri");
        }
        instance = this;
        appSettings = AppPreferences.getInstance(this);

        // Window features must be requested before setContentView below.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // With appSettings.active the screen is locked to landscape, otherwise to sensor portrait;
        // either applies only on API level O and up.
        if (appSettings.active) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                instance.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                instance.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
            }
        }
        this.setContentView(R.layout.activity_gallery);

        LinearLayout adContainer = findViewById(R.id.Ad_baneer);
        // The ad request goes out before the other views are bound, and the loaded ad goes into
        // this container.
        showAd(adContainer);

        // This order is required: readIntentExtras uses views from bindViews and fills
        // spinnerItems, which setupFolderSpinner reads.
        this.bindViews();
        this.clearLists();
        this.readIntentExtras();

        // layoutMode is static, so it is reset here for each new screen.
        this.layoutMode = 2;

        this.setupFolderSpinner();
        this.setupClipGrid();
        AppUtils.backgroundFlag = false;
        try
        {

            // Without the extra, equals throws and the catch only refetches the preferences,
            // leaving both static screen-mode flags as they were.
            fullscreenMode = getIntent().getStringExtra("fullscreenmode");

            if (fullscreenMode.equals("fullscreen"))
            {
                isFullscreen = true;

            } else {
                isWindowMode = true;
            }

        }
        catch (Exception e)
        {
            appSettings = AppPreferences.getInstance(this);
        }
        // Click handlers for the pick, upload and next buttons; the next button's handler is
        // RecordClickListener.
        this.pickButton.setOnClickListener(new ToggleHeightClickListener(this));
        this.doneButton.setOnClickListener(new DoneClickListener(this));
        nextButton.setOnClickListener(new RecordClickListener(this));

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("videoUri", this.videoUri);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        Log.e("onResume", "" + appSettings.active);

        appSettings.counter= 2;

        super.onResume();
    }
    @Override
    protected void onStart() {
        super.onStart();
        Log.e("tag","galleryactvity");
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}
