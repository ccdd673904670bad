/*
 * Robolectric tests that drive each ad handler (banner, splash, full-screen, template, reward
 * video, and a feed ad opened through BridgeHub) from request to close. Each one checks the state
 * changes that come back through AdManager's callback. Most tests swap the static network field of
 * an MMAd loader class for a lambda that answers at once, or later through a main-looper post.
 * Tests that use the real MiMo path answer its ad-list request through Preloader.instance. setUp
 * must run before ad(), because ad() registers each AdInfo with the AdManager that setUp has just
 * emptied. tearDown puts the static hooks back so they don't carry into the next test.
 */
package ad.feed.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.miui.zeus.mimo.sdk.ad.reward.RewardVideoAdActivity;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.tencent.mmkv.MMKV;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.bannermimo.MMAdBanner;
import com.xiaomi.ad.mediation.bannermimo.MMBannerAd;
import com.xiaomi.ad.mediation.fullscreeninterstitial.MMAdFullScreenInterstitial;
import com.xiaomi.ad.mediation.fullscreeninterstitial.MMFullScreenInterstitialAd;
import com.xiaomi.ad.mediation.rewardvideoad.MMAdReward;
import com.xiaomi.ad.mediation.rewardvideoad.MMAdRewardVideo;
import com.xiaomi.ad.mediation.rewardvideoad.MMRewardVideoAd;
import com.xiaomi.ad.mediation.splashad.MMAdSplash;
import com.xiaomi.ad.mediation.template.MMAdTemplate;
import com.xiaomi.ad.mediation.template.MMTemplateAd;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import ad.bridge.host.AdSdkBridge;
import ad.nativeads.AdInfo;
import ad.nativeads.AdManager;
import ad.nativeads.AdActivityHost;
import app.ads.core.ActivityTracker;
import ad.nativeads.AdRegistry;
import ad.nativeads.MainHandler;
import ad.nativeads.NativeAdManager;
import ad.nativeads.ReportData;
import adsdk.channel.xiaomi.RewardVideoAdHandler;
import ads.AdResources;
import app.assets.zip.KvStore;
import app.net.model.JsonParams;
import app.preload.task.Preloader;
import app.ui.FeedAdItem;
import app.ui.overlay.BaseOverlayView;

/** Each handler from request to show, click, close and error, as its events come back on the AdInfo. */
@RunWith(RobolectricTestRunner.class)
public class HandlersTest {
    /**
     * Each entry is the ad's state, then a space and the report code when the code isn't empty;
     * onAdDismiss adds "released". For example, state "error" with code "204" gives "error 204",
     * while an empty state with an empty code gives an empty entry, which prints as the blank
     * between commas in "[..., , released]".
     */
    final List<String> events = new ArrayList<>();
    Activity activity;
    AdActivityHost host;

    /**
     * Builds an AdInfo keyed by key with slot id "slot-" + key, adds it to AdManager and marks it
     * loading, so a handler receives an ad the manager already tracks in its loading state; the
     * reward test depends on the slot id, since its network rewards only "slot-r".
     */
    static AdInfo ad(String key) {
        HashMap<String, String> values = new HashMap<>();
        values.put(AdInfo.KEY_KEY, key);
        AdInfo ad = new AdInfo(values);
        ad.setSlotId("slot-" + key);
        AdManager.getInstance().addAd(ad);
        ad.markLoading();
        return ad;
    }

