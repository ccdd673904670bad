// Stand-in for the MiMo ad SDK's public interstitial facade (com.miui.zeus.mimo.sdk.InterstitialAd): it hands loading
// and showing on to the app's InterstitialAdLoader. Showing goes through the SDK's UI controller (a stand-in), which
// tells the interaction listener that its screen was shown, tapped or closed, or could not be drawn.
package com.miui.zeus.mimo.sdk;

import android.app.Activity;

import ad.interstitial.load.InterstitialAdLoader;

public class InterstitialAd {
    private final InterstitialAdLoader loader = new InterstitialAdLoader();

    public void loadAd(String upId, InterstitialAdLoadListener listener) {
        loader.loadInterstitial(upId, listener);
    }

    public void show(Activity activity, InterstitialAdInteractionListener listener) {
        loader.showAd(activity, listener);
    }

    public void destroy() {
        loader.destroyUi();
    }

    public interface InterstitialAdLoadListener {
        void onAdRequestSuccess();

        void onAdLoadSuccess();

        void onAdLoadFailed(int code, String msg);
    }

    public interface InterstitialAdInteractionListener {
        void onAdShow();

        void onAdClick();

        void onAdClosed();

        void onRenderFail(int code, String msg);
    }
}
