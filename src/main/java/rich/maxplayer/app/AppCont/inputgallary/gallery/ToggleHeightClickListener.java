/*
 * Switches the gallery's bottom bar between two heights, using bottomBarState as the flag and
 * changing the pick button's background to match.
 */
package rich.maxplayer.app.AppCont.inputgallary.gallery;

import android.view.View;
import android.widget.LinearLayout;

import rich.maxplayer.app.R;

class ToggleHeightClickListener implements View.OnClickListener {

    final GalleryActivityNew activity;

    ToggleHeightClickListener(GalleryActivityNew galleryActivityNew) {
        this.activity = galleryActivityNew;
    }

    @Override
    public void onClick(View view) {
        LinearLayout.LayoutParams layoutParams;
        // Toggles the bottom bar between its normal and a 300px taller height
        if (this.activity.bottomBarState == 0) {
            this.activity.bottomBarState = 1;
            this.activity.pickButton.setBackgroundResource(R.drawable.pick_from_grid_layout);
            layoutParams = (LinearLayout.LayoutParams) this.activity.bottomBar.getLayoutParams();
            // Going from state 0 to 1 adds 300 to the current height, so a 400 px bar becomes 700
            // px, and the next tap subtracts the 300 again. This assumes a fixed pixel height:
            // MATCH_PARENT (-1) would become 299 px.
            layoutParams.height += 300;
        } else {
            this.activity.bottomBarState = 0;
            this.activity.pickButton.setBackgroundResource(R.drawable.pick_from_grid_layout_1);
            layoutParams = (LinearLayout.LayoutParams) this.activity.bottomBar.getLayoutParams();
            layoutParams.height -= 300;
        }
        // Setting the params again applies the changed height; changing the params object alone
        // does not trigger a new layout.
        this.activity.bottomBar.setLayoutParams(layoutParams);
    }
}
