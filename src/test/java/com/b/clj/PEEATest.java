/*
 * Checks that an event sent through PEEA, after AnalyticsManager's startup calls, reaches
 * StatisticsManager's listener as its type plus the values map.
 */
package com.b.clj;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import analytics.sdk.core.AnalyticsManager;
import analytics.sdk.core.StatisticsManager;
import app.assets.zip.KvStore;

@RunWith(RobolectricTestRunner.class)
public class PEEATest {
    @Test
    public void keyBehaviourEventsReachTheStatisticsListener() {
        Application app = RuntimeEnvironment.getApplication();
        KvStore.init(app);
        List<String> received = new ArrayList<>();
        // Records each listener call as type=values, in order.
        StatisticsManager.getInstance().setListener((type, values) -> received.add(type + "=" + values));
        ArrayList<String> allowed = new ArrayList<>();
        allowed.add("");
        // Saves a list holding "", the same event name used below.
        StatisticsManager.getInstance().saveList(allowed);

        // Replays the application's startup in order: attachBaseContext, init, then onCreate.
        AnalyticsManager.getInstance().applicationAttachBaseContext(app, app);
        AnalyticsManager.getInstance().init();
        AnalyticsManager.getInstance().applicationOnCreate(app);
        HashMap<String, String> values = new HashMap<>();
        values.put("", "level");
        PEEA.getInstance().event(app, "", values);

        // The last call has type "" and map {""="level"}, which prints as "={=level}".
        assertEquals("={=level}", received.get(received.size() - 1));
    }
}
