/*
 * Handles the gallery's done button. With at least two picked clips in the shared static clips
 * list, it relabels the title with the continue text and walks the list; with fewer it shows the
 * select-minimum toast.
 */
package rich.maxplayer.app.AppCont.inputgallary.gallery;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.Toast;

import rich.maxplayer.app.R;

class DoneClickListener implements View.OnClickListener {

    final GalleryActivityNew activity;

    DoneClickListener(GalleryActivityNew galleryActivityNew) {
        this.activity = galleryActivityNew;
    }

    @Override
    @SuppressLint({"WrongConstant"})
    public void onClick(View view) {
        int i = 0;
        // Two clips is the minimum; with zero or one clip only the toast appears and the title
        // stays as it was.
        if (GalleryActivityNew.clips.size() >= 2) {
            this.activity.titleText.setText(this.activity.getResources().getString(R.string.continue1).toUpperCase());
            String str = "";
            // Each path gets a trailing ### separator, so the clips a.mp4 and b.mp4 give
            // "a.mp4###b.mp4###". The loop ends by returning once i reaches the list size.
            while (true) {
                if (i < GalleryActivityNew.clips.size()) {
                    StringBuilder sb = new StringBuilder();
                    sb.append(str);
                    sb.append(GalleryActivityNew.clips.get(i).getPath());
                    sb.append("###");
                    str = sb.toString();
                    i++;
                } else {
                    return;
                }
            }
        } else {
            Toast.makeText(this.activity, this.activity.getResources().getString(R.string.select_min), Toast.LENGTH_SHORT).show();
        }
    }
}
