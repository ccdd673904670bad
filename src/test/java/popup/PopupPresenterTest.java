/*
 * Shows the two popup kinds, DialogPopup and ViewPopup, for an AdRecord on the host activity and
 * checks when they close. Each one closes after the record's exposure time, once the main looper
 * clock has moved on, or earlier when the host activity finishes and pauses. Every popup reports
 * to one shared callback that appends show, dismiss, open or cancel to the calls list. The list's
 * contents after each step prove the order of these calls. setUp resets the static AppGlobals and
 * EventRegistry so each run starts from fresh globals.
 */
package popup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowContextImpl;

import app.ads.core.EventRegistry;
import app.ads.download.AdRecord;
import app.util.AppGlobals;

@RunWith(RobolectricTestRunner.class)
public class PopupPresenterTest {
    /**
     * Shared by every popup in a test, so expected lists accumulate until they are cleared.
     */
    final List<String> calls = new ArrayList<>();
    final PopupPresenter.ActionCallback callback = new PopupPresenter.ActionCallback() {
        public void onShow() { calls.add("show"); }
        public void onDismiss() { calls.add("dismiss"); }
        public void onOpenClick(View view) { calls.add("open"); }
        public void onCancelClick(View view) { calls.add("cancel"); }
    };
    Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        AppGlobals.appContext = null;
        AppGlobals.init(app);
        // Cleared so that a registry left by an earlier test cannot receive this test's events.
        EventRegistry.instance = null;
    }

    // the window service is asked for under a hidden name, "" here
    private static void serveWindows(Context base, Activity activity) {
        ((ShadowContextImpl) Shadow.extract(base)).setSystemService("", activity.getWindowManager());
    }

    /**
     * Advances the paused main looper's clock and runs the tasks due by then; idle(0) runs only
     * what is already posted.
     */
    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void popupsShowOnTheTopActivityAndGoAwayInTimeOrWithIt() {
        ActivityController<Activity> host = Robolectric.buildActivity(Activity.class).setup();
        // Both the application's and the activity's base contexts hand out the host's window
        // manager, so a popup adds its window there whichever context it asks.
        serveWindows(app.getBaseContext(), host.get());
        serveWindows(host.get().getBaseContext(), host.get());
        AdRecord record = new AdRecord();
        record.setBrand("Game");
        // With exposure "2", 2000 ms of idle is enough for each popup to remove itself.
        record.setPopExposedTime("2");

        DialogPopup dialog = new DialogPopup();
        dialog.show(record, callback);
        idle(0);
        assertTrue(dialog.dialog.isShowing());
        idle(2000);
        // Dismissing clears the dialog field, so null proves the timed close ran.
        assertNull(dialog.dialog);
        assertEquals(List.of("show", "dismiss"), calls);

        ViewPopup floating = new ViewPopup();
        floating.show(record, callback);
        idle(0);
        View view = floating.popup.view;
        assertTrue(floating.popup.added && view.isAttachedToWindow());
        // The floating view is placed at the bottom, centred horizontally.
        assertEquals(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, floating.popup.layoutParams.gravity);
        idle(2000);
        assertTrue(!floating.popup.added && !view.isAttachedToWindow());
        assertEquals(List.of("show", "dismiss", "show", "dismiss"), calls);

        // Cleared so the lifecycle scenario's two calls are checked on their own.
        calls.clear();
        DialogPopup second = new DialogPopup();
        second.show(record, callback);
        idle(0);
        // Finish followed by pause closes the dialog on the next idle, well before its 2 s timer.
        host.get().finish();
        host.pause();
        idle(0);
        assertNull(second.dialog);
        assertEquals(List.of("show", "dismiss"), calls);
    }
}
