/*
 * Tests three things: the device-report request and ad-list parsing against a one-shot local HTTP
 * server, the preloader's failure path, and how mobile network types map to states. setUp
 * reinitialises AppGlobals, binds a loopback ServerSocket on a free port and starts a thread that
 * accepts one connection. That thread keeps the request line, reads the headers and body, and
 * answers with a fixed JSON body; tearDown closes the socket. The first test fills the response's
 * items and data by hand before parsing, so the parsing is checked apart from what the server
 * sent.
 */
package app.ad.load;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.telephony.TelephonyManager;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.server.http.Error;
import com.miui.zeus.mimo.sdk.utils.network.NetState;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ad.error.AdError;
import ad.http.request.Result;
import app.net.model.DataResponse;
import app.net.model.JsonParams;
import app.preload.task.Preloader;
import app.util.AppGlobals;
import app.util.net.NetUtils;

@RunWith(RobolectricTestRunner.class)
public class AdListLoaderTest {
    private ServerSocket server;
    /**
     * Volatile because the server thread writes it and the test thread reads it after the request
     * returns.
     */
    private volatile String requestLine;
    private Application app;

    // A local server that answers one request. (The request carries a header whose name is a hidden string, "" here,
    // which the JDK's HttpServer refuses before any handler runs, so this one reads the request itself.)
    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        AppGlobals.appContext = null;
        AppGlobals.init(app);
        // Port 0 picks a free port, which the test reads back with getLocalPort; a backlog of 1 is
        // enough because only one connection is expected.
        server = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
        new Thread(() -> {
            try (Socket socket = server.accept()) {
                BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), "UTF-8"));
                requestLine = in.readLine();
                int length = 0;
                // The headers end at the first empty line. Only Content-Length is kept, matched
                // case-insensitively, and its value is taken after the 15-character
                // "content-length:" prefix.
                for (String line = in.readLine(); line != null && !line.isEmpty(); line = in.readLine()) {
                    if (line.toLowerCase().startsWith("content-length:")) {
                        length = Integer.parseInt(line.substring(15).trim());
                    }
                }
                // Consumes the request body before the answer is written.
                in.read(new char[length]);
                // the answer's keys are hidden strings, "" here: status 0 and no ads
                byte[] body = "{\"\":0}".getBytes("UTF-8");
                OutputStream out = socket.getOutputStream();
                // Content-Length and Connection: close tell the client where the answer ends.
                out.write(("HTTP/1.1 200 OK\r\nContent-Length: " + body.length + "\r\nConnection: close\r\n\r\n").getBytes("UTF-8"));
                out.write(body);
                out.flush();
            } catch (Exception ignored) {
            }
        }).start();
    }

    @After
    public void tearDown() throws Exception {
        server.close();
    }

    /**
     * Builds request params from a slot name and the callback the loader reports to. The callback
     * is null when the test reads the Result directly.
     */
    private static JsonParams params(String name, AdLoadCallback callback) {
        JsonParams params = new JsonParams();
        params.name = name;
        params.executor = callback;
        return params;
    }

    @Test
    public void postsTheDeviceReportAndParsesTheAdList() throws Exception {
        DeviceReportRequest request = new DeviceReportRequest("http://127.0.0.1:" + server.getLocalPort() + "/ads");
        // init sends the POST and returns its Result before the next line runs. The answer, status
        // 0 with no ads, maps to NO_CONTENT.
        Result<DataResponse> result = request.init(app, params("slot-1", null));
        assertTrue(requestLine, requestLine.startsWith("POST /ads"));
        assertEquals(Error.NO_CONTENT, result.getError());

        DataResponse data = result.getData();
        // Two ads. The second has only an id, so the value it is checked for below can only come
        // from data.
        data.items = new JSONArray("[{\"id\":7,\"upId\":\"slot-1\",\"assetImageUrl\":\"http://127.0.0.1/a.png\"},{\"id\":8}]");
        // One value under the hidden key, 30, is expected to feed both each ad's refresh interval
        // and its circulation maximum.
        data.data = new JSONObject("{\"\":30}");
        List<BaseAdInfo> ads = new AdListLoader().parseAds(data);
        assertEquals(2, ads.size());
        assertEquals(7L, ads.get(0).getId());
        assertEquals("http://127.0.0.1/a.png", ads.get(0).getAssetImageUrl());
        assertEquals(30L, ads.get(0).getRefreshInterval());
        assertEquals(30, ads.get(1).getCirculationMaxTime());
    }

    @Test
    public void aFailedRequestReachesTheCallbackAsAnError() throws Exception {
        // The callback may run on another thread. The latch lets the test wait for either outcome,
        // and the atomic references carry the results back.
        final CountDownLatch done = new CountDownLatch(1);
        final AtomicReference<AdError> error = new AtomicReference<>();
        final AtomicReference<List<BaseAdInfo>> ads = new AtomicReference<>();
        // The ad server's address is a hidden string: the request can't be built and the callback hears an error
        Preloader.getInstance().execute(params("slot-2", new AdLoadCallback() {
            @Override
            public void onAdsLoaded(List<BaseAdInfo> list) {
                ads.set(list);
                done.countDown();
            }

            @Override
            public void onError(AdError e) {
                error.set(e);
                done.countDown();
            }
        }));
        // The test waits at most ten seconds. The error callback alone is expected, with code -1
        // and no list.
        assertTrue(done.await(10, TimeUnit.SECONDS));
        assertNull(ads.get());
        assertEquals(-1, error.get().getErrorCode());
    }

    // The preload's network check: the newer mobile network kinds are online, each in its class
    @Test
    public void newerMobileNetworksCountAsOnline() {
        assertEquals(NetState.MN2G, NetUtils.netStateOf(TelephonyManager.NETWORK_TYPE_GSM));
        assertEquals(NetState.MN3G, NetUtils.netStateOf(TelephonyManager.NETWORK_TYPE_TD_SCDMA));
        assertEquals(NetState.MN4G, NetUtils.netStateOf(TelephonyManager.NETWORK_TYPE_NR));
    }
}
