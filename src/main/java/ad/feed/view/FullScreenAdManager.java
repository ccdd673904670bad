/*
 * Loads and shows full-screen interstitial ads from a mediation SDK, one per AdInfo id. loadAd
 * builds an orientation-specific config and starts a load. The ad that arrives is stored in
 * adsById under the AdInfo id. showAd later fetches that ad, attaches an interaction listener and
 * displays it after a delay. Close, render failure and releaseAd remove the entry and destroy the
 * ad. A single adShown flag is shared with the listener callbacks, so that close is reported only
 * after a real show.
 */
package ad.feed.view;

import android.app.Activity;
import android.util.SparseArray;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.fullscreeninterstitial.MMAdFullScreenInterstitial;
import com.xiaomi.ad.mediation.fullscreeninterstitial.MMFullScreenInterstitialAd;

import ad.bridge.host.AdSdkBridge;
import ad.nativeads.ActivityHost;
import ad.nativeads.AdInfo;
import ad.nativeads.AdManager;
import app.ad.info.AdInfoHelper;
import app.assets.zip.Log2;
import app.assets.zip.ThreadUtils;
import app.config2.AppConfig;
import app.util.strings.codec.table.StringDecoder;
import app.util.strings.codec.table.StringDecoder2;

public class FullScreenAdManager {

    /**
     * One flag for the whole manager, not per ad. showAd clears it, onAdShown sets it and
     * onAdClosed reads it.
     */
    public boolean adShown;
    /**
     * Holds ads that have loaded and are not yet consumed. A second load for the same id
     * overwrites the earlier entry. destroyAd destroys an ad but leaves its entry here.
     */
    public SparseArray<MMFullScreenInterstitialAd> adsById = new SparseArray<>();

    /**
     * Static accessors take the manager explicitly. The show listener calls them with
     * FullScreenAdManager.this.
     */
    public static boolean isAdShown(FullScreenAdManager manager) {
        return manager.adShown;
    }

    public static SparseArray getAds(FullScreenAdManager manager) {
        return manager.adsById;
    }

    /**
     * Returns the value just stored, so a call can be used as an expression.
     */
    public static boolean setAdShown(FullScreenAdManager manager, boolean shown) {
        manager.adShown = shown;
        return shown;
    }

    /**
     * Performs no check and returns true for any argument list, including an empty one.
     */
    public boolean checkPermissions(String... permissions) {
        return true;
    }

