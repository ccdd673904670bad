/*
 * Keeps one FeedAd per AdInfo id. load destroys any earlier ad for that id and starts a new one.
 * When its resources are cached, it binds a FeedAdItem to the AdInfo and, if asked, shows it
 * through MainHandler. The item's layout listener calls render with the overlay's container, which
 * wires show, click, close and error reports and adds the video view. Closing removes and destroys
 * the entry; a failed load removes it.
 */
package ad.feed.view;

import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import com.miui.zeus.mimo.sdk.FeedAd;

import ad.bridge.host.AdSdkBridge;
import ad.nativeads.ActivityHost;
import ad.nativeads.AdInfo;
import ad.nativeads.AdActivityHost;
import ad.nativeads.MainHandler;
import app.ad.info.AdInfoHelper;
import app.ui.FeedAdItem;

/**
 * BridgeHub's feed-ad handler: it loads the ad through the MiMo feed facade (the project's FeedAdLoader), keeps it as
 * the ad's native item and shows it through the native overlay dispatch (MainHandler); the feed renders into the
 * container that the overlay lays out.
 */
public class FeedAdController {
    /**
     * Keyed by AdInfo id; load replaces the entry, so there is at most one ad per id.
     */
    public SparseArray<FeedAd> ads = new SparseArray<>();

    public boolean updateAdSize(String... params) {
        // Ignores its arguments and always returns true.
        return true;
    }

    /** Loads the ad. */
    public void dispatchAdAction(AdInfo info) {
        load(info, false);
    }

    /** Loads the ad and shows it once it is there. */
    public void requestAd(AdInfo info) {
        load(info, true);
    }

    public final void load(final AdInfo info, final boolean show) {
        final FeedAd ad = new FeedAd();
        // Runs before put so that an earlier ad under the same id is destroyed rather than
        // overwritten and lost.
        removeAdView(info);
        ads.put(info.getId(), ad);
        ad.load(info.getSlotId(), new FeedAd.FeedLoadListener() {
            @Override
            public void onAdRequestSuccess() {
            }

            @Override
            public void onAdResourceCached() {
                FeedAdItem item = new FeedAdItem(AdSdkBridge.instance().getApplication(), info);
                // render runs when the overlay lays out the item, with the overlay's container as
                // the target.
                item.setLayoutListener((container, views, lp) -> render(info, ad, (ViewGroup) container.getContainerView()));
                info.bindItem(item);
                // The item is bound before the ad is marked loaded, so a loaded ad always has its
                // item.
                info.markLoaded();
                if (show) {
                    showAd(info, null);
                }
            }

            @Override
            public void onAdLoadFailed(int code, String msg) {
                // The error code is passed as text, for example 204 becomes "204".
                ads.remove(info.getId());
                info.reportError("", "", String.valueOf(code), msg);
            }
        });
    }

    public void showAd(AdInfo info, ActivityHost listener) {
        // When dispatch is refused, the error is reported with all fields empty.
        if (!MainHandler.getInstance().dispatchAd(info, listener)) {
            info.reportError("", "", "", "");
        }
    }

    public final void render(final AdInfo info, FeedAd ad, ViewGroup container) {
        // Interaction is registered against AdActivityHost's top activity, which is null when no
        // activity is tracked.
        ad.registerInteraction(AdActivityHost.getInstance().getActivity(), container, new FeedAd.FeedInteractionListener() {
            @Override
            public void onAdShow() {
                AdInfoHelper.recordShow(info);
            }

            @Override
            public void onAdClick() {
                info.reportClick();
            }

            @Override
            public void onAdClosed() {
                FeedAdController.this.onAdClosed(info);
            }

            @Override
            public void onRenderFail(int code, String msg) {
                info.reportError("", "", String.valueOf(code), msg);
            }

            @Override
            public void onVideoStart() {
            }

            @Override
            public void onVideoPause() {
            }

            @Override
            public void onVideoResume() {
            }
        });
        View video = ad.getVideoView();
        // The video view is added only when the ad gives one.
        if (video != null) {
            container.addView(video);
        }
    }

    /** Closes the ad: its overlay goes and its feed is let go. */
    public void onAdClosed(AdInfo info) {
        // Reports first, then closes the overlay, then destroys the ad, so the report goes out
        // even if a later step fails.
        info.reportClose();
        MainHandler.getInstance().closeAdById(info.getId());
        removeAdView(info);
    }

    public void removeAdView(AdInfo info) {
        // An unknown id finds nothing and leaves the map unchanged.
        FeedAd ad = ads.get(info.getId());
        ads.remove(info.getId());
        if (ad != null) {
            ad.destroy();
        }
    }
}
