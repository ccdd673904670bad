/*
 * Checks that the popup ignores the back key and a touch, and finishes only when one of its two
 * views, vm or vhj, is clicked.
 */
package com.milelia;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import com.tz.csyxdj.mig.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class PopupActivityTest {
    @Test
    public void popupClosesOnlyThroughItsTwoViews() {
        // Each id gets a new activity, since one already finishing could not show the other view
        // closing it.
        for (int id : new int[]{R.id.vm, R.id.vhj}) {
            ActivityController<PopupActivity> controller = Robolectric.buildActivity(PopupActivity.class).setup();
            PopupActivity popup = controller.get();
            popup.onBackPressed();
            // A down event at time 0 and position 0,0; false means the popup did not consume it.
            assertFalse(popup.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0)));
            assertFalse(popup.isFinishing());
            popup.findViewById(id).performClick();
            assertTrue(popup.isFinishing());
        }
    }
}
