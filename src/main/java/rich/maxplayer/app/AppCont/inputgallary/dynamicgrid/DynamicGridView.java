package rich.maxplayer.app.AppCont.inputgallary.dynamicgrid;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.GridView;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A GridView whose cells can be dragged to a new place. startDrag lifts a cell into a hover copy
 * that follows the finger; when its centre enters another cell the two listeners hear of the move,
 * the adapter reorders and the cells in between slide to their new places. Lifting the finger drops
 * the cell where it now belongs.
 */
public class DynamicGridView extends GridView {

    public interface OnGridChangedListener {
        void onGridChanged();
    }

    public interface OnGridReorderListener {
        void onItemPicked(int position);

        void onItemMoved(int from, int to);
    }

    private static final int MOVE_DURATION = 300;

    private OnGridChangedListener dropListener;
    private OnGridReorderListener dragListener;
    private BitmapDrawable hoverCell;
    private Rect hoverCellOriginalBounds;
    private int mobilePosition = INVALID_POSITION;
    private int downX;
    private int downY;
    private int lastX;
    private int lastY;
    /** How far the dragged item's own cell has moved from where it was picked up. */
    int totalOffsetX;
    int totalOffsetY;
    boolean animating;

    public DynamicGridView(Context context) {
        super(context);
    }

    public DynamicGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DynamicGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnDropListener(OnGridChangedListener listener) {
        this.dropListener = listener;
    }

    public void setOnDragListener(OnGridReorderListener listener) {
        this.dragListener = listener;
    }

    /**
     * The column count comes from the adapter.
     */
    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter);
        setNumColumns(((DynamicGridAdapter) adapter).getColumnCount());
    }

    /**
     * Lifts the cell at position: a picture of it is drawn over the grid and the cell itself is
     * hidden. Positions that are not on screen are ignored.
     */
    public void startDrag(int position) {
        View view = getChildAt(position - getFirstVisiblePosition());
        if (view == null) {
            return;
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        this.hoverCell = new BitmapDrawable(getResources(), bitmap);
        this.hoverCellOriginalBounds = new Rect(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
        this.hoverCell.setBounds(this.hoverCellOriginalBounds);
        this.mobilePosition = position;
        this.totalOffsetX = 0;
        this.totalOffsetY = 0;
        this.lastX = this.downX;
        this.lastY = this.downY;
        view.setVisibility(View.INVISIBLE);
        if (this.dragListener != null) {
            this.dragListener.onItemPicked(position);
        }
        getParent().requestDisallowInterceptTouchEvent(true);
        invalidate();
    }

    /**
     * Leaves drag mode and forgets the hover cell.
     */
    public void reset() {
        this.hoverCell = null;
        this.mobilePosition = INVALID_POSITION;
        this.totalOffsetX = 0;
        this.totalOffsetY = 0;
        invalidate();
    }

    void refreshAnimatingState() {
        // Taps wait until the cells have finished sliding.
        setEnabled(!this.animating);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                this.downX = (int) event.getX();
                this.downY = (int) event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (this.hoverCell != null) {
                    this.lastX = (int) event.getX();
                    this.lastY = (int) event.getY();
                    updateHoverCell();
                    switchCellIfNeeded();
                    invalidate();
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (this.hoverCell != null) {
                    drop();
                    return true;
                }
                break;
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (this.hoverCell != null) {
            this.hoverCell.draw(canvas);
        }
    }

    /**
     * The hover cell sits on its own cell, moved by the finger's travel since the last switch.
     */
    private void updateHoverCell() {
        Rect bounds = new Rect(this.hoverCellOriginalBounds);
        bounds.offset(this.lastX - this.downX + this.totalOffsetX, this.lastY - this.downY + this.totalOffsetY);
        this.hoverCell.setBounds(bounds);
    }

    /**
     * When the hover cell's centre is over another cell, the dragged item moves there. The hidden
     * cell is skipped by pointToPosition, so staying over it changes nothing.
     */
    private void switchCellIfNeeded() {
        Rect bounds = this.hoverCell.getBounds();
        int position = pointToPosition(bounds.centerX(), bounds.centerY());
        View mobileView = getChildAt(this.mobilePosition - getFirstVisiblePosition());
        if (position == INVALID_POSITION || position == this.mobilePosition || mobileView == null) {
            return;
        }
        View targetView = getChildAt(position - getFirstVisiblePosition());
        int deltaX = targetView.getLeft() - mobileView.getLeft();
        int deltaY = targetView.getTop() - mobileView.getTop();
        int from = this.mobilePosition;
        if (this.dragListener != null) {
            this.dragListener.onItemMoved(from, position);
        }
        ((DynamicGridAdapter) getAdapter()).reorderItems(from, position);
        this.mobilePosition = position;
        // The finger's travel restarts from the new cell, which the offset reaches on the next frame.
        this.downX += deltaX;
        this.downY += deltaY;
        ViewTreeObserver observer = getViewTreeObserver();
        observer.addOnPreDrawListener(new GridPreDrawListener(this, observer, deltaX, deltaY, from, position));
    }

    /**
     * Static entry point that lets GridPreDrawListener reach the private animateReorder.
     */
    static void animateReorder(DynamicGridView grid, int oldPosition, int newPosition) {
        grid.animateReorder(oldPosition, newPosition);
    }

    /**
     * Runs once the grid is laid out in the new order: while the drag lasts, the dragged item's cell
     * is hidden under the hover cell, and each cell between oldPosition and newPosition slides in
     * from the cell it held before.
     */
    private void animateReorder(int oldPosition, int newPosition) {
        View mobileView = getChildAt(this.mobilePosition - getFirstVisiblePosition());
        if (mobileView != null) {
            mobileView.setVisibility(View.INVISIBLE);
        }
        int step = oldPosition < newPosition ? 1 : -1;
        List<Animator> animators = new ArrayList<>();
        for (int position = oldPosition; position != newPosition; position += step) {
            View view = getChildAt(position - getFirstVisiblePosition());
            View previous = getChildAt(position + step - getFirstVisiblePosition());
            if (view != null && previous != null) {
                animators.add(ObjectAnimator.ofFloat(view, View.TRANSLATION_X, previous.getLeft() - view.getLeft(), 0));
                animators.add(ObjectAnimator.ofFloat(view, View.TRANSLATION_Y, previous.getTop() - view.getTop(), 0));
            }
        }
        AnimatorSet set = new AnimatorSet();
        set.playTogether(animators);
        set.setDuration(MOVE_DURATION);
        set.addListener(new GridAnimatorListener(this));
        set.start();
    }

    /**
     * The dragged item shows again in the cell it was moved to, and the drop listener is told.
     */
    private void drop() {
        View mobileView = getChildAt(this.mobilePosition - getFirstVisiblePosition());
        if (mobileView != null) {
            mobileView.setVisibility(View.VISIBLE);
        }
        reset();
        if (this.dropListener != null) {
            this.dropListener.onGridChanged();
        }
    }
}
