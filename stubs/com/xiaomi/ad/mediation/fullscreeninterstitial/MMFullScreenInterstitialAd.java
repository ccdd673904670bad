// Stand-in for the mediation SDK's loaded full-screen interstitial
// (com.xiaomi.ad.mediation.fullscreeninterstitial.MMFullScreenInterstitialAd); a network's adapter implements
// showAd.
package com.xiaomi.ad.mediation.fullscreeninterstitial;

import android.app.Activity;

public abstract class MMFullScreenInterstitialAd {
    public FullScreenInterstitialAdInteractionListener interactionListener;

    public void setInteractionListener(FullScreenInterstitialAdInteractionListener listener) {
        interactionListener = listener;
    }

    public abstract void showAd(Activity activity);

    public void onDestroy() {
        interactionListener = null;
    }

    public interface FullScreenInterstitialAdInteractionListener {
        void onAdClicked(MMFullScreenInterstitialAd ad);

        void onAdClosed(MMFullScreenInterstitialAd ad);

        void onAdRenderFail(MMFullScreenInterstitialAd ad, int code, String message);

        void onAdShown(MMFullScreenInterstitialAd ad);

        void onAdVideoComplete(MMFullScreenInterstitialAd ad);

        void onAdVideoSkipped(MMFullScreenInterstitialAd ad);
    }
}
