// Stand-in for the MiMo ad SDK's public reward-video facade (com.miui.zeus.mimo.sdk.RewardVideoAd): its listener
// types. Playback and the reward belong to the SDK, so the app calls nothing on the interaction listener.
package com.miui.zeus.mimo.sdk;

public class RewardVideoAd {
    public interface RewardVideoLoadListener {
        void onAdRequestSuccess();

        void onAdLoadSuccess();

        void onAdLoadFailed(int code, String msg);
    }

    public interface RewardVideoInteractionListener {
    }
}
