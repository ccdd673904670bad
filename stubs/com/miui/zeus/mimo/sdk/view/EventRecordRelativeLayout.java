// Stand-in for the MiMo ad SDK's touch-recording layout (com.miui.zeus.mimo.sdk.view.EventRecordRelativeLayout): it
// keeps where the last touch went down and up, for click reports.
package com.miui.zeus.mimo.sdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import app.analytics.tracking.AdPositionInfo;

public class EventRecordRelativeLayout extends RelativeLayout {
    private final AdPositionInfo eventInfo = new AdPositionInfo();

    public EventRecordRelativeLayout(Context context) {
        super(context);
    }

    public EventRecordRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EventRecordRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        record(eventInfo, this, ev);
        return super.dispatchTouchEvent(ev);
    }

    public AdPositionInfo getViewEventInfo() {
        return eventInfo;
    }

    static void record(AdPositionInfo info, View view, MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            info.downX = (int) ev.getX();
            info.downY = (int) ev.getY();
            info.width = view.getWidth();
            info.height = view.getHeight();
        } else if (ev.getAction() == MotionEvent.ACTION_UP) {
            info.upX = (int) ev.getX();
            info.upY = (int) ev.getY();
            info.clickX = (int) ev.getRawX();
            info.clickY = (int) ev.getRawY();
        }
    }
}