    /**
     * Works only after loadAd has delivered an ad for the same info id. Otherwise an error is
     * reported and nothing is shown.
     */
    public void showAd(final AdInfo info, final ActivityHost host) {
        Log2.debugLogged(StringDecoder.decode(new byte[]{}, 176),
                StringDecoder.decode(new byte[]{}, 139) + info.getId());
        final MMFullScreenInterstitialAd ad = adsById.get(info.getId());
        // A host without an activity fails first, before the stored ad is considered.
        if (host.getActivity() == null) {
            Log2.debugLogged(StringDecoder2.decode(new byte[]{}, 16),
                    StringDecoder.decode(new byte[]{}, 62));
            info.reportError(StringDecoder2.decode(new byte[]{}, 48),
                    StringDecoder.decode(new byte[]{}, 132), "", "");
        } else if (ad == null || host.getActivity() == null) {
            // Reached when no loaded ad is stored under this id, for example when a load failed or
            // the ad was already closed.
            Log2.debugLogged(StringDecoder2.decode(new byte[]{}, 36),
                    StringDecoder2.decode(new byte[]{}, 110));
            info.reportError(StringDecoder.decode(new byte[]{}, 104),
                    StringDecoder.decode(new byte[]{}, 233), "", "");
        } else {
            // Cleared before the listener is attached, so a close that arrives without a prior
            // onAdShown does not report a close.
            adShown = false;
            ad.setInteractionListener(new MMFullScreenInterstitialAd.FullScreenInterstitialAdInteractionListener() {
                @Override
                public void onAdClicked(MMFullScreenInterstitialAd mmFullScreenInterstitialAd) {
                    Log2.debugLogged(StringDecoder.decode(new byte[]{}, 174),
                            StringDecoder2.decode(new byte[]{}, 32));
                    info.reportClick();
                }

                @Override
                public void onAdClosed(MMFullScreenInterstitialAd mmFullScreenInterstitialAd) {
                    Log2.debugLogged(StringDecoder2.decode(new byte[]{}, 236),
                            StringDecoder2.decode(new byte[]{}, 233));
                    // A close is reported only if onAdShown ran for this show. The info is
                    // released and the entry is dropped in every case.
                    if (isAdShown(FullScreenAdManager.this)) {
                        info.reportClose();
                    }
                    info.release();
                    adsById.remove(info.getId());
                    mmFullScreenInterstitialAd.onDestroy();
                }

                @Override
                public void onAdRenderFail(MMFullScreenInterstitialAd mmFullScreenInterstitialAd, int i, String s) {
                    String am = StringDecoder.decode(new byte[]{}, 80) + i
                            + StringDecoder2.decode(new byte[]{}, 103) + s;
                    Log2.debugLogged(StringDecoder2.decode(new byte[]{}, 91), am);
                    // The numeric code travels as text, so code 3 becomes "3". Unlike close, the
                    // info is not released here.
                    info.reportError(StringDecoder.decode(new byte[]{}, 1), "", i+"", s);
                    adsById.remove(info.getId());
                    mmFullScreenInterstitialAd.onDestroy();
                }

                @Override
                public void onAdShown(MMFullScreenInterstitialAd mmFullScreenInterstitialAd) {
                    Log2.debugLogged(StringDecoder.decode(new byte[]{}, 161),
                            StringDecoder.decode(new byte[]{}, 115) + info.getId());
                    // Marks the show in three places: the shared flag, the info itself and the
                    // helper's show record.
                    setAdShown(FullScreenAdManager.this, true);
                    info.markShown();
                    AdInfoHelper.recordShow(info);
                }

                @Override
                public void onAdVideoComplete(MMFullScreenInterstitialAd mmFullScreenInterstitialAd) {
                    Log2.debugLogged(StringDecoder2.decode(new byte[]{}, 71),
                            StringDecoder.decode(new byte[]{}, 52));
                }

                @Override
                public void onAdVideoSkipped(MMFullScreenInterstitialAd mmFullScreenInterstitialAd) {
                    Log2.debugLogged(StringDecoder.decode(new byte[]{}, 201),
                            StringDecoder.decode(new byte[]{}, 137));
                }
            });
            // Show the ad after a 500 ms delay
            ThreadUtils.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The activity is read again when the runnable fires 500 ms later, not when
                    // the show was scheduled.
                    ad.showAd(host.getActivity());
                }
            }, 500L);
        }
    }

    /**
     * Releases the info, destroys any stored ad and then asks the AdManager to close it by key.
     * The adsById entry is not removed.
     */
    public void destroyAd(AdInfo info) {
        if (info != null) {
            info.release();
            MMFullScreenInterstitialAd ad = adsById.get(info.getId());
            if (ad != null) {
                ad.onDestroy();
            }
            AdManager.getInstance().closeAd(info.getAdKey());
        }
    }

    /**
     * Removes the entry and destroys the ad. A null info or a missing entry throws inside the try,
     * and the empty catch absorbs it, so such a call does nothing.
     */
    public void releaseAd(AdInfo info) {
        try {
            int id = info.getId();
            MMFullScreenInterstitialAd ad = adsById.get(id);
            adsById.remove(id);
            ad.onDestroy();
        } catch (Exception e) {

        }
    }

    public void loadAd(final AdInfo info) {
        Log2.debugLogged(StringDecoder.decode(new byte[]{}, 70),
                StringDecoder.decode(new byte[]{}, 120) + info.getId());
        // Loading uses the bridge's current activity, not a host's. Without one, the load is
        // reported as an error and abandoned.
        Activity mActivity = AdSdkBridge.instance().getActivity();
        if (mActivity == null) {
            Log2.debugTagged(StringDecoder.decode(new byte[]{}, 1),
                    StringDecoder2.decode(new byte[]{}, 123));
            info.reportError(StringDecoder.decode(new byte[]{}, 42),
                    StringDecoder2.decode(new byte[]{}, 33), "", "");
            return;
        }
        MMAdConfig adConfig = new MMAdConfig();
        adConfig.supportDeeplink = true;
        adConfig.setInsertActivity(mActivity);
        // An orientation value of 0 selects horizontal video at 1920 wide by 1080 high. Any other
        // value swaps the sizes to 1080 by 1920 with vertical video.
        boolean isLandscape = AppConfig.getInstance().getOrientation() == 0;
        if (isLandscape) {
            adConfig.videoOrientation = MMAdConfig.Orientation.ORIENTATION_HORIZONTAL;
            adConfig.imageHeight = 1080;
            adConfig.imageWidth = 1920;
            adConfig.viewWidth = 1920;
            adConfig.viewHeight = 1080;
        } else {
            adConfig.videoOrientation = MMAdConfig.Orientation.ORIENTATION_VERTICAL;
            adConfig.imageHeight = 1920;
            adConfig.imageWidth = 1080;
            adConfig.viewWidth = 1080;
            adConfig.viewHeight = 1920;
        }
        MMAdFullScreenInterstitial mFullScreenAd = new MMAdFullScreenInterstitial(
                AdSdkBridge.instance().getApplication(), info.getSlotId());
        // onCreate is called on the loader before load.
        mFullScreenAd.onCreate();
        mFullScreenAd.load(adConfig, new MMAdFullScreenInterstitial.FullScreenInterstitialAdListener() {
            @Override
            public void onFullScreenInterstitialAdLoaded(MMFullScreenInterstitialAd mmFullScreenInterstitialAd) {
                Log2.debugLogged(StringDecoder2.decode(new byte[]{}, 228),
                        StringDecoder2.decode(new byte[]{}, 145) + info.getId());
                // The ad is stored before the info is marked loaded, so showAd can find it once
                // the loaded state is visible.
                adsById.put(info.getId(), mmFullScreenInterstitialAd);
                info.markLoaded();
            }

            @Override
            public void onFullScreenInterstitialAdLoadError(MMAdError mmAdError) {
                Log2.debugLogged(StringDecoder2.decode(new byte[]{}, 196),
                        StringDecoder.decode(new byte[]{}, 65) + mmAdError.errorCode
                        + StringDecoder.decode(new byte[]{}, 111) + mmAdError.toString()
                        + StringDecoder2.decode(new byte[]{}, 46) + mmAdError.errorMessage);
                // The error code is passed as text, so code 2 becomes "2". The fourth argument
                // joins the external error code and the message.
                info.reportError(StringDecoder2.decode(new byte[]{}, 126), "", "" + mmAdError.errorCode,
                        StringDecoder.decode(new byte[]{}, 209) + mmAdError.externalErrorCode
                        + StringDecoder2.decode(new byte[]{}, 232) + mmAdError.errorMessage);
            }

        });
    }

}
