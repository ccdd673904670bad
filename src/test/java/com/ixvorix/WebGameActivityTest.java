package com.ixvorix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.payment.core.Plugin;
import com.sun.net.httpserver.HttpServer;
import com.tz.csyxdj.mig.MainActivity;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;

import app.analytics.core.EventTracker;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import ad.bridge.host.AdSdkBridge;
import ad.nativeads.AdInfo;
import ad.nativeads.AdManager;
import app.config.GameSdk;
import app.config2.AppConfig;
import app.pay.bridge.AdBannerManager;
import app.sdk.plugin.AnalyticsBase;
import com.b.clj.PEEA;
import app.stats.upload.StatsClient;

/** The game page's JS bridge, as MainActivity opens the page and the page's script calls it. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class WebGameActivityTest {
    private WebGameActivity game;
    private WebGameActivity.JsBridge bridge;

    @Before
    public void openGame() {
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.buildActivity(MainActivity.class).setup();
        Intent started = shadowOf(app).getNextStartedActivity();
        game = Robolectric.buildActivity(WebGameActivity.class, started).setup().get();
        bridge = game.new JsBridge();
    }

    @After
    public void closeGame() {
        // the app's analytics keep an upload timer going; stop it so that it sends nothing into later tests
        EventTracker.getInstance().flushPending();
        if (EventBus.getDefault().isRegistered(game)) {
            EventBus.getDefault().unregister(game);
        }
    }

    private String lastScript() {
        return shadowOf(game.webView.getView()).getLastEvaluatedJavascript();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    // MainActivity opens the placeholder page in the game view.
    @Test
    public void mainActivityOpensTheGamePage() {
        assertEquals(MainActivity.GAME_URL, shadowOf(game.webView.getView()).getLastLoadedUrl());
    }

    // Levels and events go to the analytics plugins.
    @Test
    public void levelsAndEventsReachAnalytics() throws Exception {
        StringBuilder seen = new StringBuilder();
        AnalyticsBase plugin = new AnalyticsBase() {
            @Override
            public void startLevel(String level) {
                seen.append("start ").append(level).append(';');
            }

            @Override
            public void finishLevel(String level, String value) {
                seen.append("finish ").append(level).append(' ').append(value).append(';');
            }

            @Override
            public void failLevel(String level, String value) {
                seen.append("fail ").append(level).append(' ').append(value).append(';');
            }
        };
        Field plugins = PEEA.class.getDeclaredField("plugins");
        plugins.setAccessible(true);
        @SuppressWarnings("unchecked")
        List<AnalyticsBase> list = (List<AnalyticsBase>) plugins.get(PEEA.getInstance());
        list.add(plugin);
        try {
            bridge.startLevel("3");
            bridge.finishLevel("3", "120");
            bridge.failLevel("4", "time");
            assertEquals("start 3;finish 3 120;fail 4 time;", seen.toString());
        } finally {
            list.remove(plugin);
        }
    }

    // An ad the page opens: AdManager is asked and the page hears whether it was shown, as [20, shown, key].
    @Test
    public void openAdTellsThePage() {
        HashMap<String, String> values = new HashMap<>();
        values.put(AdInfo.KEY_KEY, "banner");
        AdManager.getInstance().addAd(new AdInfo(values));
        try {
            bridge.isAdReady("banner");
            bridge.openAd("banner");
            idle();
        } finally {
            AdManager.getInstance().ads.remove("banner");
        }
        assertEquals("[20,true,\"banner\"]", lastScript());
    }

    // The privacy policy opens the page that the app config names.
    @Test
    public void privacyPolicyOpensItsPage() {
        AppConfig.getInstance().putValue(AdSdkBridge.PRIVACY_POLICY_URL, "https://example.com/privacy");
        AdSdkBridge.instance().setCurrentActivity(game);
        bridge.openPrivacyPolicy();
        AppConfig.getInstance().putValue(AdSdkBridge.PRIVACY_POLICY_URL, "");
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("https://example.com/privacy", opened.getDataString());
    }

    // The page closes itself: the game view goes and the activity finishes.
    @Test
    public void closeWebViewFinishes() {
        bridge.closeWebView();
        idle();
        assertNull(game.webView);
        assertTrue(game.isFinishing());
    }

    // The reflection call runs a bridge method by name; here it reads the deep-link parameters.
    @Test
    public void reflectionCallReadsDeepLinkParameters() {
        HashMap<String, String> params = new HashMap<>();
        params.put("from", "push");
        AdBannerManager.getInstance().setDeeplinkParams(params);
        assertEquals("{\"from\":\"push\"}", bridge.h5CallJavaMethod("getLaunchOption", "{}", "{}"));
    }

    // The real-name check asks the auth server and the page hears its answer as [24, code].
    @Test
    public void realNameCheckAnswersThePage() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            byte[] body = "{\"code\":0}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        try {
            AppConfig.getInstance().putValue(StatsClient.SERVER_URL, "http://127.0.0.1:" + server.getAddress().getPort() + "/");
            AdBannerManager.getInstance().certification("Zhang San", "110101199003074514");
            long end = System.currentTimeMillis() + 10000;
            while (!"[24,\"0\"]".equals(lastScript()) && System.currentTimeMillis() < end) {
                Thread.sleep(20);
                idle();
            }
            assertEquals("[24,\"0\"]", lastScript());
        } finally {
            AppConfig.getInstance().putValue(StatsClient.SERVER_URL, "");
            server.stop(0);
        }
    }

    // The start loads the pay plugin of the default pay type: the page reads its fee XML (no item in it is found, the
    // item tags being hidden; its pay state is 0, so pay isn't ready). An order for that type goes through the plugin
    // and comes back unpaid, but with the page open its answer stops in reportPayResult: the page's start time (a
    // long) and the kept orders (a text) are stored under hidden keys, which collide here.
    @Test
    public void payGoesThroughTheDefaultPayTypesPlugin() throws Exception {
        String fees = "<fee><appid>42</appid><item><id>1</id></item></fee>";
        try (OutputStream out = GameSdk.getInstance2().getApplication().openFileOutput(Plugin.FEE_FILE, Context.MODE_PRIVATE)) {
            out.write(fees.getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(fees, bridge.h5CallJavaMethod("getDefaultFeeInfo", "{}", "{}"));
        assertEquals("false", bridge.h5CallJavaMethod("isPayReady", "{}", "{}"));
        assertEquals("", AdBannerManager.getInstance().getDefaultFeeItem(1));

        int payType = AdBannerManager.getInstance().getDefaultPayType();
        assertThrows(ClassCastException.class, () -> AdBannerManager.getInstance().orderPayWithType(7, 600, payType, ""));
    }
}
