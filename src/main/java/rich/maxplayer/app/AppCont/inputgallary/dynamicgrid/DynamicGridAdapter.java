package rich.maxplayer.app.AppCont.inputgallary.dynamicgrid;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Base adapter of a DynamicGridView. It keeps its own copy of the items, so moving one here leaves
 * the caller's list as it was. Each item keeps the id it got when the adapter was built.
 */
public abstract class DynamicGridAdapter extends BaseAdapter {
    private final Context context;
    private final List<Object> items;
    private final HashMap<Object, Integer> ids = new HashMap<>();
    private final int columnCount;

    public DynamicGridAdapter(Context context2, List<?> items2, int columnCount2) {
        this.context = context2;
        this.items = new ArrayList<>(items2);
        this.columnCount = columnCount2;
        for (Object item : this.items) {
            this.ids.put(item, this.ids.size());
        }
    }

    public Context getContext() {
        return this.context;
    }

    public int getColumnCount() {
        return this.columnCount;
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public Object getItem(int position) {
        return this.items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return this.ids.get(this.items.get(position));
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    /**
     * Moves the item at from to to; the items in between shift by one toward from.
     */
    public void reorderItems(int from, int to) {
        this.items.add(to, this.items.remove(from));
        notifyDataSetChanged();
    }
}
