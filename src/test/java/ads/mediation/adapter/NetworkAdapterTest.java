/*
 * Checks two adapters that turn another ad network's draw-feed ad callbacks into the mediation
 * layer's own. The native adapter copies the ad's icon and image list, forwards show and click to
 * its listener, and records each one as a tracked action. The draw adapter forwards show, click
 * and retry to its own listener.
 */
package ads.mediation.adapter;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.bytedance.sdk.openadsdk.TTDrawFeedAd;
import com.bytedance.sdk.openadsdk.TTImage;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.xiaomi.ad.mediation.drawad.MMDrawAd;
import com.xiaomi.ad.mediation.internal.loader.AdInternalConfig;
import com.xiaomi.ad.mediation.nativead.MMNativeAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NetworkAdapterTest {
    // The other network's callbacks become the mediation SDK's notifications.
    @Test
    public void networkCallbacksBecomeMediationNotifications() {
        Context context = RuntimeEnvironment.getApplication();
        final List<String> seen = new ArrayList<>();
        // A fake ad with a 64 by 64 icon and two images of different sizes.
        TTDrawFeedAd ttAd = new TTDrawFeedAd() {
            @Override public TTImage getIcon() { return new TTImage(64, 64, "i1"); }
            @Override public List<TTImage> getImageList() {
                return Arrays.asList(new TTImage(640, 320, "u1"), new TTImage(100, 50, "u2"));
            }
        };

        NativeAdAdapter nativeAd = new NativeAdAdapter(ttAd, context, new AdInternalConfig("t"));
        assertEquals(2, nativeAd.images.size());
        // Both images are kept in their original order, so the second is still u2.
        assertEquals("u2", nativeAd.images.get(1).url);
        assertEquals("i1", nativeAd.icon.url);
        nativeAd.setInteractionListener(new MMNativeAd.NativeAdInteractionListener() {
            @Override public void onAdClicked(MMNativeAd ad) { seen.add("click"); }
            @Override public void onAdShown(MMNativeAd ad) { seen.add("show"); }
        });
        nativeAd.onAdShow(ttAd);
        nativeAd.onAdClicked(null, ttAd);
        // The plain click and the creative click each count as a click and are tracked as CLICK;
        // the show is tracked as VIEW.
        nativeAd.onAdCreativeClick(null, ttAd);
        assertEquals("[show, click, click]", seen.toString());
        assertEquals("[VIEW, CLICK, CLICK]", nativeAd.trackedActions.toString());

        seen.clear();
        // Built without the network's ad object; only its callbacks are tested.
        DrawAdAdapter drawAd = new DrawAdAdapter(context, new AdInternalConfig("t"));
        drawAd.setInteractionListener(new MMDrawAd.DrawAdInteractionListener() {
            @Override public void onAdShown(MMDrawAd ad) { seen.add("show"); }
            @Override public void onAdClicked(MMDrawAd ad) { seen.add("click"); }
            @Override public void onAdClickRetry(MMDrawAd ad) { seen.add("retry"); }
        });
        drawAd.onAdShow(ttAd);
        drawAd.onClick();
        drawAd.onAdClicked(null, ttAd);
        drawAd.onAdCreativeClick(null, ttAd);
        drawAd.onClickRetry();
        // onClick, onAdClicked and onAdCreativeClick each give one click callback, and
        // onClickRetry gives retry.
        assertEquals("[show, click, click, click, retry]", seen.toString());
    }
}
