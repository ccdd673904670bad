/*
 * Checks under Robolectric that ad events from both the reporter and the tracker end up logged
 * under the XiaomiAnalytics tag, and that switching reporting off stops further entries. The
 * number of log entries under that tag is the only thing the test observes.
 */
package app.analytics.track;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.miui.zeus.mimo.sdk.utils.analytics.AdEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import app.analytics.tracking.AdEventTracker;
import app.util.AppGlobals;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsReporterTest {
    /**
     * Polls the log every 50 ms, up to 50 times (about 2.5 s), until at least atLeast entries
     * appear. It then waits 100 ms more so late extra entries are counted too, and returns the
     * count, which may be below atLeast if the wait ran out.
     */
    private static int tracked(int atLeast) throws InterruptedException {
        for (int i = 0; i < 50 && ShadowLog.getLogsForTag("XiaomiAnalytics").size() < atLeast; i++) {
            Thread.sleep(50);
        }
        Thread.sleep(100);
        return ShadowLog.getLogsForTag("XiaomiAnalytics").size();
    }

    @Test
    public void adEventsReachTheTrackerUnlessReportingIsOff() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppGlobals.init(app);
        AnalyticsReporter.trackEvent("ads", AnalyticsReporter.buildAction("1.2.3.4", "", 0, app, "load", "chid", "", ""));
        new AdEventTracker(app, "tracker").reportEvent(AdEvent.CLICK, "pass");
        assertEquals(2, tracked(2));

        AnalyticsReporter.setEnabled(false);
        AnalyticsReporter.trackEvent("ads", AnalyticsReporter.buildAction("1.2.3.4", "", 0, app, "load", "chid", "", ""));
        // Asks for 3 entries but expects 2: the full wait shows the call made while disabled
        // logged nothing.
        assertEquals(2, tracked(3));
        // The flag is set through the class, so it outlives this test unless turned back on.
        AnalyticsReporter.setEnabled(true);
    }
}
