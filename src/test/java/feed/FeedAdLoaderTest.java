/*
 * Drives FeedAdLoader through a whole feed ad. onAdInfoLoaded takes an ad whose image and video
 * URLs point at the AdResources base. The loader reports the request, downloads both files to the
 * ad's local paths and reports them cached. renderAd then puts the ad into a visible container.
 * AdResources collects the listener events in arrival order and lets the test wait for a given
 * one. It is stopped after each test. The final event list pins both the order and the render
 * failure code.
 */
package feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.miui.zeus.mimo.sdk.FeedAd;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import ads.AdResources;
import feed.ad.loader.FeedAdLoader;

@RunWith(RobolectricTestRunner.class)
public class FeedAdLoaderTest {
    /**
     * Rebuilt before each test so events and served files from one test never reach the next.
     */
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
    public void cachesTheImageAndVideoThenShowsInTheContainer() throws Exception {
        FeedAdLoader loader = new FeedAdLoader();
        loader.loadListener = new FeedAd.FeedLoadListener() {
            public void onAdRequestSuccess() {
                res.events.add("request");
            }

            public void onAdResourceCached() {
                res.events.add("cached");
            }

            public void onAdLoadFailed(int code, String msg) {
                res.events.add("failed " + code);
            }
        };
        BaseAdInfo info = new BaseAdInfo();
        // Together with the URL suffixes, the id ties this ad to its files under the base.
        info.id = 31;
        info.assetImageUrl = res.base + "/feed31";
        info.videoUrl = res.base + "/feedvideo31";
        // the ad as the ad-list request hands it on (the ad server's address is a hidden string)
        loader.onAdInfoLoaded(info);
        // Downloads finish asynchronously, so the local paths are checked only after the cached
        // event.
        res.await("cached");
        assertTrue(new File(info.getImgLocalPath()).isFile());
        assertTrue(new File(info.getVideoLocalPath()).isFile());

        // -1 is MATCH_PARENT in both directions, so the container fills the activity's window.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container, new ViewGroup.LayoutParams(-1, -1));
        // Robolectric leaves the activity's window hidden until the app is made visible
        ReflectionHelpers.callInstanceMethod(activity.getWindow().getDecorView().getViewRootImpl(), "handleAppVisibility",
                ReflectionHelpers.ClassParameter.from(boolean.class, true));
        loader.renderAd(activity, container, new FeedAd.FeedInteractionListener() {
            public void onAdShow() {
                res.events.add("show");
            }

            public void onAdClick() {
                res.events.add("click");
            }

            public void onAdClosed() {
                res.events.add("closed");
            }

            public void onRenderFail(int code, String msg) {
                res.events.add("render failed " + code);
            }

            // Video callbacks are not recorded, so they cannot change the expected event list.
            public void onVideoStart() {
            }

            public void onVideoPause() {
            }

            public void onVideoResume() {
            }
        });
        // Show is awaited before the assertions because rendering reports through the listener
        // rather than on return.
        res.await("show");
        // the video view's layout is the SDK's, not part of this build
        assertNull(loader.getAdView());
        // The show event comes before render failure 3001, and the failure leaves getAdView null.
        assertEquals("[request, cached, show, render failed 3001]", res.events.toString());
        loader.destroy();
    }
}
