/*
 * Adds an invisible, zero-size overlay window whose only effect is a landscape orientation
 * request, and removes it again. show attaches the window and hide detaches it; the view and
 * window manager are fixed at construction.
 */
package rich.maxplayer.app.AppCont.player;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.View;
import android.view.WindowManager;

public class WindowOverlay {
    @SuppressLint({"WrongConstant"})
    public WindowOverlay(Context context) {
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        view = new View(context);
    }

    private android.view.WindowManager.LayoutParams createLayoutParams() {
        android.view.WindowManager.LayoutParams layoutParams = new android.view.WindowManager.LayoutParams();
        layoutParams.type = android.view.WindowManager.LayoutParams.TYPE_TOAST;
        // Not focusable and not touchable, so the window never takes key or touch input from what
        // lies beneath.
        layoutParams.flags = android.view.WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | android.view.WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
        layoutParams.width = 0;
        layoutParams.height = 0;
        // The window asks for landscape while it is attached.
        layoutParams.format = PixelFormat.TRANSPARENT;
        layoutParams.alpha = 0.0f;
        layoutParams.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        return layoutParams;
    }

    public void show() {
        try {
            // addView throws when the view is already attached or the window type is refused. The
            // exception is printed, so a second show does not crash.
            windowManager.addView(view, createLayoutParams());
            view.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void hide() {
        // From API 19 the view is removed only while attached, so hide without a prior show does
        // nothing. Below 19 that check is not available, and removal is always attempted.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT || view.isAttachedToWindow()) {
            windowManager.removeView(view);
        }
    }


    private final WindowManager windowManager;
    private final View view;
}
