package app.cache.store;

import android.view.View;
import android.view.ViewTreeObserver;

public class LayoutHelper {
    /**
     * Once the view has been laid out with a size, its parent is laid out again to fit it
     */
    public static void measureOnLayout(final View view) {
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (view.getWidth() > 0) {
                    view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    if (view.getParent() != null) {
                        view.getParent().requestLayout();
                    }
                }
            }
        });
    }
}
