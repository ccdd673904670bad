// Stand-in for the MiMo ad SDK's public reward-video facade (com.miui.zeus.mimo.sdk.RewardVideoAd): it hands loading
// and showing on to the app's RewardVideoAdPresenter. Playback and the reward belong to the SDK, so the app calls
// nothing on the interaction listener.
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
    }
}
