/*
 * Polls a view as a Runnable on the given Handler and calls onAdShow once the view has stayed at
 * least half visible for the exposure duration. Each run re-posts itself every tenth of a second.
 * The first visible run stamps visibleSince, any run with the view less than half visible clears
 * it, and a report sets reported so later runs do nothing. The caller must post the first run.
 */
package app.ad.popup;

import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.view.View;

import app.util.Logger;
import app.util.TimeUtils;
import lib.strings.StringDecoder2;
import lib.strings.StringTable;

public class VisibilityChecker implements Runnable {

    /**
     * Half of TimeUtils.SECOND_MILLIS: the unbroken visible time needed before the show is
     * reported.
     */
    public final int exposureDuration = TimeUtils.SECOND_MILLIS / 2;

    /**
     * Zero means no visible streak is running; otherwise it holds the time of the first run in the
     * current streak.
     */
    public long visibleSince = 0L;

    public boolean reported = false;

    public Handler handler;

    public AdShowListener listener;

    public View view;

    public VisibilityChecker(Handler handler, View view, AdShowListener listener) {
        this.handler = handler;
        this.listener = listener;
        this.view = view;
    }

    // 当前是否可见
    public final boolean isMostlyVisible(View view, double visibleRatioThreshold) {
        if (view == null) {
            return false;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (view.getWindowVisibility() != View.VISIBLE || !view.isAttachedToWindow()) {
                return false;
            }
        } else {
            if (view.getWindowVisibility() != View.VISIBLE || !isAttached(view)) {
                return false;
            }
        }
        Rect rect = new Rect();
        // False when no part of the view is on screen.
        if (!view.getGlobalVisibleRect(rect)) {
            return false;
        }
        int vh = view.getMeasuredHeight();
        int vw = view.getMeasuredWidth();
        if (vh <= 0 || vw <= 0) {
            return false;
        }

        // Only the visible height is compared; the width only has to be positive. For example, a
        // measured height of 200 and a visible rect 120 tall gives 120 >= 100, so the result is
        // true.
        int visibleH = rect.bottom - rect.top;
        return visibleH >= vh * visibleRatioThreshold;
    }

    public final void notifyShown() {
        listener.onAdShow();
    }

    public final boolean isAttached(View v) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            return v.isAttachedToWindow();
        } else {
            return v.getWindowToken() != null;
        }
    }

    @Override
    public void run() {
        // Once reported, the chain of posts ends here, so the listener is called only once per
        // instance.
        if (reported) {
            return;
        }
        Logger.infoLong(StringDecoder2.decode(new byte[]{}, 219),StringTable.decode(new byte[]{}, 23));
        // With no view, the streak is cleared and nothing is re-posted, so polling stops.
        if (view == null) {
            visibleSince = 0L;
            return;
        }
        boolean visibleNow = isMostlyVisible(view, 0.5);

        if (visibleNow) {
            long now = System.currentTimeMillis();
            if (visibleSince == 0L) {
                visibleSince = now;
            }
            // Reports once TimeUtils.isExpired judges that exposureDuration has passed since
            // visibleSince; otherwise it polls again in a tenth of a second.
            if (TimeUtils.isExpired(visibleSince, exposureDuration)) {
                handler.removeCallbacks(this);
                reported = true;
                notifyShown();
            } else {
                handler.postDelayed(this, TimeUtils.SECOND_MILLIS / 10);
            }
        } else {
            handler.postDelayed(this, TimeUtils.SECOND_MILLIS / 10);
            // 不可见则重置
            visibleSince = 0L;
            reported = false;
        }
    }

    public interface AdShowListener {
        /**
         * 广告曝光回调
         */
        void onAdShow();
    }
}
