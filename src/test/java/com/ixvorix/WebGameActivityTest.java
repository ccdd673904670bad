package com.ixvorix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;
import com.tz.csyxdj.mig.MainActivity;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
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

import ad.nativeads.AdInfo;
import ad.nativeads.AdManager;
import ad.nativeads.AdManager2;
import app.config2.AppConfig;
import app.pay.bridge.AdBannerManager;
import app.sdk.plugin.AnalyticsBase;
import com.b.clj.PEEA;
import com.selnobex.WebPageActivity;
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

    // The four agreement links open WebPageActivity over the game, as the consent screen's links do.
    @Test
    public void agreementLinksOpenWebPageActivity() {
        Runnable[] links = {bridge::openPrivacyPolicy, bridge::openUserAgreement, bridge::openUserAgreementNoCompany,
                bridge::openUserAgreementByWeb};
        for (Runnable link : links) {
            link.run();
            Intent opened = shadowOf(game).getNextStartedActivity();
            assertEquals(WebPageActivity.class.getName(), opened.getComponent().getClassName());
        }
    }

    // With the game page in front, ads and the exit go over it, not over MainActivity behind it.
    @Test
    public void adsAndTheExitGoOverTheGamePage() {
        assertSame(game, AdManager2.getInstance().getTopActivity());
        assertSame(game, AdManager2.getInstance().getActivity());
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

    // A cash call from the page reaches the native cash core, which doesn't ship: the call fails and the page gets null.
    @Test
    public void cashCallReachesTheNativeCore() {
        ByteArrayOutputStream err = new ByteArrayOutputStream();
        PrintStream old = System.err;
        System.setErr(new PrintStream(err, true));
        try {
            assertNull(bridge.h5CallJavaMethod("netCashLogin", "{}", "{}"));
        } finally {
            System.setErr(old);
        }
        assertTrue(err.toString().contains("UnsatisfiedLinkError: 'void com.dorronex.NativeLog.netCashLogin()'"));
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
}
