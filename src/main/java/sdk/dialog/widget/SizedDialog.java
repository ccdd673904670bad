package sdk.dialog.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.ViewGroup;
import android.view.Window;

/** A dialog of the given theme and layout, its window sized in dp (a negative size is one of the LayoutParams sizes). */
public class SizedDialog extends Dialog {
    public SizedDialog(Context context, float widthDp, float heightDp, int layout, int style) {
        super(context, style);
        setContentView(layout);
        Window window = getWindow();
        if (window != null) {
            float density = context.getResources().getDisplayMetrics().density;
            window.setLayout(toPx(widthDp, density), toPx(heightDp, density));
        }
    }

    private static int toPx(float dp, float density) {
        return dp < 0 ? (int) dp : (int) (dp * density + 0.5f);
    }
}
