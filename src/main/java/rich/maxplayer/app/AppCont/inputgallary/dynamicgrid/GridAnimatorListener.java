/*
 * Keeps the grid's animating flag in step with an animator: it turns true when the animation
 * starts and false when it ends. Each change is followed by refreshAnimatingState, so the grid
 * reacts to the new value.
 */
package rich.maxplayer.app.AppCont.inputgallary.dynamicgrid;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class GridAnimatorListener extends AnimatorListenerAdapter {
    private final DynamicGridView grid;

    GridAnimatorListener(DynamicGridView grid2) {
        this.grid = grid2;
    }

    public void onAnimationStart(Animator animation) {
        this.grid.animating=true;
        this.grid.refreshAnimatingState();
    }

    public void onAnimationEnd(Animator animation) {
        this.grid.animating=false;
        this.grid.refreshAnimatingState();
    }
}
