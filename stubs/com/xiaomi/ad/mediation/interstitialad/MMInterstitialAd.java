// Stand-in for the mediation SDK's loaded interstitial (com.xiaomi.ad.mediation.interstitialad.MMInterstitialAd).
package com.xiaomi.ad.mediation.interstitialad;

public abstract class MMInterstitialAd {
    public abstract void onDestroy();
}
