/*
 * Shows mediation banners pinned to the bottom of a host activity and tracks them by AdInfo id.
 * requestBanner drops any pending close for the ad and schedules loadBanner after delayMillis.
 * loadBanner attaches a container, starts a banner load into it, and stores the banner and
 * container in banners and layouts. A successful load hands the first returned ad to showBanner,
 * which wires its callbacks back to the AdInfo. cacheBanner and dismissBanner remove entries and
 * views, while pendingAds remembers ads closed during loading so that onAdShow can close them
 * again.
 */
package ad.feed.view;

import android.app.Activity;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.bannermimo.MMAdBanner;
import com.xiaomi.ad.mediation.bannermimo.MMBannerAd;

import ad.nativeads.ActivityHost;
import ad.nativeads.AdInfo;
import app.ad.info.AdInfoHelper;
import ad.bridge.host.AdSdkBridge;
import app.assets.zip.Log2;
import app.assets.zip.DeviceInfo;
import app.assets.zip.Range;
import app.assets.zip.ThreadUtils;
import app.device.DeviceUtils;
import ad.core.base.util.ui.ViewRemover;
import ad.res.strings.codec.impl.AltStringDecoder;
import ad.res.strings.codec.impl.StringDecoder;

import java.util.List;

public class BannerAdManager {

    /**
     * Both arrays are keyed by AdInfo.getId(); loadBanner fills them together, and destroyAll and
     * dismissBanner remove from both.
     */
    public SparseArray<MMAdBanner> banners = new SparseArray<MMAdBanner>();
    public SparseArray<FrameLayout> layouts = new SparseArray<FrameLayout>();

    /**
     * Ads closed through cacheBanner, keyed by id; onAdShow closes matching ads again and then
     * empties the whole array.
     */
    public SparseArray<AdInfo> pendingAds = new SparseArray<AdInfo>();

    /**
     * Banner width in pixels, set by init; loadBanner converts it to dp for the view size.
     */
    public int adWidth;

    public boolean init(String... placementIDs) {

        // Keeps the smaller of the two screen dimensions, so a 1080 by 2340 result gives adWidth
        // 1080 whichever value comes first.
        Range size = DeviceInfo.getScreenSize(AdSdkBridge.instance().getApplication());
        adWidth = size.getStart();
        int s2 = size.getEnd();
        if (adWidth > s2) {
            adWidth = s2;
        }
        return true;
    }

    /**
     * Delay in milliseconds that requestBanner passes to ThreadUtils.postDelayed before loading.
     */
    public int delayMillis = 0;

    public void requestBanner(
            final AdInfo info,
            final ActivityHost host
    ) {
        Log2.debugLogged(StringDecoder.decode(new byte[]{}, 141),
                AltStringDecoder.decode(new byte[]{}, 9));
        // a new show request outdates an earlier close of the same ad
        pendingAds.remove(info.getId());
        ThreadUtils.postDelayed(new Runnable() {
            @Override
            public void run() {
                loadBanner(info, host);
            }
        }, delayMillis);
    }

    /**
     * Displays an already loaded banner; both dismissal and render failure release info, and a
     * click is reported through info.
     */
    public final void showBanner(final AdInfo info, MMBannerAd bannerAd) {
        bannerAd.show(new MMBannerAd.AdBannerActionListener() {
            @Override
            public void onAdClicked() {
                Log2.debugLogged(StringDecoder.decode(new byte[]{}, 129),
                        AltStringDecoder.decode(new byte[]{}, 60));
                info.reportClick();
            }

            @Override
            public void onAdDismissed() {
                Log2.debugLogged(AltStringDecoder.decode(new byte[]{}, 163),
                        StringDecoder.decode(new byte[]{}, 44));
                info.release();
            }

            @Override
            public void onAdRenderFail(int i, String s) {
                Log2.debugTagged(StringDecoder.decode(new byte[]{}, 31),
                        StringDecoder.decode(new byte[]{}, 77));
                info.reportError(StringDecoder.decode(new byte[]{}, 133), "", i + "", s);
                info.release();
            }

            @Override
            public void onAdShow() {
                info.markShowing();
                AdInfoHelper.recordShow(info);
                // close the ad again if it was closed while it loaded
                for (int i = 0; i < pendingAds.size(); i++) {
                    int key = pendingAds.keyAt(i);
                    AdInfo pending = pendingAds.get(key);
                    // Matches by ad id, not by the array key; cacheBanner then destroys all
                    // banners and releases the pending info, and the clear below empties
                    // pendingAds either way.
                    if (pending.getId() == info.getId()) {
                        Log2.debugLogged(AltStringDecoder.decode(new byte[]{}, 42),
                                StringDecoder.decode(new byte[]{}, 108) + key);
                        cacheBanner(pending);
                    }
                }
                pendingAds.clear();
                info.markShown();
            }
        });
    }

