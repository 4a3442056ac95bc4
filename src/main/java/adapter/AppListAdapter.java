/*
 * Shows a list of AppItem entries in a RecyclerView. onCreateViewHolder inflates one cell and
 * builds its holder, and onBindViewHolder fills the name and icon for a position. Each holder is
 * an inner class, so its click handler reads the adapter's own apps list and context directly.
 */
package adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import model.AppItem;
import rich.maxplayer.app.R;

/**
 * One grid cell per listed app: its icon and name. A tap opens the app's link.
 */
public class AppListAdapter extends RecyclerView.Adapter<AppListAdapter.AppHolder> {
    private final Context context;
    /**
     * The caller's list is stored by reference, not copied, so later changes to it appear once the
     * adapter is notified.
     */
    private final ArrayList<AppItem> apps;

    public AppListAdapter(Context context, ArrayList<AppItem> apps) {
        this.context = context;
        this.apps = apps;
    }

    @Override
    public AppHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing false for attachToRoot leaves the RecyclerView to add the cell itself.
        return new AppHolder(LayoutInflater.from(context).inflate(R.layout.app_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(AppHolder holder, int position) {
        AppItem app = apps.get(position);
        holder.name.setText(app.name);
        // Glide loads the icon address off the main thread and replaces any earlier request on
        // this recycled ImageView.
        Glide.with(context).load(app.icon).into(holder.icon);
    }

    @Override
    public int getItemCount() {
        return apps.size();
    }

    class AppHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        final ImageView icon;
        final TextView name;

        AppHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.app_item_icon);
            name = itemView.findViewById(R.id.app_item_name);
            itemView.setOnClickListener(this);
        }

        // A blank link or no app to open it leaves the click without effect.
        @Override
        public void onClick(View view) {
            try {
                // The position is read at tap time, so it follows moves made after binding. While
                // a change is pending it can be -1, and then apps.get throws inside the try.
                Uri uri = Uri.parse(apps.get(getAdapterPosition()).link);
                context.startActivity(new Intent(Intent.ACTION_VIEW, uri));
            } catch (Exception e) {
            }
        }
    }
}
