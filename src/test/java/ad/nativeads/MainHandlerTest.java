/*
 * Exercises MainHandler's native-ad overlays: an AdInfo with a bound FeedAdItem is dispatched into
 * an overlay view in the "native" layout of AdActivityHost, then closed by id, by tag, or as an
 * embedded ad. setUp initialises the bridge, gives the host a fresh activity and drops layouts
 * kept by earlier tests. It also registers an AdManager callback that writes each state and
 * dismissal into events. Each item's layout listener writes "laid out" into the same list, so its
 * order shows layout before the shown state. tearDown registers null so the shared AdManager stops
 * writing into this test's list.
 */
package ad.nativeads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ad.bridge.host.AdSdkBridge;
import ad.core.sdk.nativead.views.FirstTypeOverlayView;
import ad.core.sdk.nativead.views.EmbeddedAdView;
import ad.core.sdk.nativead.views.SplashAdView;
import ad.sdk.nativead.manager.NativeAdManager;
import app.ad.banner.BannerAdView;
import app.pay.bridge.AdBannerManager;
import app.ui.FeedAdItem;
import app.ui.overlay.BaseOverlayView;
import app.util.AppGlobals;

// Under the decoder stand-ins every hidden type string is "": an ad of type "" takes the dispatcher's first branch
// (the splash overlay), any other type its "no such type" branch; the native-message, placed-banner and other
// open-type branches can't be reached through the program.
@RunWith(RobolectricTestRunner.class)
public class MainHandlerTest {
    /**
     * Shared by the AdManager callback and every item's layout listener.
     */
    private final List<String> events = new ArrayList<>();
    private Application app;
    /**
     * A fresh handler for each test; the page-message test uses MainHandler.getInstance() instead.
     */
    private MainHandler handler;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        AppGlobals.appContext = null;
        AdSdkBridge.instance().init(app, null);
        // Overlays need an activity to be placed in, so the host gets a freshly built one.
        AdActivityHost.getInstance().setActivity(Robolectric.buildActivity(Activity.class).setup().get());
        AdActivityHost.getInstance().layouts.clear(); // as in a fresh process: no layer kept from an earlier test
        AdManager.getInstance().registerCallback(new AdManager.AdEventCallback() {
            public void onAdStateChange(AdInfo adInfo, AdRegistry adType, ReportData reportData) {
                events.add(adInfo.getAdState());
            }

            public void onAdEvent(AdInfo adInfo, int action) {
            }

            public void onAdPrepared(AdInfo adInfo) {
            }

            public void onAdDismiss(AdInfo adInfo) {
                events.add("dismissed");
            }
        });
        handler = new MainHandler();
    }

    @After
    public void tearDown() {
        AdManager.getInstance().registerCallback(null);
    }

    /**
     * The container name "native" is the layout that dispatched overlays land in, and a null
     * adView gives an item with no view. The ad is added to AdManager so lookups by key, as
     * showMsgAD makes, can find it.
     */
    private AdInfo ad(String key, String type, View adView) {
        HashMap<String, String> values = new HashMap<>();
        values.put(AdInfo.KEY_KEY, key);
        values.put(AdInfo.KEY_TYPE, type);
        values.put(AdInfo.KEY_CONTAINER, "native");
        AdInfo info = new AdInfo(values);
        FeedAdItem item = new FeedAdItem(app, info);
        item.bindAd(adView);
        // Runs when the overlay lays out the item, which the tests expect to happen before the
        // shown state.
        item.setLayoutListener((container, views, lp) -> events.add("laid out"));
        info.bindItem(item);
        AdManager.getInstance().addAd(info);
        return info;
    }

    @Test
    public void dispatchShowsTheChosenOverlayInTheHostAndClosesIt() {
        TextView adView = new TextView(app);
        AdInfo info = ad("n1", "", adView);
        // The item is stored under the ad's id first; closing removes it again, as getNativeData
        // returning null shows.
        handler.putData(info.getId(), info.item);
        assertTrue(handler.dispatchAd(info, null));

        // delegate keeps each overlay by ad id, so the test can fetch the one just made.
        BaseOverlayView overlay = handler.delegate.getBaseNativeViewById(info.getId());
        assertTrue(overlay instanceof SplashAdView);
        // The overlay sits in the host's "native" layout and wraps the ad's own view in its
        // adContainer.
        assertSame(AdActivityHost.getInstance().findLayout("native"), overlay.getParent());
        assertSame(((SplashAdView) overlay).adContainer, adView.getParent());
        assertEquals("[laid out, shown]", events.toString());

        // Closing by id detaches the overlay, forgets both the view and the stored item, and
        // reports a dismissal.
        handler.closeAdById(info.getId());
        assertNull(overlay.getParent());
        assertNull(handler.delegate.getBaseNativeViewById(info.getId()));
        assertNull(handler.getNativeData(info.getId()));
        assertTrue(events.contains("dismissed"));
    }

    // The page's message ad (AdBannerManager.showMsgAD, its loaded native ad looked up by key) goes through AdManager to
    // the overlay dispatch, which shows it over the page.
    @Test
    public void pageMessageAdShowsThroughTheDispatcher() {
        AdInfo info = ad("n7", "", new TextView(app));
        AdBannerManager.getInstance().showMsgAD("n7", "");
        // Runs everything queued on the main looper so the show has completed before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        // The overlay is looked up on the singleton handler, not on the one setUp built.
        BaseOverlayView overlay = MainHandler.getInstance().delegate.getBaseNativeViewById(info.getId());
        assertSame(AdActivityHost.getInstance().findLayout("native"), overlay.getParent());
        assertEquals("[laid out, shown]", events.toString());
    }

    @Test
    public void noAdOrAnUnknownTypeShowsNothing() {
        // With its item unbound, the ad has nothing to show and dispatch returns false.
        AdInfo none = ad("n2", "", null);
        none.bindItem(null);
        assertFalse(handler.dispatchAd(none, null));

        // A type with no branch fails: the ad is marked STATE_ERROR, its stored item is dropped,
        // and no native layout is created.
        AdInfo unknown = ad("n3", "unknown", new TextView(app));
        handler.putData(unknown.getId(), unknown.item);
        assertFalse(handler.dispatchAd(unknown, null));
        assertEquals(AdInfo.STATE_ERROR, unknown.getAdState());
        assertNull(handler.getNativeData(unknown.getId()));
        assertNull(AdActivityHost.getInstance().findLayout("native"));
    }

    @Test
    public void closeByTagAndEmbeddedAds() {
        // Two overlays are open at once, each kept under its own id.
        AdInfo first = ad("n4", "", new TextView(app));
        AdInfo second = ad("n5", "", new TextView(app));
        handler.putData(first.getId(), first.item);
        handler.putData(second.getId(), second.item);
        handler.dispatchAd(first, null);
        handler.dispatchAd(second, null);
        // the tag closes the overlay of its own ad only
        handler.closeAdByTag("n5");
        assertNull(handler.delegate.getBaseNativeViewById(second.getId()));
        assertTrue(handler.delegate.getBaseNativeViewById(first.getId()).getParent() != null);

        AdInfo embedded = ad("n6", "", new TextView(app));
        // Opening an embedded ad needs no putData first; it returns true and keeps an
        // EmbeddedAdView by id.
        assertTrue(handler.openEmbedded(embedded.item, AdActivityHost.getInstance()));
        BaseOverlayView view = handler.delegate.getBaseNativeViewById(embedded.getId());
        assertTrue(view instanceof EmbeddedAdView);
        // The first close detaches the view and returns true.
        assertTrue(handler.closeEmbedded(embedded));
        assertNull(view.getParent());
        // nothing left to close
        assertFalse(handler.closeEmbedded(embedded));
    }

    @Test
    public void nativeMessageStyleChoosesItsOverlay() throws Exception {
        // reached only by reflection: its open type ("" here) is taken by the splash branch first. BannerAdView asks
        // for the window service under a hidden name ("")
        Context context = new ContextWrapper(app) {
            // Every other name is passed through unchanged.
            @Override
            public Object getSystemService(String name) {
                return super.getSystemService(name.isEmpty() ? Context.WINDOW_SERVICE : name);
            }
        };
        // The chooser is private, so it is fetched by name with its exact parameter types and made
        // accessible; it is invoked on handler.delegate, a NativeAdManager.
        Method choose = NativeAdManager.class.getDeclaredMethod("getMsgViewByOpentype", Context.class, AdInfo.class, FeedAdItem.class);
        choose.setAccessible(true);
        // Each style number is paired by index with the view class expected for it: 15 and 19 give
        // BannerAdView, while 16 and 18 give FirstTypeOverlayView.
        int[] styles = {15, 16, 18, 19};
        Class<?>[] views = {BannerAdView.class, FirstTypeOverlayView.class, FirstTypeOverlayView.class, BannerAdView.class};
        for (int i = 0; i < styles.length; i++) {
            AdInfo info = ad("m" + i, "", new TextView(app));
            // The style is written into values after the AdInfo is built, and the chooser picks up
            // the new value.
            info.values.put(AdInfo.KEY_AD_STYLE, String.valueOf(styles[i]));
            assertEquals(views[i], choose.invoke(handler.delegate, context, info, info.item).getClass());
        }
    }
}
