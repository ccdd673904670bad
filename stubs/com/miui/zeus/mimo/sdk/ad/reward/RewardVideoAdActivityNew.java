// Stand-in for the MiMo ad SDK's reward-video activity for the newer templates
// (com.miui.zeus.mimo.sdk.ad.reward.RewardVideoAdActivityNew): it shows the ad as RewardVideoAdActivity does.
package com.miui.zeus.mimo.sdk.ad.reward;

public class RewardVideoAdActivityNew extends RewardVideoAdActivity {
}
