/*
 * A VideoView whose only addition is setSurfaceSize, which fixes the size of its drawing surface;
 * the three constructors pass straight through.
 */
package rich.maxplayer.app.AppCont.player;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

public class VodView extends VideoView {
    public VodView(Context context) {
        super(context);
    }

    public VodView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VodView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * SurfaceHolder.setFixedSize makes the surface buffer exactly this many pixels and lets the
     * system scale it to the view's bounds, independent of the layout size.
     */
    public void setSurfaceSize(int width, int height) {
        getHolder().setFixedSize(width, height);
    }
}
