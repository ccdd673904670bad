/*
 * Robolectric tests for the two banner views. Each test builds a FeedAdItem from key/value pairs,
 * attaches the view to the host activity's "banner" layout, then clicks and closes it while
 * checking the ad states that reach the shared AdManager callback. setUp points the singleton host
 * at a fresh activity, makes the base context serve the window manager, and registers that
 * callback. Every recorded state, layout call, close and dismissal goes into res.events, which the
 * assertions search. The third test traces how a placed banner is clipped to the screen bottom,
 * and how a place below the screen or a non-numeric place becomes an error state.
 */
package app.ad.banner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.tz.csyxdj.mig.R;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowContextImpl;

import ad.nativeads.AdInfo;
import ad.nativeads.AdManager;
import ad.nativeads.AdActivityHost;
import ad.nativeads.AdRegistry;
import ad.nativeads.ReportData;
import ads.AdResources;
import app.assets.zip.DeviceInfo;
import app.assets.zip.Range;
import app.messaging.util.DensityUtil;
import app.ui.FeedAdItem;

@RunWith(RobolectricTestRunner.class)
public class OverlayBannerTest {
    /**
     * A new instance per test. It holds the events list the callbacks write to, and res.base
     * prefixes the banner's picture URL.
     */
    private AdResources res;
    private Application app;

    @Before
    public void setUp() throws Exception {
        res = new AdResources();
        app = RuntimeEnvironment.getApplication();
        // The views ask for the window service under a hidden name ("" here): the app's context serves it so
        ((ShadowContextImpl) Shadow.extract(app.getBaseContext())).setSystemService("", app.getSystemService(Context.WINDOW_SERVICE));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // attach finds its parent layout through this singleton host, so the host must hold a live
        // activity before any view is attached.
        AdActivityHost.getInstance().setActivity(activity);
        // Only state changes and dismissals are recorded; ad events and prepared callbacks are
        // ignored. The callback stays on the singleton manager until tearDown clears it.
        AdManager.getInstance().registerCallback(new AdManager.AdEventCallback() {
            public void onAdStateChange(AdInfo adInfo, AdRegistry adType, ReportData reportData) {
                res.events.add(adInfo.getAdState());
            }

            public void onAdEvent(AdInfo adInfo, int action) {
            }

            public void onAdPrepared(AdInfo adInfo) {
            }

            public void onAdDismiss(AdInfo adInfo) {
                res.events.add("dismissed");
            }
        });
    }

    @After
    public void tearDown() {
        // Null clears the singleton's callback, so events from later tests do not reach this res.
        AdManager.getInstance().registerCallback(null);
        res.stop();
    }

    /**
     * Builds a banner item from alternating key and value arguments: item(a, "1", b, "2") puts a
     * to "1" and b to "2", and an odd count reads past the array. The container key is then always
     * set to "banner", replacing any value the caller gave, and the layout listener records "laid
     * out".
     */
    private FeedAdItem item(String... values) {
        HashMap<String, String> map = new HashMap<>();
        for (int i = 0; i < values.length; i += 2) {
            map.put(values[i], values[i + 1]);
        }
        map.put(AdInfo.KEY_CONTAINER, "banner");
        FeedAdItem item = new FeedAdItem(app, new AdInfo(map));
        item.setLayoutListener((container, views, lp) -> res.events.add("laid out"));
        return item;
    }

