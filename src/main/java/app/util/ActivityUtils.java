/*
 * Helpers that find the Activity behind a view and tell whether an Activity can still be used.
 */
package app.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewParent;

public class ActivityUtils {
    // Walks up the view hierarchy until a view whose context is an Activity is found.
    public static Activity findActivity(View view) {
        ViewParent viewParent;
        // Returns null when the view is null or the parents run out before any view's context is
        // an Activity.
        while (view != null) {
            Context context = view.getContext();
            if (context instanceof Activity) {
                return (Activity) context;
            }
            viewParent = view.getParent();
            if (!(viewParent instanceof View)) {
                return null;
            }
            view = (View) viewParent;
        }
        return null;
    }

    public static boolean isActivityGone(Activity activity) {
        // A null activity counts as gone, so callers can pass findActivity's result straight in.
        return activity == null || activity.isFinishing() || activity.isDestroyed();
    }
}
