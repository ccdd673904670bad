package com.adframe;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * The frame an ad's view is put in. It scales the ad by a ratio: scale mode 0 about the frame's centre, any other
 * mode about its top left corner.
 */
public class AdFrameView extends FrameLayout {
    private float scaleRatio = 1.0f;
    private int scaleMode;

    public AdFrameView(Context context) {
        super(context);
    }

    public AdFrameView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScaleRatio(float scaleRatio) {
        this.scaleRatio = scaleRatio;
        requestLayout();
    }

    public void setScaleMode(int scaleMode) {
        this.scaleMode = scaleMode;
        requestLayout();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.setPivotX(scaleMode == 0 ? child.getWidth() / 2f : 0);
            child.setPivotY(scaleMode == 0 ? child.getHeight() / 2f : 0);
            child.setScaleX(scaleRatio);
            child.setScaleY(scaleRatio);
        }
    }
}
