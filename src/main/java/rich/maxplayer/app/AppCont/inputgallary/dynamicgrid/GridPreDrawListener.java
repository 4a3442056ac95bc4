/*
 * Runs once, just before the next frame is drawn, to finish a reorder. The listener removes itself
 * first, so later frames don't repeat the work. It then adds its stored offsets to the grid's
 * running totals and calls animateReorder. The offsets are added before animateReorder so the
 * animation sees the updated totals. Returning true lets the frame draw.
 */
package rich.maxplayer.app.AppCont.inputgallary.dynamicgrid;

import android.view.ViewTreeObserver;

class GridPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    private final DynamicGridView grid;
    private final ViewTreeObserver observer;
    private final int offsetX;
    private final int offsetY;
    private final int oldPosition;
    private final int newPosition;

    GridPreDrawListener(DynamicGridView grid2, ViewTreeObserver observer2, int offsetX2, int offsetY2, int oldPosition2, int newPosition2) {
        this.grid = grid2;
        this.observer = observer2;
        this.offsetX = offsetX2;
        this.offsetY = offsetY2;
        this.oldPosition = oldPosition2;
        this.newPosition = newPosition2;
    }

    public boolean onPreDraw() {
        this.observer.removeOnPreDrawListener(this);
        this.grid.totalOffsetX += this.offsetX;
        this.grid.totalOffsetY += this.offsetY;
        DynamicGridView.animateReorder(this.grid, this.oldPosition, this.newPosition);
        return true;
    }
}
