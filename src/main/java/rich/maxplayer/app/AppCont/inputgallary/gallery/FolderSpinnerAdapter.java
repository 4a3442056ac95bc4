/*
 * Spinner adapter for the choices at the top of the gallery. The closed spinner uses the standard
 * ArrayAdapter view from the layout resource passed in. Each drop-down row is inflated from
 * list_layout with its text, and the entry currently selected in the spinner gets a pressed
 * background.
 */
package rich.maxplayer.app.AppCont.inputgallary.gallery;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

import rich.maxplayer.app.R;

public class FolderSpinnerAdapter extends ArrayAdapter<String> {
   @SuppressLint({"WrongConstant"})
   LayoutInflater inflater;
   List<String> items;
   /**
    * Layout resource id, also passed to ArrayAdapter for the closed spinner view.
    */
   int layoutRes;
   GalleryActivityNew activity;

   public FolderSpinnerAdapter(GalleryActivityNew activity2, List<String> list, int i) {
      super(activity2, i, list);
      this.items = list;
      this.layoutRes = i;
      this.activity = activity2;
   }

   @Override
   public int getCount() {
      return super.getCount();
   }

   /**
    * Inflates a new row on every call instead of reusing the recycled view. It reads
    * activity.folderSpinner, so that field must be set before the drop-down opens.
    */
   @Override
   public View getDropDownView(int i, View view, ViewGroup viewGroup) {
      this.inflater = (LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
      View inflate = this.inflater.inflate(R.layout.list_layout, viewGroup, false);
      inflate.findViewById(R.id.btn_header).setBackgroundResource(this.activity.folderSpinner.getSelectedItemPosition() == i ? R.drawable.spinner_gradientbackground_pressed : R.drawable.spinner_gradientbackground);
      ((TextView) inflate.findViewById(R.id.btn_children)).setText(this.items.get(i));
      return inflate;
   }
}
