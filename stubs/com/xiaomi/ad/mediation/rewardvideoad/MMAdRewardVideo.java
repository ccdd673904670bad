// Stand-in for the mediation SDK's reward-video loader (com.xiaomi.ad.mediation.rewardvideoad.MMAdRewardVideo). A
// load goes to the network set in `network`: by default the MiMo network, whose reward-video logic this project
// holds (ads.rewardvideo.RewardVideoAdPresenter), whose screen's shown, tap and close reach the loaded ad's interaction
// listener; with none, it reports no fill through the listener's error call.
package com.xiaomi.ad.mediation.rewardvideoad;

import android.app.Activity;
import android.content.Context;

import com.miui.zeus.mimo.sdk.RewardVideoAd;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;

import ads.rewardvideo.RewardVideoAdPresenter;

public class MMAdRewardVideo {
    /** The MiMo network: the project's own reward-video presenter loads and shows the ad. */
    public static final Network MIMO = new Network() {
        @Override
        public void load(MMAdRewardVideo loader, MMAdConfig config, final RewardVideoAdListener listener) {
            final RewardVideoAdPresenter presenter = new RewardVideoAdPresenter();
            presenter.loadAd(loader.tagId, new RewardVideoAd.RewardVideoLoadListener() {
                @Override
                public void onAdRequestSuccess() {
                }

                @Override
                public void onAdLoadSuccess() {
                    listener.onRewardVideoAdLoaded(new MMRewardVideoAd() {
                        @Override
                        public void showAd(Activity activity) {
                            final MMRewardVideoAd ad = this;
                            // In this stub the MiMo adapter passes on only show, tap and close. It
                            // never calls onAdReward, onAdVideoComplete, onAdVideoSkipped or
                            // onAdError, while the mediation SDK reports the earned reward and the
                            // video's end or skip, so reward handling in the app is never
                            // triggered here.
                            presenter.showAd(activity, new RewardVideoAd.RewardVideoInteractionListener() {
                                @Override
                                public void onAdPresent() {
                                    interactionListener.onAdShown(ad);
                                }

                                @Override
                                public void onAdClick() {
                                    interactionListener.onAdClicked(ad);
                                }

                                @Override
                                public void onAdDismissed() {
                                    interactionListener.onAdClosed(ad);
                                }
                            });
                        }

                        @Override
                        public void destroy() {
                            super.destroy();
                            presenter.releaseAdResources();
                        }
                    });
                }

                @Override
                public void onAdLoadFailed(int code, String msg) {
                    listener.onRewardVideoAdLoadError(new MMAdError(MMAdError.LOAD_NO_FILL, String.valueOf(code), msg));
                }
            });
        }
    };

    public static Network network = MIMO;

    public final Context context;
    public final String tagId;

    public MMAdRewardVideo(Context context, String tagId) {
        this.context = context;
        this.tagId = tagId;
    }

    public void onCreate() {
    }

    public void load(MMAdConfig config, RewardVideoAdListener listener) {
        if (network != null) {
            network.load(this, config, listener);
        } else {
            listener.onRewardVideoAdLoadError(new MMAdError(MMAdError.LOAD_NO_FILL, "no fill"));
        }
    }

    public interface RewardVideoAdListener {
        void onRewardVideoAdLoaded(MMRewardVideoAd ad);

        void onRewardVideoAdLoadError(MMAdError error);
    }

    public interface Network {
        void load(MMAdRewardVideo loader, MMAdConfig config, RewardVideoAdListener listener);
    }
}