    /**
     * Needs a live activity from host; without one it reports an error and returns before any view
     * or banner is created or stored.
     */
    public void loadBanner(final AdInfo info, final ActivityHost host) {
        Activity app = host.getActivity();
        if (app == null) {
            Log2.debugTagged(AltStringDecoder.decode(new byte[]{}, 52),
                    AltStringDecoder.decode(new byte[]{}, 75));
            info.reportError(StringDecoder.decode(new byte[]{}, 105),
                    AltStringDecoder.decode(new byte[]{}, 64), "", "");
            return;
        }
        Log2.debugLogged(AltStringDecoder.decode(new byte[]{}, 235),
                AltStringDecoder.decode(new byte[]{}, 173));

        MMAdConfig adConfig = new MMAdConfig();
        // The container spans the full width, wraps its content and uses bottom, centred gravity,
        // and it is attached to host before the load starts.
        FrameLayout layout = new FrameLayout(app);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        layout.setLayoutParams(lp);
        host.attachView(layout, StringDecoder.decode(new byte[]{}, 20));
        adConfig.supportDeeplink = true;
        adConfig.imageWidth = 640;
        adConfig.imageHeight = 100;

        // For example, if px2dp turns adWidth into 360 dp, the next line gives 360 * 54 / 360 = 54
        // dp; integer division rounds the height down.
        adConfig.viewWidth = DeviceUtils.px2dp(app, adWidth);
        // banner view keeps a 360:54 width to height ratio
        adConfig.viewHeight = adConfig.viewWidth * 54 / 360;
        adConfig.setBannerContainer(layout);
        adConfig.setBannerActivity(app);
        MMAdBanner bannerAd = new MMAdBanner(app, info.getSlotId());
        bannerAd.onCreate();
        bannerAd.load(adConfig, new MMAdBanner.BannerAdListener() {
            @Override
            public void onBannerAdLoadError(MMAdError mmAdError) {
                String desc = AltStringDecoder.decode(new byte[]{}, 17) + mmAdError.errorCode
                        + StringDecoder.decode(new byte[]{}, 55) + mmAdError.externalErrorCode
                        + AltStringDecoder.decode(new byte[]{}, 76) + mmAdError.errorMessage;
                Log2.debugTagged(AltStringDecoder.decode(new byte[]{}, 160), desc);
                info.reportError(StringDecoder.decode(new byte[]{}, 112), "", mmAdError.errorCode + "",
                        AltStringDecoder.decode(new byte[]{}, 203) + mmAdError.externalErrorCode
                                + StringDecoder.decode(new byte[]{}, 103) + mmAdError.errorMessage);
            }

            @Override
            public void onBannerAdLoaded(List<MMBannerAd> list) {
                // The loaded ad is shown only while info is still in the loading state; in any
                // other state an error is reported and nothing is shown.
                if (AdInfo.STATE_LOADING.equals(info.getAdState())) {
                    info.markLoaded();
                    // Only the first ad in the list is used; a null or empty list is reported as
                    // an error after info is marked loaded.
                    if (list != null && list.size() > 0) {
                        Log2.debugLogged(AltStringDecoder.decode(new byte[]{}, 150),
                                AltStringDecoder.decode(new byte[]{}, 2));
                        showBanner(info, list.get(0));
                    } else {
                        Log2.debugTagged(StringDecoder.decode(new byte[]{}, 140),
                                StringDecoder.decode(new byte[]{}, 26));
                        info.reportError(StringDecoder.decode(new byte[]{}, 64),
                                StringDecoder.decode(new byte[]{}, 151), "", "");
                    }
                } else {
                    info.reportError(StringDecoder.decode(new byte[]{}, 237),
                            AltStringDecoder.decode(new byte[]{}, 209), "", "");
                }
            }
        });
        banners.put(info.getId(), bannerAd);
        layouts.put(info.getId(), layout);
    }

    /**
     * Removes this ad's banner, container view and pending close; exceptions are swallowed, so a
     * null info changes nothing.
     */
    public void dismissBanner(AdInfo info) {
        try {
            int key = info.getId();
            banners.remove(key);
            FrameLayout layout = layouts.get(key);
            if (layout != null) {
                ViewRemover.remove(layout);
                layouts.remove(key);
            }
            pendingAds.remove(key);
        } catch (Exception e) {

        }
    }

    /**
     * destroyAll removes every banner and container, not only this ad's. The ad is then recorded
     * in pendingAds so that a later onAdShow for the same id closes it again, and info is
     * released.
     */
    public void cacheBanner(AdInfo info) {
        destroyAll();
        if (info != null) {
            MMAdBanner banner = banners.get(info.getId());
            if (banner != null) {
                banners.remove(info.getId());
            }
            pendingAds.put(info.getId(), info);
            info.release();
        }
    }

    /**
     * Walks indices from the end because each remove shifts later entries; each container is taken
     * off the screen before its layouts entry is dropped.
     */
    public void destroyAll() {
        for (int i = banners.size() - 1; i >= 0; i--) {
            int key = banners.keyAt(i);
            banners.remove(key);
            FrameLayout layout = layouts.get(key);
            if (layout != null) {
                ViewRemover.remove(layout);
                layouts.remove(key);
            }
        }
    }

    /**
     * Marks info shown without the showing state or show record that onAdShow sets.
     */
    public void reportDisplay(AdInfo info) {
        info.markShown();
    }
}
