/*
 * Tests a native ad loader from the ad list through to a bound view. An empty list is expected to
 * report failed 2001, and a one-ad list to hand the listener a wrapper holding that same ad info.
 * The loader then binds one view in a visible activity twice, first with no listener. The test
 * pumps the main looper until exposure is reported, clicks the view, and expects exactly one show
 * and a click.
 */
package ads.nativead;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.miui.zeus.mimo.sdk.NativeAd;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import ads.AdResources;

@RunWith(RobolectricTestRunner.class)
public class NativeAdLoaderTest {
    private AdResources res;

    @Before
    public void setUp() throws Exception {
        res = new AdResources();
    }

    @After
    public void tearDown() {
        res.stop();
    }

    @Test
    public void loadsBindsAViewAndReportsExposureAndClicks() throws Exception {
        NativeAdLoader loader = new NativeAdLoader();
        // A one-element array lets the anonymous listener store the wrapper it receives.
        final NativeAdWrapper[] loaded = new NativeAdWrapper[1];
        loader.loadListener = new NativeAd.NativeAdLoadListener() {
            public void onAdLoadSuccess(NativeAdWrapper ad) {
                loaded[0] = ad;
                res.events.add("loaded");
            }

            public void onAdLoadFailed(int code, String msg) {
                res.events.add("failed " + code);
            }
        };
        // the ad list as the ad-list request hands it on (the ad server's address is a hidden string)
        loader.onAdsLoaded(new ArrayList<BaseAdInfo>());
        BaseAdInfo info = new BaseAdInfo();
        info.id = 4;
        // An ad with only an id has no image to download, and both results are checked right after
        // the calls, with no looper pumping.
        loader.onAdsLoaded(Collections.singletonList(info));
        assertEquals("[failed 2001, loaded]", res.events.toString());
        assertEquals(info, loaded[0].adInfo);

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout view = new FrameLayout(activity);
        activity.setContentView(view, new ViewGroup.LayoutParams(-1, -1));
        // Robolectric leaves the activity's window hidden until the app is made visible
        ReflectionHelpers.callInstanceMethod(activity.getWindow().getDecorView().getViewRootImpl(), "handleAppVisibility",
                ReflectionHelpers.ClassParameter.from(boolean.class, true));
        // a recycled view is bound again: only the last binding's exposure is reported
        loader.bindAdView(view, null);
        loader.bindAdView(view, new NativeAd.NativeAdInteractionListener() {
            public void onAdClick() {
                res.events.add("click");
            }

            public void onAdShow() {
                res.events.add("show");
            }
        });
        // Up to 40 rounds of 50 ms sleep and 100 ms of looper time, ending early once the exposure
        // arrives.
        for (int i = 0; i < 40 && !res.events.contains("show"); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
        }
        // One more second of looper time gives any second exposure report the chance to appear, so
        // a count of one shows it fired once.
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        // The click event recorded below shows that binding set a click listener on the view.
        view.performClick();
        assertEquals(res.events.toString(), 1, Collections.frequency(res.events, "show"));
        assertTrue(res.events.contains("click"));
        // Releases the loader once the checks are done.
        loader.destroy();
    }
}
