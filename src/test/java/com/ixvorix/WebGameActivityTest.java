package com.ixvorix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.payment.core.Plugin;
import com.sun.net.httpserver.HttpServer;
import com.tz.csyxdj.mig.MainActivity;
import com.xiaomi.ad.mediation.splashad.MMAdSplash;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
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
import ad.feed.view.BridgeHub;
import ad.feed.view.MiMoSdkInitializer;
import ad.nativeads.AdInfo;
import ad.nativeads.AdManager;
import ad.nativeads.AdActivityHost;
import ad.nativeads.AssetConfigLoader;
import ad.nativeads.MainHandler;
import app.assets.zip.KvStore;
import app.config.ConfigFetcherTest;
import app.config.GameSdk;
import app.config2.AppConfig;
import app.net.model.JsonParams;
import app.preload.task.Preloader;
import app.config2.ConfigLoader;
import app.pay.bridge.AdBannerManager;
import app.pay.bridge.SplashManager;
import app.sdk.plugin.AnalyticsBase;
import com.b.clj.PEEA;
import com.selnobex.WebPageActivity;
import app.stats.upload.StatsClient;
import sdk.dialog.ConsentController;
import sdk.core.pay.order.OrderRequest;

/** The game page's JS bridge, as MainActivity opens the page and the page's script calls it. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class WebGameActivityTest {
    private WebGameActivity game;
    private WebGameActivity.JsBridge bridge;

    @Before
    public void openGame() {
        Application app = RuntimeEnvironment.getApplication();
        // the user has agreed on the consent screen, as before every start that reaches the game
        ConsentController.getController(app).accept();
        Robolectric.buildActivity(MainActivity.class).setup();
        Intent started = shadowOf(app).getNextStartedActivity();
        game = Robolectric.buildActivity(WebGameActivity.class, started).setup().get();
        bridge = game.new JsBridge();
    }

    @After
    public void closeGame() {
        Preloader.instance = null;
        MMAdSplash.network = MMAdSplash.MIMO;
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

    // The ad config as ConfigLoader.load would give it: its groups, items and entries are read under hidden keys, ""
    // here, so one array serves as all three; the one item's extras make an ad of key "banner" whose type, app id and
    // slot id (hidden keys too) are "".
    private static ConfigLoader adConfig() {
        return ConfigLoader.parse("{\"\":[{\"\":{\"\":\"\",\"" + AdInfo.KEY_KEY + "\":\"banner\"}}]}");
    }

    // The MiMo network's ad server (its address is a hidden string): its ad-list request is answered with one ad.
    private static void networkHasAds() {
        Preloader.instance = new Preloader() {
            @Override public void execute(JsonParams params) {
                params.executor.onAdsLoaded(Collections.singletonList(new BaseAdInfo()));
            }
        };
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

    // The ad start: each item of the config becomes an ad of AdManager, which asks its source to load it; the ad
    // waits in BridgeHub while the start runs the mediation SDK's init (once, with the config's source data), then
    // is loaded once, from the queue, through its handler and network.
    @Test
    public void adConfigLoadsAfterTheMediationInit() {
        // as in a fresh process: the SDK not initialised by an earlier test of this class
        MiMoSdkInitializer.instance = null;
        BridgeHub.instance = null;
        List<Integer> queuedAtLoad = new ArrayList<>();
        Preloader.instance = new Preloader() {
            @Override public void execute(JsonParams params) {
                queuedAtLoad.add(BridgeHub.getInstance().pending.size());
            }
        };
        ConfigLoader config = adConfig();

        assertTrue(AssetConfigLoader.getInstance().sendIfReady(config));
        assertSame(config.items.get(0).params, AdManager.getInstance().getAd("banner").values);
        assertTrue(MiMoSdkInitializer.getInstance().isInitialized());
        assertEquals("[1]", queuedAtLoad.toString());
        assertTrue(BridgeHub.getInstance().pending.isEmpty());
    }

    // The page's ad: the config's ad loads through BridgeHub's handler for its type (the first, the feed handler:
    // types are "" here) from the MiMo network, so the page finds it ready (the facade's answer: the page's strings
    // are hidden), opens it over the game page and hears [20, shown, key]; closed, its overlay goes and the page
    // hears the ad's new state.
    @Test
    public void openAdTellsThePage() {
        networkHasAds();
        AssetConfigLoader.getInstance().sendIfReady(adConfig());
        assertTrue(AdBannerManager.getInstance().isAdReady("banner"));
        bridge.openAd("banner");
        idle();
        assertEquals("[20,true,\"banner\"]", lastScript());
        View overlay = MainHandler.getInstance().delegate.getBaseNativeViewById(AdManager.getInstance().getAd("banner").getId());
        assertSame(game.getWindow().getDecorView(), overlay.getRootView());
        bridge.closeAd("banner");
        idle();
        assertNull(overlay.getParent());
        assertEquals("", lastScript());
    }

    // A start with the ad config: its splash (the ads sent, then the splash overlay, as the start runs them) makes
    // its layer on MainActivity, which stays under the page; the page's native and embedded ads go into the page. The
    // ad has a key of its own: opens of one key within a second count as one.
    @Test
    public void overlaysGoIntoTheGamePagesContent() {
        closeGame();
        networkHasAds();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AssetConfigLoader.getInstance().sendIfReady(
                ConfigLoader.parse("{\"\":[{\"\":{\"\":\"\",\"" + AdInfo.KEY_KEY + "\":\"page\"}}]}"));
        SplashManager.getInstance().showSplashOverlay(main);
        game = Robolectric.buildActivity(WebGameActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        int id = AdManager.getInstance().getAd("page").getId();
        game.new JsBridge().openAd("page");
        idle();
        View content = game.findViewById(android.R.id.content);
        assertSame(content, MainHandler.getInstance().delegate.getBaseNativeViewById(id).getParent().getParent());
        AdBannerManager.getInstance().showMsgAD("page", "");
        idle();
        assertSame(content, MainHandler.getInstance().delegate.getBaseNativeViewById(id).getParent().getParent());
    }

    // A loaded ad is a placement's result: the remote config's listener, registered at the start, hears it and, with
    // bidding on (a stored switch under a hidden key, "" here, as is the mark it sets), marks that it has.
    @Test
    public void adResultReachesTheRemoteConfig() {
        KvStore.putInt("", 1);
        networkHasAds();
        AssetConfigLoader.getInstance().sendIfReady(adConfig());
        assertTrue(KvStore.getBoolean("", false));
    }

    // Once the ads are sent, the splash overlay opens the config's ad through the splash route: the source's
    // openSplash, BridgeHub, BannerAdHelper and SplashAdManager, which loads a splash over the activity in front.
    @Test
    public void splashOverlayLoadsTheSplash() {
        List<Object> splashes = new ArrayList<>();
        MMAdSplash.network = (loader, config, listener) -> splashes.add(loader.activity);
        AssetConfigLoader.getInstance().sendIfReady(adConfig());
        SplashManager.getInstance().showSplashOverlay(game);
        assertEquals(Collections.singletonList(game), splashes);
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
        assertSame(game, AdActivityHost.getInstance().getTopActivity());
        assertSame(game, AdActivityHost.getInstance().getActivity());
    }

    // Exit not supported: the page's exit call, on the WebView's bridge thread, asks in a dialog on the UI thread.
    @Test
    public void exitFromTheBridgeThreadAsksInADialog() throws Exception {
        Thread page = new Thread(bridge::exitGame);
        page.start();
        page.join();
        idle();
        assertTrue(game.dialog.isShowing());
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

    // The start loads the pay plugin of the default pay type: the page reads its fee XML (no item in it is found, the
    // item tags being hidden) and, the plugin being initialised, pay is ready. An order for that type goes through the plugin
    // and comes back unpaid, but with the page open its answer stops in reportPayResult: the page's start time (a
    // long) and the kept orders (a text) are stored under hidden keys, which collide here.
    @Test
    public void payGoesThroughTheDefaultPayTypesPlugin() throws Exception {
        String fees = "<fee><appid>42</appid><item><id>1</id></item></fee>";
        try (OutputStream out = GameSdk.getInstance2().getApplication().openFileOutput(Plugin.FEE_FILE, Context.MODE_PRIVATE)) {
            out.write(fees.getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(fees, bridge.h5CallJavaMethod("getDefaultFeeInfo", "{}", "{}"));
        assertEquals("true", bridge.h5CallJavaMethod("isPayReady", "{}", "{}"));
        assertEquals("", AdBannerManager.getInstance().getDefaultFeeItem(1));

        int payType = AdBannerManager.getInstance().getDefaultPayType();
        assertThrows(ClassCastException.class, () -> AdBannerManager.getInstance().orderPayWithType(7, 600, payType, ""));
    }

    // The start made the chooser (pay type 13); an order for its type reaches it, and with one channel ready (11)
    // it hands the order on to that channel.
    @Test
    public void anOrderForTheChoosersPayTypeGoesOnToItsOneReadyChannel() {
        List<Integer> channelOrders = new ArrayList<>();
        new ConfigFetcherTest.Channel(11) {
            @Override
            public void pay(android.app.Activity activity, OrderRequest orderRequest) {
                channelOrders.add(orderRequest.getPayType());
                channelOrders.add(orderRequest.getAmount());
            }
        }.init(game);
        AdBannerManager.getInstance().orderPayWithType(7, 600, 13, "");
        assertEquals(List.of(11, 600), channelOrders);
    }
}
