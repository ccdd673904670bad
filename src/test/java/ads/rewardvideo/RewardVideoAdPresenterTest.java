/*
 * Tests a reward video presenter that downloads an ad's image, icon and video through the cache
 * and reports the load once they are in place. The first test follows a served ad to local files
 * and then into the reward activity, which shows a VideoView. The second covers an empty list, a
 * 404 image, and a late cache notice for another url. The third drives the screenshot callback
 * directly with readiness flags set by hand. The checks pump the main looper before reading
 * events.
 */
package ads.rewardvideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.VideoView;

import com.miui.zeus.mimo.sdk.RewardVideoAd;
import com.miui.zeus.mimo.sdk.ad.reward.RewardVideoAdActivity;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import ads.AdResources;
import app.cache.download.CacheManager;

@RunWith(RobolectricTestRunner.class)
public class RewardVideoAdPresenterTest {
    private AdResources res;

    @Before
    public void setUp() throws Exception {
        res = new AdResources();
    }

    @After
    public void tearDown() {
        res.stop();
    }

    private RewardVideoAd.RewardVideoLoadListener recorder() {
        return new RewardVideoAd.RewardVideoLoadListener() {
            @Override
            public void onAdRequestSuccess() {
                res.events.add("request");
            }

            @Override
            public void onAdLoadSuccess() {
                res.events.add("loaded");
            }

            @Override
            public void onAdLoadFailed(int code, String msg) {
                res.events.add("failed " + code);
            }
        };
    }

    /**
     * Every url points at the fixture's server and only the image path varies, so a /missing path
     * fails the image alone while the icon and video are served.
     */
    private BaseAdInfo ad(long id, String image) {
        BaseAdInfo info = new BaseAdInfo();
        info.id = id;
        info.assetImageUrl = res.base + image;
        info.iconUrl = res.base + "/icon" + id;
        info.videoUrl = res.base + "/video" + id;
        return info;
    }

    @Test
    public void loadsTheResourcesThenShowsTheAdInTheRewardActivity() throws Exception {
        RewardVideoAdPresenter presenter = new RewardVideoAdPresenter();
        presenter.loadListener = recorder();
        BaseAdInfo info = ad(5, "/image5");
        // the ad list as the ad-list request hands it on (the ad server's address is a hidden string)
        presenter.processAdList(Collections.singletonList(info));
        res.await("loaded");
        // The request callback comes before loaded.
        assertEquals("request", res.events.get(0));
        // loaded is reported only once all three files exist on disk.
        assertTrue(new File(info.getImgLocalPath()).isFile());
        assertTrue(new File(info.getIconLocalPath()).isFile());
        assertTrue(new File(info.getVideoLocalPath()).isFile());

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RewardVideoAd.RewardVideoInteractionListener listener = new RewardVideoAd.RewardVideoInteractionListener() {
            public void onAdPresent() {
            }

            public void onAdClick() {
            }

            public void onAdDismissed() {
            }
        };
        // Showing registers the interaction listener under the ad's id, 5, and starts the reward
        // activity with an intent.
        presenter.showAd(activity, listener);
        assertSame(listener, RewardVideoAdManager.getInstance().getInteractionListener(5));
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(RewardVideoAdActivity.class.getName(), started.getComponent().getClassName());
        // Building the activity from the captured intent shows that it finds the ad and puts a
        // VideoView first in its content.
        RewardVideoAdActivity shown = Robolectric.buildActivity(RewardVideoAdActivity.class, started).setup().get();
        ViewGroup content = shown.findViewById(android.R.id.content);
        assertTrue(content.getChildAt(0) instanceof VideoView);
    }

    @Test
    public void failsOnNoAdOrAMissingResourceOnlyAndSucceedsOnce() throws Exception {
        RewardVideoAdPresenter presenter = new RewardVideoAdPresenter();
        presenter.loadListener = recorder();
        // No ad at all gives 2001, a separate code from the 3000 for a failed download.
        presenter.processAdList(new ArrayList<BaseAdInfo>());
        res.await("failed 2001");

        res.events.clear();
        presenter.processAdList(Collections.singletonList(ad(6, "/missing6")));
        res.await("failed 3000");

        // another ad's download finishing later does not report this load a second time
        res.events.clear();
        presenter.processAdList(Collections.singletonList(ad(7, "/image7")));
        res.await("loaded");
        // A cache notice for an unrelated url after the load has finished must not add a second
        // loaded.
        CacheManager.getInstance().notifyAdded(res.base + "/other");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[request, loaded]", res.events.toString());
    }

    @Test
    public void oneScreenshotFailingWaitsForTheOthers() {
        RewardVideoAdPresenter presenter = new RewardVideoAdPresenter();
        presenter.loadListener = recorder();
        // The ad and two pending screenshots are set directly with no download running, so only
        // the callback's bookkeeping is tested.
        presenter.adInfo = ad(8, "/image8");
        presenter.screenshotDownloadStatus.put("a", false);
        presenter.screenshotDownloadStatus.put("b", false);
        RewardVideoAdPresenter.ResourceCallback callback = presenter.new ResourceCallback();
        // One of two screenshots fails: nothing is reported while b is still outstanding.
        callback.onRemoved("a");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[]", res.events.toString());
        // Both screenshots have failed and none came in, so the load fails with 3000.
        callback.onRemoved("b");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[failed 3000]", res.events.toString());

        // the last screenshot failing after another one came in leaves the ad ready
        presenter.adInfo = ad(9, "/image9");
        // Image, icon and video are marked ready and screenshot a has arrived, so when b, the last
        // outstanding one, fails, the ad is reported loaded rather than failed.
        presenter.imageReady = presenter.iconReady = presenter.videoReady = true;
        presenter.screenshotDownloadStatus.put("a", true);
        presenter.screenshotPendingFlags.put("a", true);
        presenter.screenshotDownloadStatus.put("b", false);
        callback.onRemoved("b");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[failed 3000, loaded]", res.events.toString());
    }
}
