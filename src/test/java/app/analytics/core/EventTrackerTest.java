/*
 * Tests the analytics pipeline. applicationOnCreate sets up storage with no records. An activity
 * implementing IBase sets the session start time when it starts and clears it when it stops.
 * Events that match config rules are stored and then uploaded when the session ends. The second
 * test serves a local HTTP endpoint that gunzips each request body and keeps it, points the
 * uploader at that endpoint, and checks that one upload carries both stored records and leaves the
 * store empty.
 */
package app.analytics.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import com.qq.e.base.IBase;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.zip.GZIPInputStream;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import analytics.sdk.core.AnalyticsManager;
import app.assets.zip.KvStore;
import app.data.db.RecordUploader;
import app.net.Config;
import app.util.AppGlobals;

@RunWith(RobolectricTestRunner.class)
public class EventTrackerTest {
    /**
     * IBase marks this as the kind of activity whose start and stop the tracker times.
     */
    public static class GameActivity extends Activity implements IBase {
    }

    @Test
    public void applicationStartInitsThePipelineAndTimesSdkActivities() {
        Application app = RuntimeEnvironment.getApplication();
        AppGlobals.init(app);
        KvStore.init(app);
        AnalyticsManager.getInstance().applicationOnCreate(app);
        assertEquals(0, RecordUploader.getInstance().countRecords());

        ActivityController<GameActivity> controller = Robolectric.buildActivity(GameActivity.class).create().start();
        assertTrue(EventTracker.getInstance().sessionStartTime > 0);
        controller.stop();
        assertEquals(0, EventTracker.getInstance().sessionStartTime);
        // Cancels the timer started with the session, so it does not outlive the test.
        TimerManager.getInstance().cancelTimer();
    }

    @Test
    public void ruledEventsAreKeptOrCountedAndUploadedWhenTheSessionEnds() throws Exception {
        List<String> bodies = new ArrayList<>();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            try (InputStream in = new GZIPInputStream(exchange.getRequestBody())) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                in.transferTo(out);
                bodies.add(out.toString("UTF-8"));
            }
            // A length of -1 sends the response with no body.
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
        try {
            Application app = RuntimeEnvironment.getApplication();
            KvStore.init(app);
            RecordUploader.getInstance().initDb(app);
            RecordUploader.getInstance().uploadUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/events";
            // "keep" events are stored with their values and "count" events are counted. One keep
            // and two count calls give two records, so the two count calls share one record.
            Config.getInstance().applyJsonConfig("{\"keep\":\"on\",\"count\":2}");
            EventTracker tracker = EventTracker.getInstance();
            HashMap<String, Object> values = new HashMap<>();
            values.put("level", 3);
            tracker.trackEvent("keep", values);
            tracker.trackEvent("count", null);
            tracker.trackEvent("count", null);
            assertEquals(2, RecordUploader.getInstance().countRecords());

            GameActivity activity = Robolectric.buildActivity(GameActivity.class).get();
            tracker.onActivityStarted(activity);
            // Gives the session a few milliseconds of length before it stops.
            Thread.sleep(5);
            tracker.onActivityStopped(activity);

            // The body is read right after onActivityStopped with no wait, so the upload has
            // finished by the time that call returns.
            assertEquals(1, bodies.size());
            JSONArray sent = new JSONArray(bodies.get(0));
            assertEquals(2, sent.length());
            assertEquals(3, sent.getJSONObject(0).getInt("level"));
            assertEquals(0, RecordUploader.getInstance().countRecords());
        } finally {
            server.stop(0);
        }
    }
}
