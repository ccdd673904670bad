// Stand-in for the mediation SDK's reward-video loader (com.xiaomi.ad.mediation.rewardvideoad.MMAdRewardVideo). A
// load goes to the network set in `network`; with none, it reports no fill through the listener's error call.
package com.xiaomi.ad.mediation.rewardvideoad;

import android.content.Context;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;

public class MMAdRewardVideo {
    public static Network network;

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
