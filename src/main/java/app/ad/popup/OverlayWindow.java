/*
 * Shows a given view as a floating window over its hosting activity, bottom-centred a fixed
 * distance above the bottom edge, and can remove it again after a delay. show() and hide() each
 * find the activity from the view and do nothing if it is missing or gone. The added flag keeps
 * addView and removeView paired, so the view is never added twice or removed while detached. The
 * WindowManager is fetched once and cached for later calls.
 */
package app.ad.popup;

import android.app.Activity;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import app.device.DeviceUtils;
import app.util.AppGlobals;
import app.util.Logger;
import app.util.ActivityUtils;
import lib.strings.StringDecoder2;
import lib.strings.StringTable;

public class OverlayWindow {

    /**
     * True only after addView has succeeded, and until removeView succeeds.
     */
    public boolean added;

    public WindowManager windowManager;

    public View view;

    public long delayMs;

    /**
     * Built once per instance; show() overwrites its width, height and y before each add.
     */
    public final WindowManager.LayoutParams layoutParams = createLayoutParams();

    // 距离底部距离
    public int topOffset = DeviceUtils.dp2px(AppGlobals.getApplication(), 30.0F);

    /**
     * A delayMs of zero or less leaves the window up until hide() is called.
     */
    public static OverlayWindow create(View view, long delayMs) {
        OverlayWindow window = new OverlayWindow();
        window.view = view;
        window.delayMs = delayMs;
        return window;
    }

    public void show() {
        if (view == null) {
            Logger.errorLong(StringDecoder2.decode(new byte[]{}, 91),StringDecoder2.decode(new byte[]{}, 219));
            return;
        }
        Activity activity = ActivityUtils.findActivity(view);
        if (activity == null || ActivityUtils.isActivityGone(activity)) {
            Logger.errorLong(StringDecoder2.decode(new byte[]{}, 17),StringDecoder2.decode(new byte[]{}, 108));
            return;
        }
        WindowManager wm = getWindowManager(activity);
        if (wm == null) {
            Logger.errorLong(StringTable.decode(new byte[]{}, 108),StringDecoder2.decode(new byte[]{}, 229));
            return;
        }
        if (!added) {
            try {
                // Takes the view's own width and height when it has layout params, for example 300
                // px wide. Otherwise the WRAP_CONTENT defaults stay.
                ViewGroup.LayoutParams lp = view.getLayoutParams();
                if (lp != null) {
                    layoutParams.width = lp.width;
                    layoutParams.height = lp.height;
                }
                // With BOTTOM gravity, y counts upward from the bottom edge, so the view sits 30
                // dp above it.
                layoutParams.y  = topOffset;
                wm.addView(view, layoutParams);
                added = true;
            } catch (Exception e) {
                Logger.error(StringTable.decode(new byte[]{}, 111),StringTable.decode(new byte[]{}, 160), e);
            }
        }
        // Posted on every call that passes the checks above, even when the view was already added
        // or addView failed, so repeated show() calls queue several hide() runs. For example,
        // delayMs 3000 hides the view 3 s later on the main thread.
        if (this.delayMs > 0) {
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    OverlayWindow.this.hide();
                }
            }, this.delayMs);
        }
    }

    /**
     * 移除悬浮窗
     */
    public void hide() {
        if (view == null) {
            Logger.errorLong(StringDecoder2.decode(new byte[]{}, 234),StringTable.decode(new byte[]{}, 167));
            return;
        }
        Activity activity = ActivityUtils.findActivity(view);
        if (activity == null || ActivityUtils.isActivityGone(activity)) {
            Logger.errorLong(StringTable.decode(new byte[]{}, 11),StringDecoder2.decode(new byte[]{}, 108));
            return;
        }
        WindowManager wm = getWindowManager(activity);
        if (wm == null) {
            Logger.errorLong(StringDecoder2.decode(new byte[]{}, 164),StringDecoder2.decode(new byte[]{}, 85));
            return;
        }
        // Skips removeView when nothing is attached, so extra hide() runs from queued timers do
        // nothing.
        if (added) {
            try {
                wm.removeView(view);
                added = false;
            } catch (Exception e) {
                Logger.error(StringDecoder2.decode(new byte[]{}, 206),StringTable.decode(new byte[]{}, 114), e);
            }
        }
    }

    public final WindowManager getWindowManager(Activity activity) {
        // Cached from the first activity passed in and reused afterwards, even if a later call
        // passes a different activity.
        if (windowManager == null) {
            windowManager = (WindowManager) activity.getSystemService(StringTable.decode(new byte[]{}, 175));
        }
        return windowManager;
    }

    public WindowManager.LayoutParams createLayoutParams() {
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        // The window takes no focus and lets touches outside it pass to the activity behind, so
        // the page below stays usable.
        lp.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM;
        lp.type = WindowManager.LayoutParams.TYPE_APPLICATION;
        lp.format = PixelFormat.TRANSLUCENT;
        lp.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        return lp;
    }
}
