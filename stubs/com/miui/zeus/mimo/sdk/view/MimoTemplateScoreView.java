// Stand-in for the MiMo ad SDK's template view com.miui.zeus.mimo.sdk.view.MimoTemplateScoreView (the app only names the type).
package com.miui.zeus.mimo.sdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MimoTemplateScoreView extends FrameLayout {
    public MimoTemplateScoreView(Context context) {
        super(context);
    }

    public MimoTemplateScoreView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
