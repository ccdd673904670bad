/*
 * Checks two things. AppGlobals throws before init; after init it returns the application as both
 * context and application and provides a uuid. ActivityTracker follows activity lifecycles: the
 * current activity is the resumed one and is null while none is resumed. The top activity stays
 * the last one shown until that one is destroyed, and the launch activity is the first.
 */
package app.util;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import app.ads.core.ActivityTracker;

@RunWith(RobolectricTestRunner.class)
public class AppGlobalsTest {
    @Test
    public void initKeepsContextAndTracksActivities() {
        // Clears the static context so that an init from an earlier test cannot hide the
        // exception.
        AppGlobals.appContext = null;
        try {
            AppGlobals.getContext();
            fail("getContext before init");
        } catch (IllegalStateException expected) {
        }

        Application app = RuntimeEnvironment.getApplication();
        AppGlobals.init(app);
        assertSame(app, AppGlobals.getContext());
        assertSame(app, AppGlobals.getApplication());
        assertNotNull(AppGlobals.getUuid());

        ActivityTracker tracker = ActivityTracker.getInstance();
        ActivityController<Activity> first = Robolectric.buildActivity(Activity.class).setup();
        assertSame(first.get(), tracker.getCurrentActivity());
        assertSame(first.get(), tracker.getTopActivity());

        // Pausing clears the current activity but leaves the first one as top.
        first.pause();
        assertNull(tracker.getCurrentActivity());
        assertSame(first.get(), tracker.getTopActivity());

        ActivityController<Activity> second = Robolectric.buildActivity(Activity.class).setup();
        assertSame(second.get(), tracker.getCurrentActivity());
        assertSame(second.get(), tracker.getTopActivity());

        // Once the second activity is destroyed, top falls back to the first, which is still
        // alive.
        second.pause().stop().destroy();
        assertNull(tracker.getCurrentActivity());
        assertSame(first.get(), tracker.getTopActivity());
        first.resume();
        // The launch activity stays the first one, even after the second has come and gone.
        assertSame(first.get(), tracker.getLaunchActivity());
    }
}