    /**
     * Storage (MMKV and KvStore) is initialised before anything reads it, the created activity is
     * made current on both the bridge and the host so handlers have somewhere to show, and the
     * manager's ads and sources are cleared so each test starts from an empty manager.
     */
    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        MMKV.initialize(app);
        KvStore.init(app);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdSdkBridge.instance().init(activity, null);
        AdSdkBridge.instance().setCurrentActivity(activity);
        host = AdActivityHost.getInstance();
        host.setActivity(activity);
        AdManager.getInstance().ads.clear();
        AdManager.getInstance().sources.clear();
        AdManager.getInstance().registerCallback(new AdManager.AdEventCallback() {
            @Override public void onAdStateChange(AdInfo adInfo, AdRegistry type, ReportData data) {
                events.add(adInfo.getAdState() + (data.code.isEmpty() ? "" : " " + data.code));
            }
            @Override public void onAdEvent(AdInfo adInfo, int action) { }
            @Override public void onAdPrepared(AdInfo adInfo) { }
            @Override public void onAdDismiss(AdInfo adInfo) { events.add("released"); }
        });
    }

    // The MiMo network's ad server (its address is a hidden string): the test answers its ad-list request with one ad
    static void serveAd(final BaseAdInfo ad) {
        Preloader.instance = new Preloader() {
            @Override public void execute(JsonParams params) {
                params.executor.onAdsLoaded(Collections.singletonList(ad));
            }
        };
    }

    /**
     * Polls up to 100 rounds, each advancing the main looper by 50 ms and sleeping 50 ms of real
     * time so work on other threads can post back. It stops as soon as the ad reaches state, and
     * otherwise gives up silently after about 5 seconds, leaving the following assertion to fail.
     */
    static void idleUntil(AdInfo ad, String state) throws InterruptedException {
        for (int i = 0; i < 100 && !state.equals(ad.getAdState()); i++) {
            ShadowLooper.idleMainLooper(50, java.util.concurrent.TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
    }

    /**
     * The network hooks are static, so each is restored here; the template hook goes back to null
     * rather than to a MIMO value.
     */
    @After
    public void tearDown() {
        Preloader.instance = null;
        MMAdBanner.network = MMAdBanner.MIMO;
        MMAdSplash.network = MMAdSplash.MIMO;
        MMAdFullScreenInterstitial.network = MMAdFullScreenInterstitial.MIMO;
        MMAdTemplate.network = null;
        MMAdRewardVideo.network = MMAdRewardVideo.MIMO;
    }

    @Test
    public void bannerLoadsShowsAndCloses() {
        final MMBannerAd.AdBannerActionListener[] shown = new MMBannerAd.AdBannerActionListener[1];
        // The fake checks that the banner config carries the test activity and posts the loaded
        // callback, so nothing arrives until the looper is idled at the next step.
        MMAdBanner.network = (loader, config, listener) -> {
            assertSame(activity, config.bannerActivity);
            // the ad comes back later, as the network's does
            new Handler(Looper.getMainLooper()).post(() -> listener.onBannerAdLoaded(Collections.singletonList(new MMBannerAd() {
                @Override public void show(AdBannerActionListener l) {
                    shown[0] = l;
                    l.onAdShow();
                }
            })));
        };
        BannerAdManager banners = new BannerAdManager();
        banners.init();
        AdInfo info = ad("b");
        banners.requestBanner(info, host);
        shadowOf(Looper.getMainLooper()).idle();
        // A banner layout stored under the ad's id that has a parent means the banner was put on
        // the screen.
        assertNotNull(banners.layouts.get(info.getId()).getParent());
        shown[0].onAdClicked();
        shown[0].onAdDismissed();
        assertEquals("[loaded, showing, shown, clicked, released]", events.toString());

        // the game closes the banner and shows it again: it stays on the screen
        banners.cacheBanner(info);
        assertNull(banners.layouts.get(info.getId()));
        info.markLoading();
        banners.requestBanner(info, host);
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(banners.layouts.get(info.getId()).getParent());

        // no ad: the load error; closed before it loaded: not shown
        events.clear();
        // With a null network, ad "c" gets "error 204". Ad "d" is released first, which adds
        // "released", and when its load then comes back with an empty list it reports a bare
        // "error" and is not shown.
        MMAdBanner.network = null;
        banners.loadBanner(ad("c"), host);
        AdInfo closed = ad("d");
        closed.release();
        MMAdBanner.network = (loader, config, listener) -> listener.onBannerAdLoaded(new ArrayList<>());
        banners.loadBanner(closed, host);
        assertEquals("[error 204, released, error]", events.toString());

        // closing banners takes every one of them off the screen
        banners.destroyAll();
        // destroyAll empties both the banner map and the layout map.
        assertEquals(0, banners.banners.size());
        assertEquals(0, banners.layouts.size());
    }

    @Test
    public void splashShowsClicksAndDismisses() {
        final MMAdSplash.SplashAdInteractionListener[] shown = new MMAdSplash.SplashAdInteractionListener[1];
        // The splash container must already be attached when the network is called; the fake shows
        // at once and keeps the listener so the test can click and dismiss.
        MMAdSplash.network = (loader, config, listener) -> {
            assertNotNull(config.splashContainer.getParent());
            shown[0] = listener;
            listener.onAdShow();
        };
        AdInfo info = ad("s");
        new BannerAdHelper().showBanner(info, host);
        View container = SplashAdManager.getInstance().container;
        shown[0].onAdClicked();
        shown[0].onAdDismissed();
        assertNull(container.getParent());
        // The dismiss leaves the empty-state entry before "released", and the container is
        // detached from the screen.
        assertEquals("[showing, shown, clicked, , released]", events.toString());

        // no activity to show in: reported and let go
        events.clear();
        // Every tracked activity is destroyed until none is on top, so the next splash has nowhere
        // to show; it reports a bare "error" and is released.
        for (Activity top; (top = ActivityTracker.getInstance().getTopActivity()) != null; ) {
            ActivityTracker.getInstance().onDestroyed(top);
        }
        new BannerAdHelper().showBanner(ad("t"), host);
        assertEquals("[error, released]", events.toString());
    }

    @Test
    public void fullScreenShowsAfterLoad() {
        // This ad's showAd fires shown, clicked and closed in a single call.
        final MMFullScreenInterstitialAd ad = new MMFullScreenInterstitialAd() {
            @Override public void showAd(Activity a) {
                interactionListener.onAdShown(this);
                interactionListener.onAdClicked(this);
                interactionListener.onAdClosed(this);
            }
        };
        MMAdFullScreenInterstitial.network = (loader, config, listener) -> {
            listener.onFullScreenInterstitialAdLoaded(ad);
        };
        FullScreenAdManager manager = new FullScreenAdManager();
        AdInfo info = ad("f");
        manager.loadAd(info);
        manager.showAd(info, host);
        // Right after showAd only "loaded" is recorded, because the show runs later from the main
        // looper; advancing the looper by 500 ms delivers shown, clicked, the empty entry and
        // released. After that, adsById is empty because the closed ad was removed.
        assertEquals("[loaded]", events.toString());
        ShadowLooper.idleMainLooper(500, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertEquals("[loaded, shown, clicked, , released]", events.toString());
        assertEquals(0, manager.adsById.size());

        // shown without a loaded ad
        events.clear();
        // Showing an ad that was never loaded gives a bare "error".
        manager.showAd(ad("g"), host);
        assertEquals("[error]", events.toString());
    }

    @Test
    public void templateLoadsThenShowsWhenLaidOut() {
        final MMTemplateAd.TemplateAdInteractionListener[] shown = new MMTemplateAd.TemplateAdInteractionListener[1];
        MMAdTemplate.network = (loader, config, listener) -> {
            // The template request asks for an image width of 1920.
            assertEquals(1920, config.imageWidth);
            listener.onTemplateAdLoaded(Collections.singletonList(new MMTemplateAd() {
                @Override public void showAd(TemplateAdInteractionListener l) {
                    shown[0] = l;
                    l.onAdShow();
                }
            }));
        };
        TemplateAdManager manager = new TemplateAdManager();
        AdInfo info = ad("m");
        // showOnMainThread loads the template and registers a FeedAdItem in NativeAdManager under
        // the ad key "m", whose container is already attached.
        manager.showOnMainThread(info);
        FeedAdItem item = (FeedAdItem) NativeAdManager.getShared().getEmbeddedAd("m");
        assertSame(info, item.getAdInfo());
        assertNotNull(item.container.getRootView().getParent());

        final FrameLayout slot = new FrameLayout(activity);
        // Laying the item out into the supplied slot triggers showAd; the expected list carries no
        // separate "shown" entry for the template's onAdShow.
        item.layout(() -> slot, new ArrayList<>(), null);
        shown[0].onAdClicked();
        shown[0].onAdDismissed();
        assertNull(item.container.getRootView().getParent());
        assertEquals("[loaded, clicked, ]", events.toString());

        // no ad for the template
        events.clear();
        MMAdTemplate.network = null;
        manager.showOnMainThread(ad("n"));
        assertEquals("[error 204]", events.toString());
        // The failed template leaves the host's layout for "n" with no children.
        assertEquals(0, host.findLayout("n").getChildCount());
    }

    @Test
    public void rewardOnlyWhenVideoCompleted() {
        // Only the ad whose tag id is "slot-r" gets onAdReward, so ad "r" records a second "shown"
        // and ends rewarded. Ad "x" closes without a reward and records "error" in its place. With
        // both closed, the handler keeps no ads.
        MMAdRewardVideo.network = (loader, config, listener) -> listener.onRewardVideoAdLoaded(new MMRewardVideoAd() {
            @Override public void showAd(Activity a) {
                interactionListener.onAdShown(this);
                if (loader.tagId.equals("slot-r")) {
                    interactionListener.onAdReward(this, new MMAdReward(true));
                }
                interactionListener.onAdClosed(this);
            }
        });
        RewardVideoAdHandler rewards = new RewardVideoAdHandler();
        AdInfo rewarded = ad("r");
        rewards.loadAd(rewarded);
        rewards.showAd(rewarded, host);
        assertTrue(rewarded.rewarded);
        assertEquals("[loaded, shown, shown, ]", events.toString());

        events.clear();
        AdInfo skipped = ad("x");
        rewards.loadAd(skipped);
        rewards.showAd(skipped, host);
        assertEquals(false, skipped.rewarded);
        assertEquals("[loaded, shown, error, ]", events.toString());
        assertTrue(rewards.ads.isEmpty());
    }

    // The mediation SDK hands a reward load to the MiMo network, the project's own presenter; with no ad server it
    // comes back through the load's error path.
    @Test
    public void rewardLoadGoesToTheMiMoPresenter() throws Exception {
        // Uses the real MIMO path. The AppGlobals and CacheManager singletons are set to null
        // before init, so both start from this test's application. A second callback records the
        // detail as well, and the loop polls up to 100 rounds until the first report comes back,
        // expected as code 204 with detail -1.
        MMAdRewardVideo.network = MMAdRewardVideo.MIMO;
        app.util.AppGlobals.appContext = null;
        app.util.AppGlobals.init(RuntimeEnvironment.getApplication());
        app.cache.download.CacheManager.cacheManager = null;
        app.cache.download.CacheManager.init(RuntimeEnvironment.getApplication());
        final List<String> details = new ArrayList<>();
        AdManager.getInstance().registerCallback(new AdManager.AdEventCallback() {
            @Override public void onAdStateChange(AdInfo adInfo, AdRegistry type, ReportData data) {
                details.add(adInfo.getAdState() + " " + data.code + " " + data.detail);
            }
            @Override public void onAdEvent(AdInfo adInfo, int action) { }
            @Override public void onAdPrepared(AdInfo adInfo) { }
            @Override public void onAdDismiss(AdInfo adInfo) { }
        });
        new RewardVideoAdHandler().loadAd(ad("w"));
        for (int i = 0; i < 100 && details.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertEquals("[error 204 -1]", details.toString());
    }

    // A feed ad opened through BridgeHub (not on the splash's route) goes to its handler, the feed controller, which
    // loads it through the MiMo feed loader and shows it in the native overlay; the feed's video view is the SDK's
    // layout, named by a hidden string, so its render fails as the overlay lays it out. Closing takes the overlay off.
    @Test
    public void feedAdLoadsThroughTheFeedLoaderAndShowsInTheOverlay() {
        // An empty BaseAdInfo is served. Dispatching "open" shows the feed ad in a native overlay
        // found by the ad's id, and routeAction takes that overlay off. Between "loaded" and
        // "shown" the render failure arrives as "error 3001".
        serveAd(new BaseAdInfo());
        BridgeHub hub = new BridgeHub();
        AdInfo info = new AdInfo(new HashMap<String, String>());
        hub.dispatch(info, "open");
        BaseOverlayView overlay = MainHandler.getInstance().delegate.getBaseNativeViewById(info.getId());
        assertNotNull(overlay.getParent());
        hub.routeAction(info);
        assertNull(overlay.getParent());
        assertEquals("[loaded, error 3001, shown, , released]", events.toString());
    }

    // The MiMo network's screens report what they did: the reward video's that it showed, was tapped and closed (it
    // plays nothing, so no reward); the interstitial's can't be drawn (the SDK's template layout is named by a hidden
    // string), which it reports as a render failure.
    @Test
    public void miMoScreensReportWhatTheyDid() throws Exception {
        // The served ad's image address is built on res.base, and res.stop() sits in finally so it
        // runs even when an assertion fails.
        AdResources res = new AdResources();
        BaseAdInfo served = new BaseAdInfo();
        served.assetImageUrl = res.base + "/image";
        serveAd(served);
        try {
            RewardVideoAdHandler rewards = new RewardVideoAdHandler();
            AdInfo video = new AdInfo(new HashMap<String, String>());
            rewards.loadAd(video);
            idleUntil(video, AdInfo.STATE_LOADED);
            rewards.showAd(video, host);
            // Showing the reward video starts an activity. The test rebuilds RewardVideoAdActivity
            // from that intent, clicks its content view and destroys it, giving shown, clicked,
            // then a bare "error" because no reward was earned, then the close.
            Intent started = shadowOf(activity).getNextStartedActivity();
            ActivityController<RewardVideoAdActivity> screen = Robolectric.buildActivity(RewardVideoAdActivity.class, started).setup();
            screen.get().findViewById(android.R.id.content).performClick();
            screen.destroy();
            assertEquals("[loaded, shown, clicked, error, ]", events.toString());

            events.clear();
            FullScreenAdManager interstitials = new FullScreenAdManager();
            AdInfo full = new AdInfo(new HashMap<String, String>());
            interstitials.loadAd(full);
            idleUntil(full, AdInfo.STATE_LOADED);
            interstitials.showAd(full, host);
            // The interstitial's render failure comes back asynchronously, so the test waits for
            // the error state before checking "error 3001".
            idleUntil(full, AdInfo.STATE_ERROR);
            assertEquals("[loaded, error 3001]", events.toString());
        } finally {
            res.stop();
        }
    }
}
