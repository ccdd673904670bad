/*
 * Zero-size view that passes its window state to an optional OnShownListener. Attaching, or
 * becoming visible in the window, calls resumeTimeout. Detaching, or any other window visibility,
 * calls cancelTimeout. With no listener set, every callback does nothing.
 */
package ads.view;

import android.view.View;
import android.view.ViewGroup;

/**
 * 放在广告容器里的不可见子视图：容器上屏时恢复曝光检测，离屏时暂停
 */
public class ShownView extends View {
    public OnShownListener listener;

    public ShownView(ViewGroup parent) {
        super(parent.getContext());
        // Zero width and height keep it from taking any space in the container.
        setLayoutParams(new ViewGroup.LayoutParams(0, 0));
    }

    /**
     * Set this before the view is attached, or the resume on attach is missed.
     */
    public void setOnShownListener(OnShownListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (listener != null) {
            listener.resumeTimeout();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (listener != null) {
            listener.cancelTimeout();
        }
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        if (listener == null) {
            return;
        }
        if (visibility == VISIBLE) {
            listener.resumeTimeout();
        } else {
            listener.cancelTimeout();
        }
    }

    public interface OnShownListener {
        void cancelTimeout();

        void resumeTimeout();
    }
}
