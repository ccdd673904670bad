// Stand-in for the mediation SDK's reward record (com.xiaomi.ad.mediation.rewardvideoad.MMAdReward).
package com.xiaomi.ad.mediation.rewardvideoad;

public class MMAdReward {
    public final boolean mIsValid;

    public MMAdReward(boolean valid) {
        mIsValid = valid;
    }
}
