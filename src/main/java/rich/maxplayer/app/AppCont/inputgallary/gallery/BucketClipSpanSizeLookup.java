/*
 * Sizes grid cells by item type: an item whose isVideo() is true takes two spans and any other
 * item takes one, so with a span count of two a video fills a whole row.
 */
package rich.maxplayer.app.AppCont.inputgallary.gallery;

import android.util.Log;

import androidx.recyclerview.widget.GridLayoutManager;

class BucketClipSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {

    final BucketAdapter adapter;
    BucketClipSpanSizeLookup(BucketAdapter adapter) {
        super();
        this.adapter = adapter;
    }

    @Override
    public int getSpanSize(int position) {
        Log.e("getSpanSize","inside");
        // The position indexes adapter.items, so that list must match what the grid is showing.
        if(adapter.items.get(position).isVideo())
        {
            Log.e("getSpanSize","return 2");
            return 2;
        }

        else
        {
            Log.e("getSpanSize","return 1");
            return 1;
        }

    }
}
