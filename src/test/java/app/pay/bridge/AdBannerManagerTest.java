package app.pay.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import com.tz.csyxdj.mig.MainActivity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import app.api.signed.ApiClient;
import app.config2.AppConfig;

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
    }

    // A pay order goes to the billing stand-in, which answers it unpaid: the game hears the pay result (code 11)
    // with the product it asked for.
    @Test
    public void payThroughTheBillingStandInAnswersUnpaid() {
        AdBannerManager.getInstance().orderPayWithType(7, 1, 0, "");
        assertEquals(1, events.heard.size());
        ArgHolder result = events.heard.get(0);
        assertEquals(11, result.getCode());
        assertEquals(7, result.getArgs()[1]);
    }

    // A CD key goes to the CD-key server; the game hears its answer (code 14) and the player sees its message.
    // (The dialog that takes the key gets its LayoutInflater by a hidden service name, so it can't open here.)
    @Test
    public void cdKeyGoesToTheServerAndBack() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            byte[] body = "{\"message\":\"redeemed\",\"token\":\"T1\",\"domain\":\"D1\"}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        try {
            AppConfig.getInstance().putValue(ApiClient.SERVER_URL, "http://127.0.0.1:" + server.getAddress().getPort() + "/?key=");
            AdBannerManager.getInstance().useCDKey("ABC123");
            long end = System.currentTimeMillis() + 10000;
            while (answers(14) < 2 && System.currentTimeMillis() < end) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
            List<String> seen = new ArrayList<>();
            for (ArgHolder holder : events.heard) {
                seen.add(holder.getCode() + java.util.Arrays.toString(holder.getArgs()));
            }
            assertTrue(seen.toString(), seen.contains("14[T1, D1, redeemed]"));
            assertEquals("redeemed", ShadowToast.getTextOfLatestToast());
        } finally {
            AppConfig.getInstance().putValue(ApiClient.SERVER_URL, "");
            server.stop(0);
        }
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
