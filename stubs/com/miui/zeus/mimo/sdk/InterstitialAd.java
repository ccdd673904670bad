// Stand-in for the MiMo ad SDK's public interstitial facade (com.miui.zeus.mimo.sdk.InterstitialAd): its listener
// types. Showing belongs to the SDK's UI controller, so the app calls nothing on the interaction listener.
package com.miui.zeus.mimo.sdk;

public class InterstitialAd {
    public interface InterstitialAdLoadListener {
        void onAdRequestSuccess();

        void onAdLoadSuccess();

        void onAdLoadFailed(int code, String msg);
    }

    public interface InterstitialAdInteractionListener {
    }
}
