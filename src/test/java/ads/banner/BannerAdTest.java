/*
 * Tests a banner ad's load, display, exposure, refresh and close flow. Further tests cover a
 * template image view, a visibility check on a view outside any window, and the thread a load
 * failure arrives on. Listener callbacks go into the fixture's event list. Exposure and refresh
 * run as tasks posted to handlers, so the tests pump Robolectric's main looper between real
 * sleeps. The controller's refresh task is driven by hand: the pending post is removed, the
 * runnable is run directly, and then remainingCount and whether the task posted itself again are
 * checked.
 */
package ads.banner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;

import com.miui.zeus.mimo.sdk.BannerAd;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

import java.io.File;
import java.io.FileOutputStream;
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
import ads.banner.flipper.BannerAdView;
import ads.banner.flipper.TemplateBannerView;
import ads.view.ShownView;
import app.ad.popup.VisibilityChecker;
import app.analytics.tracking.AdPositionInfo;

@RunWith(RobolectricTestRunner.class)
public class BannerAdTest {
    private AdResources res;
    private Activity activity;
    private FrameLayout container;

    @Before
    public void setUp() throws Exception {
        res = new AdResources();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Each test gets a new fixture and a full-screen container in a set-up activity, and the
        // idle after the visibility change runs whatever that change posted.
        container = new FrameLayout(activity);
        activity.setContentView(container, new ViewGroup.LayoutParams(-1, -1));
        // Robolectric leaves the activity's window hidden until the app is made visible
        ReflectionHelpers.callInstanceMethod(activity.getWindow().getDecorView().getViewRootImpl(), "handleAppVisibility",
                ReflectionHelpers.ClassParameter.from(boolean.class, true));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void tearDown() {
        res.stop();
    }

    /**
     * Records load results and appends the failure code, so assertions can match strings such as
     * failed 3000.
     */
    private BannerAd.BannerLoadListener loadRecorder() {
        return new BannerAd.BannerLoadListener() {
            @Override
            public void onBannerAdLoadSuccess() {
                res.events.add("loaded");
            }

            @Override
            public void onAdLoadFailed(int code, String msg) {
                res.events.add("failed " + code);
            }
        };
    }

    /**
     * Records interaction callbacks; a render failure carries its code, as in render failed 3000.
     */
    private BannerAd.BannerInteractionListener showRecorder() {
        return new BannerAd.BannerInteractionListener() {
            public void onAdClick() {
                res.events.add("click");
            }

            public void onAdShow() {
                res.events.add("show");
            }

            public void onAdDismiss() {
                res.events.add("dismiss");
            }

            public void onRenderSuccess() {
                res.events.add("rendered");
            }

            public void onRenderFail(int code, String msg) {
                res.events.add("render failed " + code);
            }
        };
    }

    // Runs the main looper for real time, until the exposure check has had its half second
    private void awaitShown() throws Exception {
        // Up to 40 rounds, each with 50 ms of real sleep and 100 ms of looper time: about two
        // seconds of real time and four seconds of looper time.
        for (int i = 0; i < 40 && !res.events.contains("show"); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
        }
        assertTrue(res.events + " lacks show", res.events.contains("show"));
    }

    @Test
    public void loadsShowsIsSeenClickedClosedAndRefreshedWhileVisible() throws Exception {
        BannerAdController controller = new BannerAdController();
        controller.loadListener = loadRecorder();
        BaseAdInfo info = new BaseAdInfo();
        info.id = 3;
        info.assetImageUrl = res.base + "/banner3";
        // With circulationMaxTime 2, remainingCount reads 2 once the banner is shown, and one
        // refresh run while visible brings it to 1.
        info.refreshInterval = 30000;
        info.circulationMaxTime = 2;
        // the ad list as the ad-list request hands it on (the ad server's address is a hidden string)
        controller.handleAdList(Collections.singletonList(info));
        res.await("loaded");

        // the banner's layouts are looked up by hidden names, so it can't render here
        controller.showBanner(activity, container, 1f, showRecorder());
        res.await("render failed 3000");

        // as the banner view reports once it has shown its image: it goes in the container, which is watched
        BannerAdPresenter presenter = controller.bannerLoader;
        BannerAdView view = new BannerAdView(activity);
        // Reporting the shown view puts it first in the container with a ShownView after it, and
        // the exposure check watches that ShownView.
        presenter.onBannerShown(view);
        assertEquals(view, container.getChildAt(0));
        assertTrue(container.getChildAt(1) instanceof ShownView);
        awaitShown();
        assertEquals(2, controller.remainingCount);
        // A refresh is already scheduled once the banner has counted as shown.
        assertTrue(controller.handler.hasCallbacks(controller.refreshRunnable));

        // each refresh while the banner is visible asks for a new ad and comes again, until the rounds are used up
        controller.handler.removeCallbacks(controller.refreshRunnable);
        controller.refreshRunnable.run();
        assertEquals(1, controller.remainingCount);
        assertTrue(controller.handler.hasCallbacks(controller.refreshRunnable));

        presenter.onBannerClicked(view, new AdPositionInfo());
        // The click is recorded and the close dismisses the banner, leaving the container with
        // neither the banner nor the ShownView.
        presenter.onCloseClicked();
        assertTrue(res.events.toString(), res.events.contains("click"));
        assertTrue(res.events.contains("dismiss"));
        assertEquals(0, container.getChildCount());

        // a hidden banner is not refreshed, but the task keeps coming back
        ((ViewGroup) container.getParent()).removeView(container);
        controller.handler.removeCallbacks(controller.refreshRunnable);
        controller.refreshRunnable.run();
        assertEquals(1, controller.remainingCount);
        assertTrue(controller.handler.hasCallbacks(controller.refreshRunnable));
        // destroy drops the pending refresh.
        controller.destroy();
        assertFalse(controller.handler.hasCallbacks(controller.refreshRunnable));
    }

    @Test
    public void theTemplateBannerShowsItsImageFileThroughGlide() throws Exception {
        // A solid red 8 by 4 PNG, so the pixel read back at (4, 2) is red however the image is
        // scaled.
        File file = new File(activity.getCacheDir(), "banner.png");
        Bitmap red = Bitmap.createBitmap(8, 4, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(file)) {
            red.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // the template's layout is looked up by hidden names: the picture view stands in for the one it holds
        TemplateBannerView view = new TemplateBannerView(activity);
        view.pictureView = new ImageView(activity);
        // Gives the picture view a laid-out size, which Glide needs as a target before it loads.
        view.pictureView.layout(0, 0, 8, 4);
        ReflectionHelpers.callInstanceMethod(view, "setImage", ReflectionHelpers.ClassParameter.from(String.class, file.getPath()));
        // Glide decodes away from the test thread and delivers through the main looper, so each
        // round sleeps and then idles, up to 100 times.
        for (int i = 0; i < 100 && view.pictureView.getDrawable() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The drawable wraps the decoded bitmap, and its centre pixel shows the file's image
        // reached the view.
        assertEquals(Color.RED, ((GlideBitmapDrawable) view.pictureView.getDrawable()).getBitmap().getPixel(4, 2));
    }

    @Test
    public void aBannerOutOfTheWindowIsNeverCountedAsShown() throws Exception {
        android.os.Handler handler = new android.os.Handler(Looper.getMainLooper());
        // The checker watches a FrameLayout that was never added to a window, so its show callback
        // must not fire.
        VisibilityChecker checker = new VisibilityChecker(handler, new FrameLayout(activity), () -> res.events.add("show"));
        handler.post(checker);
        // Eight rounds give 800 ms of looper time, past the half second the exposure check needs.
        for (int i = 0; i < 8; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
        }
        assertFalse(res.events.contains("show"));
        // Removes the checker so it can't run again after the test.
        handler.removeCallbacks(checker);
    }

    @Test
    public void aFailedLoadIsReportedOnTheMainThread() throws Exception {
        BannerAdController controller = new BannerAdController();
        // the ad server's address is a hidden string: the request can't be made
        controller.load("slot-3", new BannerAd.BannerLoadListener() {
            public void onBannerAdLoadSuccess() {
                res.events.add("loaded");
            }

            public void onAdLoadFailed(int code, String msg) {
                res.events.add(Looper.myLooper() == Looper.getMainLooper() ? "failed on main" : "failed elsewhere");
            }
        });
        res.await("failed on main");
    }
}
