package ad.core.base.util.ui;

import android.view.View;
import android.view.ViewGroup;

/**
 * Takes an ad's view off the screen.
 */
public class ViewRemover {
    public static void remove(View view) {
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    /** Whether an ad's frame scales the ad's view itself: only when the flag (the SDK's debug mode) asks for it. */
    public static boolean isSupported(boolean enabled) {
        return enabled;
    }
}
