/*
 * Drives a splash presenter through its listener and checks the order and codes of the callbacks,
 * which are recorded into the fixture's shared event list. An ad passed straight to showSplashAd
 * is expected to give loaded then failed 3000 at once, with no looper pumping. Through the ad-list
 * path, an image that answers 404 ends in failed 3000 after the download. A served image gives
 * loaded, failed 3001 and render failed.
 */
package ad.splash;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.miui.zeus.mimo.sdk.SplashAd;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

import java.util.ArrayList;
import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import ad.splash.template.SplashAdPresenter;
import ads.AdResources;

@RunWith(RobolectricTestRunner.class)
public class SplashAdPresenterTest {
    private AdResources res;

    @Before
    public void setUp() throws Exception {
        res = new AdResources();
    }

    @After
    public void tearDown() {
        res.stop();
    }

    /**
     * Fixed id 21 with an image url on the fixture's local server: a path starting with /missing
     * gets a 404, and any other path gets a short 200 body.
     */
    private BaseAdInfo ad(String image) {
        BaseAdInfo info = new BaseAdInfo();
        info.id = 21;
        info.assetImageUrl = res.base + image;
        return info;
    }

    @Test
    public void loadsTheImageThenShowsOrFails() throws Exception {
        // A fully set-up activity, so the container below sits in a real window before the
        // presenter uses it.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container, new ViewGroup.LayoutParams(-1, -1));
        SplashAdPresenter presenter = new SplashAdPresenter();
        // Both fields are set before any call, because every step below reports only through this
        // listener.
        presenter.container = container;
        presenter.adListener = new SplashAd.SplashAdListener() {
            public void onAdLoaded() {
                res.events.add("loaded");
            }

            public void onAdLoadFailed(int code, String msg) {
                res.events.add("failed " + code);
            }

            public void onAdShow() {
                res.events.add("show");
            }

            public void onAdClick() {
                res.events.add("click");
            }

            public void onAdDismissed() {
                res.events.add("dismissed");
            }

            public void onAdRenderFailed() {
                res.events.add("render failed");
            }
        };
        // a fresh splash handed an ad without its image tells the listener
        presenter.showSplashAd(ad("/splash21"));
        assertEquals("[loaded, failed 3000]", res.events.toString());
        // Cleared so the await below matches only events from the ad-list path.
        res.events.clear();
        // the ad list as the ad-list request hands it on (the ad server's address is a hidden string)
        presenter.handleAdList(new ArrayList<BaseAdInfo>());
        presenter.handleAdList(Collections.singletonList(ad("/missing21")));
        // await sleeps 50 ms and advances the main looper 50 ms per round, for up to 200 rounds,
        // so the background download can finish and any report posted to the main thread can run.
        res.await("failed 3000");

        // the image comes, the splash is handed over; its layout is the SDK's, not part of this build
        res.events.clear();
        presenter.handleAdList(Collections.singletonList(ad("/splash21")));
        res.await("render failed");
        // Pins the whole sequence: the served image ends in 3001 rather than the 404 path's 3000,
        // then render failed.
        assertEquals("[loaded, failed 3001, render failed]", res.events.toString());
    }
}
