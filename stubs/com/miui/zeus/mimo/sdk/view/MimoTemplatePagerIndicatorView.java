// Stand-in for the MiMo ad SDK's template view com.miui.zeus.mimo.sdk.view.MimoTemplatePagerIndicatorView (the app only names the type).
package com.miui.zeus.mimo.sdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MimoTemplatePagerIndicatorView extends FrameLayout {
    public MimoTemplatePagerIndicatorView(Context context) {
        super(context);
    }

    public MimoTemplatePagerIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
