/*
 * Tests the interstitial ad path with assets served by AdResources. An InterstitialAdLoader given
 * a one-ad list fetches the image, video and icon to local files and reports through its listener.
 * An InterstitialOverlayController is driven directly through playback progress, mute and skip.
 * Each listener callback appends a string to res.events, which the test waits on and inspects, so
 * the list is cleared between cases. setUp makes a fresh AdResources and tearDown stops it.
 */
package ad.interstitial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.miui.zeus.mimo.sdk.InterstitialAd;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.video.interstitial.InterstitialVideoView;

import java.io.File;
import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ad.interstitial.load.InterstitialAdLoader;
import ad.interstitial.template.InterstitialOverlayController;
import ads.AdResources;

@RunWith(RobolectricTestRunner.class)
public class InterstitialAdTest {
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
     * Every ad gets id 9 and the same video and icon paths under res.base; only the image path is
     * chosen by the caller, so a case can point the image at a path the loader fails to fetch.
     */
    private BaseAdInfo ad(String image) {
        BaseAdInfo info = new BaseAdInfo();
        info.id = 9;
        info.assetImageUrl = res.base + image;
        info.videoUrl = res.base + "/video9";
        info.iconUrl = res.base + "/icon9";
        return info;
    }

    /**
     * Records request success, load success, and failure with its code into the shared events
     * list, in the order the loader calls them.
     */
    private InterstitialAd.InterstitialAdLoadListener recorder() {
        return new InterstitialAd.InterstitialAdLoadListener() {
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

    @Test
    public void loadsTheImageVideoAndIconOrFailsWithoutTheImage() throws Exception {
        InterstitialAdLoader loader = new InterstitialAdLoader();
        loader.adLoadListener = recorder();
        BaseAdInfo info = ad("/image9");
        // the ad list as the ad-list request hands it on (the ad server's address is a hidden string)
        loader.submitAdList(Collections.singletonList(info));
        // The checks below assume loading has finished, so they come after the wait for "loaded".
        res.await("loaded");
        // Request success is reported ahead of the load, so it is the first event.
        assertEquals("request", res.events.get(0));
        // The local paths are read from the same info object the loader was given, and each must
        // name an existing file.
        assertTrue(new File(info.getImgLocalPath()).isFile());
        assertTrue(new File(info.getVideoLocalPath()).isFile());
        assertTrue(new File(info.getIconLocalPath()).isFile());

        // Cleared so the checks for the next loader see only its own events.
        res.events.clear();
        InterstitialAdLoader failing = new InterstitialAdLoader();
        failing.adLoadListener = recorder();
        failing.submitAdList(Collections.singletonList(ad("/missing9")));
        // A missing image ends in failure code 3000 and no "loaded" event.
        res.await("failed 3000");
        assertFalse(res.events.contains("loaded"));

        // a video ad whose video download fails fails too
        res.events.clear();
        InterstitialAdLoader noVideo = new InterstitialAdLoader();
        noVideo.adLoadListener = recorder();
        BaseAdInfo videoless = ad("/image9");
        // Image and icon paths are unchanged from the first case; only the video path differs, so
        // the failure comes from the video alone.
        videoless.videoUrl = res.base + "/missing-video9";
        noVideo.submitAdList(Collections.singletonList(videoless));
        res.await("failed 3000");
        assertFalse(res.events.contains("loaded"));
    }

    // The overlay's views come from the SDK's layout, which is not part of this build; the test gives it plain ones.
    @Test
    public void theOverlayCountsDownThenLetsSkipMutesAndCloses() {
        Context context = RuntimeEnvironment.getApplication();
        InterstitialVideoView videoView = new InterstitialVideoView(context);
        InterstitialOverlayController overlay = new InterstitialOverlayController(context, videoView, ad("/image9"));
        overlay.countdownText = new TextView(context);
        overlay.muteButton = new ImageView(context);
        // Records onVideoEnd and the no-argument a() in call order, so the final string shows both
        // which fired and their sequence.
        final StringBuilder heard = new StringBuilder();
        overlay.setVideoListener(new InterstitialVideoView.d() {
            public void onVideoStart() {
            }

            public void onVideoPause() {
            }

            public void onVideoResume() {
            }

            public void onVideoEnd() {
                heard.append("end ");
            }

            public void a(View view) {
            }

            public void a() {
                heard.append("close ");
            }
        });

        // 10000 - 2000 = 8000 ms remain, shown as "8"; the skip button is still hidden at 2 s but
        // shown by 6 s.
        overlay.onVideoProgress(2000, 10000);
        assertEquals("8", overlay.countdownText.getText().toString());
        assertFalse(overlay.isSkipButtonVisible());
        overlay.onVideoProgress(6000, 10000);
        assertTrue(overlay.isSkipButtonVisible());

        overlay.setMuted(true);
        assertTrue(videoView.f);
        assertFalse(overlay.muteButton.isSelected());

        // skipping plays the ad to its end; with skip mode 0 it closes the video
        overlay.handleSkip();
        assertEquals("end ", heard.toString());
        // skipMode is changed on the controller's own adInfo, so the second skip follows the new
        // mode; it adds only "close", not a second "end".
        overlay.adInfo.skipMode = 0;
        overlay.handleSkip();
        assertEquals(View.GONE, videoView.getVisibility());
        assertEquals("end close ", heard.toString());
    }
}
