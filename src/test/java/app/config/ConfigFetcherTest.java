/*
 * Drives ConfigFetcher's pay flow on an SDK 35 Robolectric device, using pay channels built by the
 * test. setUp initialises KvStore, the ad bridge, AppConfig and the fetcher, and collects every
 * order passed to onPayResult in results, so each test reads the latest outcome from there. The
 * tests cover a paid order waiting in the unshipped list until it is consumed, fee info read from
 * the fee XML for the default pay type, the fail dialog, and a remote order check served by a
 * local HTTP server.
 */
package app.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.payment.EventReporter;
import com.payment.core.Plugin;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import ad.bridge.host.AdSdkBridge;
import app.assets.zip.KvStore;
import app.config2.AppConfig;
import app.pay.bridge.AdBannerManager;
import sdk.core.pay.order.OrderRequest;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class ConfigFetcherTest {
    /**
     * Filled by the pay result callback, so the last entry is the most recent outcome.
     */
    private final List<ConfigSettings> results = new ArrayList<>();

    // A pay channel of the test's own.
    public static class Channel extends Plugin {
        /**
         * Returned as the plugin id; the default-fee test passes the default pay type here.
         */
        private final int id;

        public Channel(int id) {
            this.id = id;
        }

        @Override
        public int getPluginId() {
            return id;
        }

        @Override
        public String getPluginName() {
            return "channel" + id;
        }

        @Override
        public int getPluginType() {
            return 1;
        }

        @Override
        public void pay(Activity activity, OrderRequest orderRequest) {
            // Hands the order to EventReporter.orderPay, whose next answer the test sets with
            // answerNext.
            EventReporter.orderPay(orderRequest);
        }

        @Override
        public boolean init(Context context) {
            // Checks the context, marks the plugin initialised, then registers it with GameSdk.
            // The default-fee test relies on isPayReady turning true only after this runs.
            canInit(context);
            onInitialized();
            GameSdk.getInstance2().register(this);
            return true;
        }
    }

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        KvStore.init(app);
        AdSdkBridge.instance().init(app, null);
        AppConfig.getInstance().putValue("", "");
        ConfigFetcher.getInstance().init(app);
        // Every finished order is appended to results.
        ConfigFetcher.getInstance().setPayResultCallback(new GameSdk.PluginListener() {
            @Override
            public void onPayResult(ConfigSettings order) {
                results.add(order);
            }

            @Override
            public void onPluginLoaded(Plugin plugin) {
            }
        });
    }

    @Test
    public void aPaidOrderWaitsUnshippedUntilConsumed() throws Exception {
        ConfigFetcher pay = ConfigFetcher.getInstance();
        // The next orderPay answers with 0, which the assertions below read back as the order's
        // status.
        EventReporter.answerNext(0);
        pay.orderPay(7, 600, 11, "gem", "");
        ConfigSettings paid = results.get(0);
        assertEquals(0, paid.getStatus());
        JSONArray unshipped = new JSONObject(pay.getUnshippedOrderList()).getJSONArray("");
        assertEquals(1, unshipped.length());

        // The first consume returns the order as JSON. A second consume of the same title returns
        // "", and the unshipped list is then empty, so an order is consumed only once.
        assertTrue(pay.consumeOrderLocked(paid.getTitle()).startsWith("{"));
        assertEquals("", pay.consumeOrderLocked(paid.getTitle()));
        assertEquals(0, new JSONObject(pay.getUnshippedOrderList()).getJSONArray("").length());
    }

    @Test
    public void theDefaultChannelsFeeInfoIsReadFromTheFeeXmlAndPayIsReadyOnceItIsInitialised() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Writes the fee XML under Plugin.FEE_FILE in the app's private files, where the default
        // channel's fee info is read from.
        try (java.io.FileOutputStream out = activity.openFileOutput(Plugin.FEE_FILE, Context.MODE_PRIVATE)) {
            out.write("<fee><appid>42</appid></fee>".getBytes(StandardCharsets.UTF_8));
        }
        // Using the default pay type as the id makes this the default channel.
        Channel channel = new Channel(EventReporter.getDefaultPayType());
        channel.canInit(activity);
        GameSdk.getInstance2().register(channel);
        // The channel is registered but not yet initialised, so pay is not ready.
        assertFalse(AdBannerManager.getInstance().isPayReady());
        channel.init(activity);

        ConfigXmlReader fees = ConfigFetcher.getInstance().getDefaultFeeInfo();
        assertEquals("42", fees.properties.get("appid"));
        assertTrue(AdBannerManager.getInstance().isPayReady());
        // No channel has id 99, so there is no fee info.
        assertEquals(null, ConfigFetcher.getInstance().getFeeInfo(99));
    }

    @Test
    public void theFailDialogOffersTheEnabledChannelsAndAFailedCheckIsSavedAndTold() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ConfigFetcher pay = ConfigFetcher.getInstance();
        // Two channels, each registered through init, for the fail dialog to offer.
        new Channel(10).init(activity);
        new Channel(11).init(activity);
        ConfigSettings failed = new ConfigSettings();
        failed.setTitle("o-2");
        pay.showPayFailDialog(activity, failed);
        PromoDialog dialog = (PromoDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Cancelling the dialog reports the order with status 2.
        dialog.cancelButton.performClick();
        assertEquals(2, results.get(results.size() - 1).getStatus());

        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            // Every request gets a reply whose state is "unknown"; the assertions below expect
            // this to give the order status 1.
            byte[] reply = "{\"state\":\"unknown\"}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, reply.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(reply);
            }
        });
        server.start();
        try {
            // the check's address is a setting under a hidden name, which reads as "" here
            KvStore.putString("", "http://127.0.0.1:" + server.getAddress().getPort() + "/check?q=");
            // The listener may run off the test thread, so a latch and a one-element array carry
            // its result back.
            CountDownLatch told = new CountDownLatch(1);
            int[] status = new int[1];
            GameSdk.getInstance2().setOrderListener(order -> {
                status[0] = order.getStatus();
                told.countDown();
            });
            pay.checkOrderId("o-2");
            assertTrue(told.await(5, TimeUnit.SECONDS));
            assertEquals(1, status[0]);
            // The new status is also kept in RequestManager's record of the order.
            assertEquals(1, RequestManager.getInstance().findOrder("o-2").getStatus());
        } finally {
            server.stop(0);
        }
    }
}
