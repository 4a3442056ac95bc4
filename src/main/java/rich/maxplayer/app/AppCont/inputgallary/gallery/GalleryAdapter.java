/*
 * Shows the static clips list as a grid of thumbnails with file sizes, and turns a chosen clip
 * into either a picked clip or a playback launch. Binding sizes each thumbnail from the screen
 * width that ClipViewHolder records, and attaches click listeners that carry the bound position. A
 * pick goes through checkDuration, which turns away videos under one second. dispatchSelection
 * then routes on the activity's selectionFlag, either to addClip, which fills the activity's
 * picked list up to 10, or to openPlayer. openPlayer reads and writes many static fields on
 * GalleryActivityNew and starts MainActivity or one of the popup services.
 */
package rich.maxplayer.app.AppCont.inputgallary.gallery;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.facebook.ads.NativeAd;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import rich.maxplayer.app.R;
import rich.maxplayer.app.AppCont.player.MainActivity;
import rich.maxplayer.app.AppCont.service.Defaultserv;
import rich.maxplayer.app.AppCont.service.serv;
import rich.maxplayer.app.AppCont.service.serv2;
import rich.maxplayer.app.AppCont.service.serv3;

public class GalleryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Shared by every adapter and by the static openPlayer. The constructor overwrites it, so the
     * adapter built last decides what all of them read.
     */
    public static List<ClipItem> clips;
    public static int gridColumns = 2;
    /**
     * Index of the clip last passed to openPlayer. It is written before any route is chosen.
     */
    public static int selectedPosition;
    List<Object> items = new ArrayList();
    private GalleryActivityNew activity;
    private int pageOffset = 0;
    BucketAdapter bucketAdapter;
    /**
     * checkDuration does nothing while this is false. addClip clears it on entry and sets it back
     * to true on both of its paths.
     */
    boolean canAddClip = true;
    int totalDuration = 0;
    int selectedCount =  0;
    int scrollPosition = 0;
    LayoutInflater inflater;
    private boolean multiSelect;
    private List<NativeAd> nativeAds = new ArrayList();
    int pendingCount = 0;
    int popupLimit = 0;
    /**
     * Filled in by each ClipViewHolder constructor from the display width in pixels.
     * onBindViewHolder can read it because RecyclerView creates a holder before binding it.
     */
    private int screenWidth;
    private String folderName;
    private int bucketId;

    /**
     * Building an adapter also installs a 2-column GridLayoutManager on activity.videoList, with
     * spans from GalleryAdapterSpanSizeLookup. This replaces any layout that list had.
     */
    public GalleryAdapter(
            GalleryActivityNew activity2,
            int row,
            List<ClipItem> clips2,
            boolean multiSelect2,
            BucketAdapter bucketAdapter2,
            String folderName,
            int bucketId
    ) {
        // Set on the activity class rather than on an instance, so any code that reads
        // GalleryActivityNew.layoutMode sees 2 once an adapter is built.
        GalleryActivityNew.layoutMode = 2;
        GalleryAdapter.clips=clips2;
        this.activity = activity2;
        this.multiSelect = multiSelect2;
        this.bucketAdapter = bucketAdapter2;
        this.folderName=folderName;
        this.bucketId=bucketId;

        this.inflater = LayoutInflater.from(this.activity);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this.activity, 2);
        gridLayoutManager.setSpanSizeLookup(new GalleryAdapterSpanSizeLookup(this));
        activity.videoList.setLayoutManager(gridLayoutManager);

        if (GalleryAdapter.clips.size() >= 1) {
            gridColumns = 2;
        }
        this.canAddClip = true;
    }

    /**
     * Runs only while canAddClip is true. The duration is in milliseconds, read for videos
     * only, as images have none. If a video has no duration, parseLong gets null and throws
     * NumberFormatException.
     */
    void checkDuration(View view, int position) {
        if (this.canAddClip) {
            String path = GalleryAdapter.clips.get(position).path;
            long duration = 0;
            // The retriever is opened only for videos. For images, duration stays 0, so the total
            // below does not change.
            if (this.activity.inputType.equals("video")) {
                MediaMetadataRetriever mmr = new MediaMetadataRetriever();
                mmr.setDataSource(path);
                duration = Long.parseLong(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
                try {
                    mmr.release();
                } catch (IOException ignored) {
                }
            }
            this.activity.totalDuration += duration;
            if (this.activity.inputType.equals("video")) {
                // Example: an 800 ms clip shows the info dialog and is not selected, while a 1500
                // ms clip goes on to dispatchSelection. An inputType other than video or image
                // selects nothing.
                if (duration < 1000) {
                    showShortVideoDialog();
                } else {
                    dispatchSelection(path, position);
                }
            } else if (this.activity.inputType.equals("image")) {
                dispatchSelection(path, position);
            }
        }
    }

    private void dispatchSelection(String path, int position) {
        // "multy" appends the path to the picked list and "single" plays the clip at once. Any
        // other flag value drops the pick.
        if (this.activity.selectionFlag.equals("multy")) {
            addClip(path);
        } else if (this.activity.selectionFlag.equals("single")) {
            playAt(position);
        }
    }

    /**
     * Static entry point that lets listener classes reach checkDuration.
     */
    static void checkDuration(GalleryAdapter adapter, View view, int position) {
        adapter.checkDuration(view, position);
    }

    @SuppressLint("WrongConstant")
    static void openPlayer(int position) {
        // Path and index are recorded before the checks below, so they change even when a limit or
        // duplicate check then stops the launch.
        GalleryActivityNew.lastSelectedPath = GalleryAdapter.clips.get(position).path;
        selectedPosition = position;
        Intent intent;
        Toast toast;
        // Three routes: fullscreen starts MainActivity with the path as the "id" extra,
        // multiple-view fills up to three popup slots, and otherwise the single Defaultserv popup
        // is used.
        if (GalleryActivityNew.isFullscreen) {
            intent = new Intent(GalleryActivityNew.instance, MainActivity.class);
            intent.putExtra("id", GalleryActivityNew.lastSelectedPath);
            GalleryActivityNew.instance.startActivity(intent);
        }
        else if (GalleryActivityNew.appSettings.isMultipleView()) {
            // Three popups is the cap. In this branch popupCount rises only when a serv, serv2 or
            // serv3 start is actually sent.
            if(GalleryActivityNew.popupCount ==3){
                toast = Toast.makeText(GalleryActivityNew.instance, "Maximum Of 3 Popups Allowed", Toast.LENGTH_LONG);
                toast.show();

            }
            else if (GalleryActivityNew.servSlotFree) {
                // Tapping the clip already held by the first slot returns with no message and no
                // change to the count.
                if (GalleryActivityNew.lastSelectedPath.equals(serv.videoPath)) {
                    return;
                }

                GalleryActivityNew.popupCount ++;
                // Each popup route sets its own start marker field to a fixed value before sending
                // its intent.
                GalleryActivityNew.servStartMarker = 200;

                intent = new Intent(GalleryActivityNew.instance, serv.class);
                intent.putExtra("mode", "popup");
                GalleryActivityNew.instance.startService(intent);
                toast = Toast.makeText(GalleryActivityNew.instance, "You can resize the Popup by Pinch/Zoom", Toast.LENGTH_LONG);
                toast.show();
            }
            else {

                    // Later slots depend on flags: serv2SlotFree routes to serv2, otherwise serv3SlotFree
                    // routes to serv3. With neither set the tap does nothing.
                    if (GalleryActivityNew.serv2SlotFree) {
                        // A first-slot clip height of 1080 blocks a second popup even when serv2's
                        // slot is free.
                        if (serv.clipHeight == 1080) {
                            toast = Toast.makeText(GalleryActivityNew.instance, "Only one Popup allowed ", Toast.LENGTH_SHORT);
                            toast.show();
                        }
                        else if (GalleryActivityNew.lastSelectedPath.equals(serv.videoPath)||GalleryActivityNew.lastSelectedPath.equals(serv2.currentPath)) {
                            toast = Toast.makeText(GalleryActivityNew.instance, "Video already Playing in Popup", Toast.LENGTH_LONG);
                            toast.show();

                        }
                        else {
                            GalleryActivityNew.popupCount++;
                            Log.e("counterrr", GalleryActivityNew.popupCount + "");

                            GalleryActivityNew.serv2StartMarker = 300;

                            intent = new Intent(GalleryActivityNew.instance, serv2.class);
                            intent.putExtra("mode", "popup");
                            GalleryActivityNew.instance.startService(intent);
                            toast = Toast.makeText(GalleryActivityNew.instance, "You can resize the Popup by Pinch/Zoom", Toast.LENGTH_LONG);
                            toast.show();
                        }
                    }
                   else {
                       if (GalleryActivityNew.serv3SlotFree) {
                           // The third slot checks the paths held by all three popup services, so
                           // a clip already playing in any of them is refused.
                           if (GalleryActivityNew.lastSelectedPath.equals(serv3.currentPath)||GalleryActivityNew.lastSelectedPath.equals(serv2.currentPath)||GalleryActivityNew.lastSelectedPath.equals(serv.videoPath)) {
                               toast = Toast.makeText(GalleryActivityNew.instance, "Video already Playing in Popup", Toast.LENGTH_LONG);
                               toast.show();
                               return;
                           } else {
                               GalleryActivityNew.popupCount++;
                               Log.e("counterrr", GalleryActivityNew.popupCount + "");

                               GalleryActivityNew.serv3StartMarker = 400;

                               intent = new Intent(GalleryActivityNew.instance, serv3.class);
                               intent.putExtra("mode", "popup");
                               GalleryActivityNew.instance.startService(intent);
                               toast = Toast.makeText(GalleryActivityNew.instance, "You can resize the Popup by Pinch/Zoom", Toast.LENGTH_LONG);
                               toast.show();
                           }
                       }
                       else{
                               return;
                       }
                   }

                }
            // Popup mode ends here without the activity transition
            return;
        }
        else{
           // Outside multiple-view mode the same count of 3 blocks the Defaultserv start, and a
           // clip equal to Defaultserv.videoPath is refused.
           if(GalleryActivityNew.popupCount==3) {
               toast = Toast.makeText(GalleryActivityNew.instance, "Maximum limit over", Toast.LENGTH_LONG);
               toast.show();
               return;
           }
           else if (GalleryActivityNew.lastSelectedPath.equals(Defaultserv.videoPath)) {
               toast = Toast.makeText(GalleryActivityNew.instance, "Video already Playing in Popup", Toast.LENGTH_SHORT);
               toast.show();
               return;
           }
           else {
               // This route leaves popupCount unchanged.
               GalleryActivityNew.defaultservStartMarker = 100;
               // The intent is sent in both cases, and the resize hint appears only while
               // Defaultserv.instance is null. Calling startService on a service that is already
               // running delivers the new intent to its onStartCommand.
               if (Defaultserv.instance == null) {
                   toast = Toast.makeText(GalleryActivityNew.instance, "You can resize the Popup by Pinch/Zoom", Toast.LENGTH_LONG);
                   toast.show();
               }

               intent = new Intent(GalleryActivityNew.instance, Defaultserv.class);
               intent.putExtra("mode", "popup");
               GalleryActivityNew.instance.startService(intent);
           }
       }
        // Reached after the fullscreen start and after the Defaultserv start, and never from popup
        // mode, so only these two routes get the custom transition.
        GalleryActivityNew.instance.overridePendingTransition(R.anim.popup_start_anim, R.anim.popup_exit_anim);
    }

    private void playAt(int position) {
        openPlayer(position);
    }

    @Override
    public int getItemCount() {
        return GalleryAdapter.clips.size();
    }

    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }

    @SuppressLint({"WrongConstant"})
    void addClip(String path) {
        this.canAddClip = false;
        // Limit of 10 picks: with 9 already picked the clip is added as the 10th, and with 10 the
        // toast below is shown and nothing is added.
        if (this.activity.clips.size() < 10) {
            this.canAddClip = true;
            // The id is the current time in milliseconds cast to int. The cast keeps only the low
            // 32 bits, so the id can be negative.
            this.activity.clips.add(new GalleryItem(path, (int) System.currentTimeMillis()));
            this.activity.clipAdapter = null;
            PickedImagesAdapter pickedImagesAdapter = null;
            if (pickedImagesAdapter != null) {
                this.activity.clipGrid.setAdapter(pickedImagesAdapter);
            } else {
                // Every add builds a new PickedImagesAdapter over the activity's list and installs
                // it on clipGrid, replacing the previous one.
                this.activity.clipAdapter = new PickedImagesAdapter(this.activity, this.activity.clips, this.activity.getResources().getInteger(R.integer.grid_columns));
                this.activity.clipGrid.setAdapter(this.activity.clipAdapter);
                this.activity.clipAdapter.notifyDataSetChanged();
            }
            // The label reads like " 3 Clip", with a leading space and no plural form.
            StringBuilder sb = new StringBuilder();
            sb.append(" ");
            sb.append(this.activity.clips.size());
            sb.append(" Clip");
            this.activity.clipCountText.setText(sb.toString());
            this.activity.clipAdapter.notifyDataSetChanged();
            return;
        }
        this.canAddClip = true;
        Toast.makeText(this.activity, this.activity.getResources().getString(R.string.maximum_clips_selected), Toast.LENGTH_LONG).show();
    }

    @Override
    public int getItemViewType(int position) {
        // Videos report type 2 and images type 1, but onCreateViewHolder inflates row_bucket for
        // both.
        if (GalleryAdapter.clips.get(position).isVideo()) {
            return this.videoType;
        }
        return this.imageType;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ClipViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_bucket, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ClipViewHolder mediaViewHolder = (ClipViewHolder) holder;
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mediaViewHolder.thumbnail.getLayoutParams();
        // Example: on a 1080 px screen at density 3, two columns give 540 - 60 = 480 px per side.
        // Three columns give 360 px with no margin.
        if ( this.activity.columnCount == 2) {
            params.width = (this.screenWidth / this.activity.columnCount) - dpToPx(20);
            params.height = (this.screenWidth / this.activity.columnCount) - dpToPx(20);
        }
        else {
            params.width = this.screenWidth / this.activity.columnCount  ;
            params.height = this.screenWidth / this.activity.columnCount  ;
        }
        // File.length returns 0 for a missing or unreadable file, so such an entry shows "0 Byte".
        mediaViewHolder.sizeLabel.setText(new FileSizeFormatter().format(new File(GalleryAdapter.clips.get(position).path).length()));
        // The listeners are rebuilt on every bind and hold the position as it was at bind time.
        mediaViewHolder.thumbnail.setOnClickListener(new ClipThumbnailClickListener(this, position));
        mediaViewHolder.menuButton.setOnClickListener(new ClipMenuClickListener(this, position));
        // Glide shows the same placeholder while loading and on failure, for images and videos
        // alike.
        Glide.with(this.activity).load(GalleryAdapter.clips.get(position).path.toString()).placeholder(R.drawable.video_placeholder).error(R.drawable.video_placeholder).into(mediaViewHolder.thumbnail);
    }

    public int dpToPx(int dp) {
        // Adding 0.5 before the int cast rounds to the nearest pixel: 20 dp at density 2.625 is
        // 52.5, plus 0.5 gives 53.
        return (int) ((dp * this.activity.getResources().getDisplayMetrics().density) + 0.5f);
    }

    private int imageType = 1;
    private int videoType = 2;

    /**
     * Holder for one grid cell. The row_bucket layout must contain the thumbnail, size_label and
     * menu_button ids.
     */
    public class ClipViewHolder extends RecyclerView.ViewHolder {
        ImageView thumbnail;
        TextView sizeLabel;
        TextView menuButton;

        public ClipViewHolder(View itemView) {
            super(itemView);
            this.thumbnail = itemView.findViewById(R.id.thumbnail);
            this.sizeLabel = itemView.findViewById(R.id.size_label);
            this.menuButton = itemView.findViewById(R.id.menu_button);
            // Every holder rewrites the adapter's screenWidth. It also gives the thumbnail a
            // starting size of a third of that width, which onBindViewHolder then replaces.
            GalleryAdapter.this.screenWidth = GalleryAdapter.this.activity.getResources().getDisplayMetrics().widthPixels;
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) this.thumbnail.getLayoutParams();
            params.width = GalleryAdapter.this.screenWidth / 3;
            params.height = GalleryAdapter.this.screenWidth / 3;
        }
    }
    public void showShortVideoDialog() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this.activity);
        alertDialog.setTitle("Info");
        alertDialog.setMessage("Video should be more than 1 second.");
        // Not cancelable, so pressing back or touching outside does not close it. Only Ok closes
        // it, through a listener that cancels the dialog.
        alertDialog.setCancelable(false);
        alertDialog.setPositiveButton("Ok", new CancelClickListener(this));
        alertDialog.create().show();
    }
}
