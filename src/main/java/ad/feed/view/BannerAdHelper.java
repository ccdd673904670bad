/*
 * Passes banner load, cache and show calls to the SplashAdManager singleton. It handles dismissal
 * and display marking directly on the AdInfo, and init always returns true.
 */
package ad.feed.view;

import ad.nativeads.AdInfo;
import ad.nativeads.ActivityHost;
import ad.nativeads.AdManager;

public class BannerAdHelper {

    public boolean init(String... placementIDs) {
        return true;
    }

    public void loadBanner(final AdInfo info) {
        SplashAdManager.getInstance().onAttached(info);
    }

    public void cacheBanner(final AdInfo info) {
        SplashAdManager.getInstance().bindAndLoadDefault(info);
    }

    public void showBanner(final AdInfo ad, final ActivityHost host) {
        SplashAdManager.getInstance().bindAndLoad(ad, host);
    }

    /**
     * A null info is ignored; otherwise the info is released before AdManager closes it by its ad
     * key.
     */
    public void dismissBanner(AdInfo info) {
        if (info != null) {
            info.release();
            AdManager.getInstance().closeAd(info.getAdKey());
        }
    }

    public void reportDisplay(AdInfo info) {
        info.markShown();
    }
}