    @Test
    public void bannerBindsTheAdShowsItsPictureCountsClicksAndCloses() throws Exception {
        // Style "19" is the style whose close button grows after the network's click, as checked
        // below.
        FeedAdItem item = item(AdInfo.KEY_AD_STYLE, "19");
        item.title = "Title";
        item.subtitle = "Text";
        item.buttonText = "Open";
        item.imageUrl = res.base + "/picture";
        BannerAdView view = new BannerAdView(app, item);
        assertEquals("Title", view.titleView.getText().toString());
        assertEquals("Text", view.subtitleView.getText().toString());
        assertEquals("Open", view.ctaView.getText().toString());
        view.setCloseListener(() -> res.events.add("close listener"));

        // attach adds the view to the host's "banner" layout and reports the shown state; the
        // layout listener fires as well.
        view.attach(AdActivityHost.getInstance());
        assertSame(AdActivityHost.getInstance().findLayout("banner"), view.getParent());
        assertTrue(res.events.contains(AdInfo.STATE_SHOWN));
        assertTrue(res.events.contains("laid out"));
        assertSame(view.photoView, view.viewConfig.getContainerView());
        // The picture arrives asynchronously. The loop idles the main looper and sleeps in 50 ms
        // steps, at most 100 times (about 5 s), until a view with id R.id.tsj exists.
        for (int i = 0; i < 100 && view.findViewById(R.id.tsj) == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
        assertSame(view.photoView, view.findViewById(R.id.tsj).getParent());

        // The call-to-action click alone reports the clicked state.
        view.ctaView.performClick();
        assertTrue(res.events.contains(AdInfo.STATE_CLICKED));
        // the network's click: style 19's close button grows
        view.onClick();
        // After that click the close button is expected to be 25 dp wide, converted to pixels.
        assertEquals(DensityUtil.dpToPx(app, 25), view.closeView.getLayoutParams().width);

        // Closing reports the closed state, runs the close listener, reaches onAdDismiss and takes
        // the view out of its parent.
        view.closeView.performClick();
        assertTrue(res.events.contains(AdInfo.STATE_CLOSED));
        assertTrue(res.events.contains("close listener"));
        assertTrue(res.events.contains("dismissed"));
        assertNull(view.getParent());
    }

    @Test
    public void placedBannerShowsWhereTheAdSaysClicksAndItsCloseIconCloses() {
        // the type, and width, height, left and top, are read under hidden keys, all "" here
        FeedAdItem item = item("", "placed", AdInfo.KEY_SOURCE, "net");
        // Width, height, left and top share one hidden key here, so this single "100" sets all
        // four.
        item.getAdInfo().putExtra("", "100");
        BannerOverlayView view = new BannerOverlayView(app, item);
        view.attach(AdActivityHost.getInstance());
        assertSame(AdActivityHost.getInstance().findLayout("banner"), view.getParent());
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) view.getLayoutParams();
        assertEquals(100, lp.width);
        assertEquals(100, lp.topMargin);
        assertTrue(res.events.contains(AdInfo.STATE_SHOWN));
        assertSame(view.adContainer, view.viewConfig.getContainerView());

        view.actionButton.performClick();
        assertTrue(res.events.contains(AdInfo.STATE_CLICKED));
        view.closeIcon.performClick();
        assertTrue(res.events.contains(AdInfo.STATE_CLOSED));
        assertNull(view.getParent());
    }

    @Test
    public void placedBannerFitsTheScreenBottomAndRefusesAPlaceBelowIt() {
        Range screen = DeviceInfo.getScreenSize(app);
        // The place is two thirds of the bottom bound. With getEnd() = 1200 the place is 800, so a
        // top of 800 leaves only 400 below, and the requested height of 800 is clipped to getEnd()
        // - place = 400.
        int place = screen.getEnd() * 2 / 3;
        FeedAdItem item = item("", "placed", AdInfo.KEY_SOURCE, "net");
        item.getAdInfo().putExtra("", String.valueOf(place));
        BannerOverlayView view = new BannerOverlayView(app, item);
        view.attach(AdActivityHost.getInstance());
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) view.getLayoutParams();
        assertEquals(screen.getEnd() - place, lp.height);
        assertEquals(place, lp.width);
        // The left margin centres the width on getStart(). For example, getStart() = 720 with
        // width 800 gives (720 - 800) / 2 = -40.
        assertEquals((screen.getStart() - place) / 2, lp.leftMargin);

        item = item("", "placed", AdInfo.KEY_SOURCE, "net");
        // A top one past the bottom bound leaves no room: the view is not attached and the item's
        // state is set to the error state.
        item.getAdInfo().putExtra("", String.valueOf(screen.getEnd() + 1));
        view = new BannerOverlayView(app, item);
        view.attach(AdActivityHost.getInstance());
        assertNull(view.getParent());
        assertEquals(AdInfo.STATE_ERROR, item.getAdInfo().getAdState());

        // a place that is not a number is reported as an error too
        item = item("", "placed", AdInfo.KEY_SOURCE, "net");
        item.getAdInfo().putExtra("", "x");
        new BannerOverlayView(app, item).attach(AdActivityHost.getInstance());
        assertEquals(AdInfo.STATE_ERROR, item.getAdInfo().getAdState());
    }
}
