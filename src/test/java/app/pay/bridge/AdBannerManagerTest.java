package app.pay.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.app.DownloadManager;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import com.tz.csyxdj.mig.MainActivity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;
import org.junit.After;

import app.ads.core.ActivityTracker;
import app.analytics.core.EventTracker;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowContextImpl;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import app.api.signed.ApiClient;
import app.config2.AppConfig;
import app.download.DownloadTaskTest;
import app.util.AppGlobals;
import app.util.StorageDirs;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class AdBannerManagerTest {
    public static class Events {
        public final List<ArgHolder> heard = new ArrayList<>();

        @Subscribe
        public void on(ArgHolder holder) {
            heard.add(holder);
        }
    }

    private final Events events = new Events();

    @Before
    public void setUp() {
        Robolectric.buildActivity(MainActivity.class).setup();
        EventBus.getDefault().register(events);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(events);
        // the app's analytics keep an upload timer going; stop it so that it sends nothing into later tests
        EventTracker.getInstance().flushPending();
    }

    // A pay order for the default pay type goes to the plugin that the billing stand-in announced at the start, which
    // has it answered unpaid: the game hears the pay result (code 11) with the product it asked for, and the unpaid
    // order is not listed unshipped.
    @Test
    public void payThroughTheBillingStandInAnswersUnpaid() throws Exception {
        AdBannerManager.getInstance().orderPayWithType(7, 1, AdBannerManager.getInstance().getDefaultPayType(), "");
        assertEquals(1, events.heard.size());
        ArgHolder result = events.heard.get(0);
        assertEquals(11, result.getCode());
        assertEquals(7, result.getArgs()[1]);
        assertEquals(0, new JSONObject(AdBannerManager.getInstance().getUnshippedOrderList()).getJSONArray("").length());
    }

    // A CD key goes (URL-encoded) to the CD-key server, which is supported once its address is set; the game hears
    // its answer (code 14) from the caller and from the token listener, and the player sees its message.
    // (The dialog that takes the key gets its LayoutInflater by a hidden service name, so it can't open here.)
    @Test
    public void cdKeyGoesToTheServerAndBack() throws Exception {
        String[] asked = new String[1];
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            asked[0] = exchange.getRequestURI().getRawQuery();
            byte[] body = "{\"message\":\"redeemed\",\"token\":\"T1\",\"domain\":\"D1\"}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        try {
            assertFalse(AdBannerManager.getInstance().CDKeyIsSupport());
            AppConfig.getInstance().putValue(ApiClient.SERVER_URL, "http://127.0.0.1:" + server.getAddress().getPort() + "/?key=");
            assertTrue(AdBannerManager.getInstance().CDKeyIsSupport());
            AdBannerManager.getInstance().useCDKey("AB 12");
            long end = System.currentTimeMillis() + 10000;
            while (answers(14) < 2 && System.currentTimeMillis() < end) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
            List<String> seen = new ArrayList<>();
            for (ArgHolder holder : events.heard) {
                seen.add(holder.getCode() + java.util.Arrays.toString(holder.getArgs()));
            }
            assertEquals("key=AB+12", asked[0]);
            assertEquals(seen.toString(), 2, java.util.Collections.frequency(seen, "14[T1, D1, redeemed]"));
            assertEquals("redeemed", ShadowToast.getTextOfLatestToast());
        } finally {
            AppConfig.getInstance().putValue(ApiClient.SERVER_URL, "");
            server.stop(0);
        }
    }

    // An app the game asks to download: once the download manager reports it done, its install starts.
    // (DownloadTask asks for the download manager, its columns and the APK's name by hidden names: the test serves the
    // manager under "", and a file stands at the download folder's own path, where the APK's path leads. FileProvider
    // can't name that path, so the install stops there: the test checks the install start that the ad code reports.)
    @Test
    public void downloadAppStartsTheInstallOfTheFinishedDownload() throws Exception {
        Application app = AppGlobals.getApplication(); // the first test's: the program keeps it in a static
        DownloadTaskTest.Downloads downloads = new DownloadTaskTest.Downloads(app);
        AdBannerManager.getInstance().downloadApp("http://127.0.0.1/game.apk");
        assertEquals(1, shadowOf(downloads).getRequestCount());
        File apk = new File(StorageDirs.getExternalDir(app));
        assertTrue(apk.delete() && apk.createNewFile());
        DownloadTaskTest.observe(app, downloads, DownloadManager.STATUS_SUCCESSFUL);
        long end = System.currentTimeMillis() + 5000;
        while (!ShadowLog.getLogsForTag("XiaomiAnalytics").toString().contains("APP_INSTALL_START")
                && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        assertTrue(ShadowLog.getLogsForTag("XiaomiAnalytics").toString().contains("APP_INSTALL_START"));
    }

    // An exit asked for with no activity on top (the activity service's name is hidden: the test serves it under "")
    // gets as far as the exit callback, which stops it here before System.exit.
    @Test
    public void exitWithNoActivityOnTopReachesTheExitCallback() {
        Application app = AppGlobals.getApplication();
        ((ShadowContextImpl) Shadow.extract(app.getBaseContext())).setSystemService("", app.getSystemService(Context.ACTIVITY_SERVICE));
        for (Activity a; (a = ActivityTracker.getInstance().getTopActivity()) != null; ) {
            ActivityTracker.getInstance().onDestroyed(a);
        }
        AdBannerManager.getInstance().setExitCallBack(() -> { throw new IllegalStateException("exit"); });
        try {
            assertThrows(IllegalStateException.class, () -> AdBannerManager.getInstance().applicationExit());
        } finally {
            AdBannerManager.getInstance().setExitCallBack(null);
        }
    }

    // A stream that hands its text over in short reads is read to its end, its characters whole.
    @Test
    public void streamTextIsReadToItsEndThroughShortReads() {
        byte[] text = "一二三四五六七八九十".repeat(30).getBytes();
        InputStream shortReads = new ByteArrayInputStream(text) {
            @Override public synchronized int read(byte[] b, int off, int len) { return super.read(b, off, Math.min(len, 7)); }
            @Override public synchronized int available() { return 0; }
        };
        assertEquals(new String(text), AdBannerManager.getInstance().getStrFromBufferInputSteam(new BufferedInputStream(shortReads)));
    }

    private int answers(int code) {
        int count = 0;
        for (ArgHolder holder : new ArrayList<>(events.heard)) {
            if (holder.getCode() == code) {
                count++;
            }
        }
        return count;
    }
}
