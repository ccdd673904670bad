/*
 * Checks what the application's start leaves behind: a_2.a().a is non-null, a_2.a().a is called
 * with "launch" and null, and four receiver classes from the tracking packages end up registered
 * with the application. The receivers may be registered from another thread, so the test polls the
 * shadow application's registered receivers for up to about five seconds.
 */
package com.xiaomi.ad.common.onetrack;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import com.xiaomi.onetrack.cache.ConnectivityReceiver;
import com.xiaomi.onetrack.cache.IntentReceiver;
import com.xiaomi.onetrack.core.ActionReceiver;
import com.xiaomi.onetrack.schedule.UploadReceiver;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

@RunWith(RobolectricTestRunner.class)
public class OneTrackInitTest {
    // The application sets OneTrack up as it starts: its receivers and stores start, and it tracks.
    @Test
    public void theStartSetsOneTrackUpThenItTracks() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertNotNull(a_2.a().a);
        a_2.a().a("launch", null);

        Set<Class<?>> registered = new HashSet<>();
        // Fifty rounds of 100 ms; the loop stops early once four classes are seen, and the set is
        // rebuilt each round so it holds only current registrations.
        for (int i = 0; i < 50 && registered.size() < 4; i++) {
            Thread.sleep(100);
            registered.clear();
            for (ShadowApplication.Wrapper w : shadowOf(app).getRegisteredReceivers()) {
                registered.add(w.broadcastReceiver.getClass());
            }
        }
        // A size of four need not mean these four, so each class is checked on its own.
        assertTrue(registered.contains(IntentReceiver.class));
        assertTrue(registered.contains(ConnectivityReceiver.class));
        assertTrue(registered.contains(UploadReceiver.class));
        assertTrue(registered.contains(ActionReceiver.class));
    }
}
