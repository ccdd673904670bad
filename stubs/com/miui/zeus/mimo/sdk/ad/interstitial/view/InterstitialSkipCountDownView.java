// Stand-in for the MiMo ad SDK's skip button com.miui.zeus.mimo.sdk.ad.interstitial.view.InterstitialSkipCountDownView (the app only names the type).
package com.miui.zeus.mimo.sdk.ad.interstitial.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class InterstitialSkipCountDownView extends TextView {
    public InterstitialSkipCountDownView(Context context) {
        super(context);
    }

    public InterstitialSkipCountDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
