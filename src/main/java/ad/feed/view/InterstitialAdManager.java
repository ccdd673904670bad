/*
 * Holds interstitial ads by AdInfo id; init does nothing and returns true, and dismissAd removes
 * an ad and destroys it.
 */
package ad.feed.view;

import android.util.SparseArray;

import com.xiaomi.ad.mediation.interstitialad.MMInterstitialAd;

import ad.nativeads.AdInfo;

public class InterstitialAdManager {

    public SparseArray<MMInterstitialAd> interstitialAds = new SparseArray<MMInterstitialAd>();

    public boolean init(String... placementIDs) {
        return true;
    }

    /**
     * Any exception, including a missing stored ad, is swallowed.
     */
    public void dismissAd(AdInfo info) {
        try {
            int key = info.getId();
            MMInterstitialAd ad = interstitialAds.get(key);
            interstitialAds.remove(key);
            ad.onDestroy();
        } catch (Exception e) {

        }
    }
}
