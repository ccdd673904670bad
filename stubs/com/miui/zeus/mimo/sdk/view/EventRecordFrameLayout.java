// Stand-in for the MiMo ad SDK's touch-recording frame (com.miui.zeus.mimo.sdk.view.EventRecordFrameLayout): it
// keeps where the last touch went down and up, for click reports.
package com.miui.zeus.mimo.sdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import app.analytics.tracking.AdPositionInfo;

public class EventRecordFrameLayout extends FrameLayout {
    private final AdPositionInfo eventInfo = new AdPositionInfo();

    public EventRecordFrameLayout(Context context) {
        super(context);
    }

    public EventRecordFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EventRecordFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        EventRecordRelativeLayout.record(eventInfo, this, ev);
        return super.dispatchTouchEvent(ev);
    }

    public AdPositionInfo getViewEventInfo() {
        return eventInfo;
    }
}
