/*
 * Lists media folders (buckets) as a one-column grid in the activity's videoList, where each row
 * shows a thumbnail, the folder name and the folder's parent path, and each bind attaches a
 * BucketClickListener with the row position. To open a folder, queryBucketImages queries
 * MediaStore for its videos or images, newest first, and loadBucketImages switches videoList to a
 * two-column grid backed by a new GalleryAdapter. The constructor sets the static
 * GalleryActivityNew.layoutMode to 1 and stores itself in the static instance, and
 * BackButtonListener reads layoutMode to decide what back does.
 */
package rich.maxplayer.app.AppCont.inputgallary.gallery;

import android.database.Cursor;
import android.net.Uri;
import android.provider.BaseColumns;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import rich.maxplayer.app.R;

public class BucketAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Returned by getItemViewType for selected buckets; onCreateViewHolder ignores the type, so
     * both types get the same list_row holder.
     */
    private final int viewTypeBucket = 2;
    public static BucketAdapter instance;
    GalleryActivityNew activity;
    /**
     * Clips of the folder opened last; this list is replaced only when that folder's query returns
     * at least one row.
     */
    ArrayList<ClipItem> items;
    int selectedBucketId = 0;
    private boolean multiMode;
    private final int viewTypeItem = 1;
    private int screenWidth;
    List<Object> rows = new ArrayList();
    LayoutInflater inflater;
    ArrayList<BucketItem> buckets;


    public class ItemViewHolder extends RecyclerView.ViewHolder {
        ImageView thumbnailImage;
        TextView pathText;
        TextView titleText;

        public ItemViewHolder(View itemView) {
            super(itemView);
            this.thumbnailImage = itemView.findViewById(R.id.thumbnail_img);
            this.titleText = itemView.findViewById(R.id.titleText);
            this.pathText = itemView.findViewById(R.id.pathText);
        }
    }


    /**
     * Turns the cursor's DATA paths into ClipItems and replaces videoList's adapter; with zero
     * rows nothing changes, so the folder list stays on screen.
     */
    private void loadBucketImages(Cursor cursor, String buckName, int bucketId) {
        this.activity.inputType.equals("video");
        if (cursor.getCount() > 0) {
            this.items = new ArrayList();
            for (int i = 0; i < cursor.getCount(); i++) {
                cursor.moveToPosition(i);
                String absolutePathOfImage = cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.DATA));
                // .flv files are left out of the list
                if (!absolutePathOfImage.toString().endsWith(".flv")) {
                    this.items.add(new ClipItem(cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.DATA)).toString(), false));
                }
            }
            if (activity instanceof GalleryActivityNew) {
                Log.e("getSpanSize", "inside bucket if");
                Log.e("getSpanSize", "inside bucket if 2");
                // Two spans per row, with the span size of each position supplied by
                // BucketClipSpanSizeLookup.
                GridLayoutManager gridLayoutManager = new GridLayoutManager(this.activity, 2);
                Log.e("getSpanSize", "inside bucket if 3");
                this.activity.videoList.setLayoutManager(gridLayoutManager);
                gridLayoutManager.setSpanSizeLookup(new BucketClipSpanSizeLookup(this));
                Log.e("getSpanSize", "inside bucket if 4");
                this.activity.videoAdapter = new GalleryAdapter(this.activity, 0, this.items, false, this, buckName, bucketId);
                this.activity.videoList.setAdapter(this.activity.videoAdapter);
            }
        }
    }

    /**
     * The folder must match both its name and its id. Example: bucketName Camera and bucketId 42
     * give the selection "bucket_display_name = ? And bucket_id = 42" with the argument Camera.
     * Any exception, including getCount on a null cursor, is printed and the screen stays as it
     * was.
     */
    void queryBucketImages(String bucketName, int bucketId) {
        try {
            Uri contentUri;
            String[] strArr;
            if (this.activity.inputType.equals("video")) {
                contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
            } else {
                contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            }
            String selection = "bucket_display_name = ? And bucket_id = " + bucketId;
            String[] selectionArgs = new String[]{bucketName};
            if (this.activity.inputType.equals("video")) {
                strArr = new String[]{MediaStore.MediaColumns.DATA, BaseColumns._ID};
            } else {
                strArr = new String[]{MediaStore.MediaColumns.DATA, BaseColumns._ID};
            }
            // Newest first by DATE_TAKEN; the Images column name is used for both media types.
            StringBuilder sb = new StringBuilder();
            sb.append(MediaStore.Images.ImageColumns.DATE_TAKEN);
            sb.append(" DESC");
            // The cursor is kept on the activity; nothing in this class closes it.
            this.activity.cursor = this.activity.getContentResolver().query(contentUri, strArr, selection, selectionArgs, sb.toString());
            loadBucketImages(this.activity.cursor, bucketName, bucketId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return this.buckets.size();
    }

    @Override
    public long getItemId(int i) {
        return super.getItemId(i);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_row, parent, false));
    }

    /**
     * Gives 2 for a selected bucket and 1 otherwise; every holder has the same layout, so the
     * split only keeps RecyclerView from reusing holders across the two groups.
     */
    @Override
    public int getItemViewType(int position) {
        if (buckets.get(position).isSelected()) {
            return this.viewTypeBucket;
        }
        return this.viewTypeItem;
    }

    /**
     * Sizes the thumbnail as a square a quarter of the screen width wide, e.g. 270x270 px on a
     * 1080 px display. The bucket's path is the image source, and its parent directory becomes the
     * path text.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        this.screenWidth = this.activity.getResources().getDisplayMetrics().widthPixels;
        ItemViewHolder itemViewHolder = (ItemViewHolder) viewHolder;
        // Both casts expect list_row to place the thumbnail directly inside a LinearLayout; that
        // parent is the tap target.
        LinearLayout linearLayout = (LinearLayout) itemViewHolder.thumbnailImage.getParent();
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) itemViewHolder.thumbnailImage.getLayoutParams();
        layoutParams.width = this.screenWidth / 4;
        layoutParams.height = this.screenWidth / 4;
        itemViewHolder.thumbnailImage.setLayoutParams(layoutParams);
        // loading_img shows while the image loads and stays if the load fails.
        Glide.with(this.activity).load(buckets.get(i).path.toString()).placeholder(R.drawable.loading_img).error(R.drawable.loading_img).into(itemViewHolder.thumbnailImage);
        linearLayout.setOnClickListener(new BucketClickListener(this, i));
        itemViewHolder.titleText.setText(buckets.get(i).bucketName);
        itemViewHolder.pathText.setText(new File(buckets.get(i).path).getParent());
    }

    /**
     * Must run after the activity's videoList exists, because it immediately resets that list to
     * one column.
     */
    public BucketAdapter(GalleryActivityNew activity, int position, ArrayList<BucketItem> buckets, boolean multiMode) {
        GalleryActivityNew.layoutMode = 1;
        this.buckets = buckets;
        this.activity = activity;
        if (this.activity instanceof GalleryActivityNew) {
            this.activity.videoList.setLayoutManager(new GridLayoutManager(this.activity, 1));
        }
        this.multiMode = multiMode;
        this.inflater = LayoutInflater.from(this.activity);
        instance = this;
    }
}
