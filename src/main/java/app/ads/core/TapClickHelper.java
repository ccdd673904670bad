/*
 * Turns raw touch events on a view into click callbacks. ACTION_DOWN records the position and
 * time, and ACTION_UP fires the listener only if the finger moved less than the scaled touch slop
 * on both axes and the press lasted less than the tap timeout.
 */
package app.ads.core;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

public class TapClickHelper {
    public static void setTapListener(View view, View.OnClickListener listener) {
        attachTapListener(view, true, listener);
    }
    /**
     * A null view is ignored and a null listener only suppresses callbacks. Because consume is
     * returned for every event, true also keeps the view from running its own click handling.
     */
    public static void attachTapListener(View view, final boolean consume, final View.OnClickListener listener) {
        if (view == null) {
            return;
        }
        view.setOnTouchListener(new View.OnTouchListener() {
            public long downTime;
            // -1 means the slop has not been read yet; it is fetched once from the view's context
            // on the first event.
            public int touchSlop = -1;
            public float downX;
            public float downY;

            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if (touchSlop < 0) {
                    touchSlop = ViewConfiguration.get(view.getContext()).getScaledTouchSlop();
                }

                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    // Raw screen coordinates are used, so the distance is measured correctly even
                    // if the view moves during the touch.
                    downX = event.getRawX();
                    downY = event.getRawY();
                    downTime = System.currentTimeMillis();
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    float dx = Math.abs(event.getRawX() - downX);
                    float dy = Math.abs(event.getRawY() - downY);
                    float dt = Math.abs(System.currentTimeMillis() - downTime);
                    // Only a short touch that stayed within the touch slop counts as a click
                    if (dx < touchSlop && dy < touchSlop && dt < ViewConfiguration.getTapTimeout()) {
                        if (listener != null) {
                            listener.onClick(view);
                        }
                    }
                }
                return consume;
            }
        });
    }
}
