/*
 * Runs a local HTTP server that records each request path and answers 204, points an ad's view and
 * click monitor lists at it, and checks which reports lead to requests. Three reports are made but
 * only two paths are expected, one /view and one /click. So of the two click reports only one
 * reaches the server, which the test name ties to the click carrying a position.
 */
package app.analytics.tracking;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.analytics.AdEvent;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.util.AppGlobals;

@RunWith(RobolectricTestRunner.class)
public class MonitorUrlReporterTest {
    @Test
    public void eachEventRequestsItsMonitorUrlsAndClicksNeedAPosition() throws Exception {
        // A CopyOnWriteArrayList, because the server's handler thread appends while the test
        // thread reads the size.
        List<String> paths = new CopyOnWriteArrayList<>();
        // Port 0 lets the system pick a free port, read back below to build the monitor URLs.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            paths.add(exchange.getRequestURI().getPath());
            exchange.sendResponseHeaders(204, -1);
            exchange.close();
        });
        server.start();
        try {
            Application app = RuntimeEnvironment.getApplication();
            AppGlobals.init(app);
            String base = "http://127.0.0.1:" + server.getAddress().getPort();
            BaseAdInfo ad = new BaseAdInfo();
            ad.viewMonitorUrls = Collections.singletonList(base + "/view");
            ad.clickMonitorUrls = Collections.singletonList(base + "/click");
            MonitorUrlReporter<BaseAdInfo> reporter = new MonitorUrlReporter<>(app, "monitor");

            reporter.report(AdEvent.VIEW, ad);
            reporter.report(AdEvent.CLICK, ad);
            AdPositionInfo position = new AdPositionInfo();
            position.clickX = 10;
            reporter.reportAsync(AdEvent.CLICK, ad, position);
            // Waits up to 100 × 50 ms for two requests, then 200 ms more so that a third,
            // unexpected request would still be caught.
            for (int i = 0; i < 100 && paths.size() < 2; i++) {
                Thread.sleep(50);
            }
            Thread.sleep(200);
            // Sorting removes any dependence on the order in which the asynchronous requests
            // arrive.
            Collections.sort(paths);
            assertEquals("[/click, /view]", paths.toString());
        } finally {
            server.stop(0);
        }
    }
}
