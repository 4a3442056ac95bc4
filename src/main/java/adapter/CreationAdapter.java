/*
 * Shows saved image paths in a RecyclerView. Each row's thumbnail is loaded by Glide from its path
 * string. The holder registers itself on four views, and onClick maps the tapped view's id to one
 * CreationActionListener method. The adapter never changes imagePaths itself, so any removal has
 * to happen in the listener's own code.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import rich.maxplayer.app.R;

/**
 * One row per saved image: its thumbnail, which opens the preview, and share, wallpaper and
 * delete buttons. Each reports the row's position to the listener.
 */
public class CreationAdapter extends RecyclerView.Adapter<CreationAdapter.CreationHolder> {

    /**
     * Each method receives the row's adapter position at the moment of the tap. That position
     * indexes the same imagePaths list the adapter was given.
     */
    public interface CreationActionListener {
        void onShare(int index);

        void onSetWallpaper(int index);

        void onDelete(int index);

        void onPreview(int index);
    }

    private final Context context;
    private final CreationActionListener listener;
    /**
     * The list is kept by reference, so a listener that removes an entry from the caller's list
     * and then notifies the adapter keeps getItemCount and the indices in step.
     */
    private final ArrayList<String> imagePaths;

    public CreationAdapter(Context context, CreationActionListener listener, ArrayList<String> imagePaths) {
        this.context = context;
        this.listener = listener;
        this.imagePaths = imagePaths;
    }

    @Override
    public CreationHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CreationHolder(LayoutInflater.from(context).inflate(R.layout.creation_item, parent, false));
    }

    @Override
    public void onBindViewHolder(CreationHolder holder, int position) {
        // The stored string is handed to Glide unchanged, as a file path or URI.
        Glide.with(context).load(imagePaths.get(position)).into(holder.image);
    }

    @Override
    public int getItemCount() {
        return imagePaths.size();
    }

    class CreationHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        final ImageView image;

        CreationHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.creation_image);
            // The thumbnail and the three buttons share this one holder as their listener, so
            // onClick tells them apart by view id.
            image.setOnClickListener(this);
            itemView.findViewById(R.id.creation_share).setOnClickListener(this);
            itemView.findViewById(R.id.creation_wallpaper).setOnClickListener(this);
            itemView.findViewById(R.id.creation_delete).setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // The position is read at click time, so it follows earlier removals. It can be -1
            // while a change is pending, and it is passed on as is.
            int index = getAdapterPosition();
            switch (view.getId()) {
                case R.id.creation_share:
                    listener.onShare(index);
                    break;
                case R.id.creation_wallpaper:
                    listener.onSetWallpaper(index);
                    break;
                case R.id.creation_delete:
                    listener.onDelete(index);
                    break;
                // The thumbnail is the only other view given this listener, so this branch handles
                // a tap on the image.
                default:
                    listener.onPreview(index);
            }
        }
    }
}
