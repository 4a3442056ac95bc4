/*
 * Grid adapter for the clips the user has picked, built on DynamicGridAdapter so the grid can
 * reorder them. Each cell has a square thumbnail sized from the screen width and column count, a
 * bottom bar whose color marks the activity's currentIndex, and a delete button that asks the
 * activity to remove that position.
 */
package rich.maxplayer.app.AppCont.inputgallary.gallery;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;

import java.util.List;

import rich.maxplayer.app.AppCont.inputgallary.dynamicgrid.DynamicGridAdapter;
import rich.maxplayer.app.R;

public class PickedImagesAdapter extends DynamicGridAdapter {
   /**
    * Static, so it points at the list given to the adapter built most recently; getView loads
    * thumbnails from it.
    */
   public static List<GalleryItem> images;
   private ImageView thumbnail;
   int columns = 2;
   GalleryActivityNew activity;

   public PickedImagesAdapter(GalleryActivityNew activity2, List<GalleryItem> images2, int columns2) {
      super(activity2, images2, columns2);
      images = images2;
      this.activity = activity2;
      this.columns = columns2;
   }

   @Override
   public View getView(int i, View view, ViewGroup viewGroup) {
      // A new cell is inflated on every call, so the highlight and the listener are set again for
      // each position.
      View inflate = LayoutInflater.from(getContext()).inflate(R.layout.picked_image_grid_item, null);
      // The current item gets a highlighted bottom bar
      if (i == this.activity.currentIndex) {
         inflate.findViewById(R.id.bottomColorView).setBackgroundColor(Color.parseColor("#4fa2f2"));
      } else {
         inflate.findViewById(R.id.bottomColorView).setBackgroundColor(Color.parseColor("#cccccc"));
      }
      this.thumbnail = inflate.findViewById(R.id.picked_thumbnail_img);
      LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) this.thumbnail.getLayoutParams();
      // The width is divided by columns + 1: with 1080 px and 2 columns each thumbnail is 360x360
      // px.
      double d = this.activity.getResources().getDisplayMetrics().widthPixels;
      double d2 = this.columns + 1;
      layoutParams.width = (int) (d / d2);
      layoutParams.height = (int) (d / d2);
      this.thumbnail.setLayoutParams(layoutParams);
      ImageView imageView = inflate.findViewById(R.id.deleteBtn);
      imageView.setTag("" + i);
      // The listener holds position i from this bind; the position matches the list only until the
      // list changes and the cell is drawn again.
      imageView.setOnClickListener(new DeleteClipClickListener(this, i));
      Glide.with(getContext()).load(images.get(i).getPath()).placeholder(R.drawable.loading_img).error(R.drawable.loading_img).into(this.thumbnail);
      return inflate;
   }
}
