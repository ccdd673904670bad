// Stand-in for the MiMo ad SDK's public reward-video facade (com.miui.zeus.mimo.sdk.RewardVideoAd): it hands loading
// and showing on to the app's RewardVideoAdPresenter. The SDK's reward-video screen (the RewardVideoAdActivity
// stand-in) tells the interaction listener that it was shown, tapped and closed; it plays nothing, so it grants no
// reward.
package com.miui.zeus.mimo.sdk;

import android.app.Activity;

import ads.rewardvideo.RewardVideoAdPresenter;

public class RewardVideoAd {
    private final RewardVideoAdPresenter presenter = new RewardVideoAdPresenter();

    public void loadAd(String upId, RewardVideoLoadListener listener) {
        presenter.loadAd(upId, listener);
    }

    public void showAd(Activity activity, RewardVideoInteractionListener listener) {
        presenter.showAd(activity, listener);
    }

    public void destroy() {
        presenter.releaseAdResources();
    }

    public interface RewardVideoLoadListener {
        void onAdRequestSuccess();

        void onAdLoadSuccess();

        void onAdLoadFailed(int code, String msg);
    }

    public interface RewardVideoInteractionListener {
        void onAdPresent();

        void onAdClick();

        void onAdDismissed();
    }
}
