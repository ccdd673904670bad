// Stand-in for the MiMo ad SDK's reward-video activity (com.miui.zeus.mimo.sdk.ad.reward.RewardVideoAdActivity).
// Playback and the reward are the SDK's: this activity only shows the ad that the starting Intent names by its id
// (the Intent's long extra): its cached video when there is one, else the video's last frame. It tells the ad's
// interaction listener that it was shown, that it was tapped and that it closed. It grants no reward.
package com.miui.zeus.mimo.sdk.ad.reward;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.VideoView;

import com.miui.zeus.mimo.sdk.RewardVideoAd;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

import ads.rewardvideo.RewardVideoAdManager;
import app.ads.core.AdCache;

public class RewardVideoAdActivity extends Activity {
    public long adId = -1;
    public RewardVideoAd.RewardVideoInteractionListener listener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        adId = adIdOf(getIntent());
        listener = RewardVideoAdManager.getInstance().getInteractionListener(adId);
        BaseAdInfo adInfo = AdCache.getAdInfo(adId);
        if (adInfo != null && !TextUtils.isEmpty(adInfo.getVideoLocalPath())) {
            VideoView videoView = new VideoView(this);
            setContentView(videoView);
            videoView.setVideoPath(adInfo.getVideoLocalPath());
            videoView.start();
        } else {
            ImageView frameView = new ImageView(this);
            frameView.setImageBitmap(RewardVideoAdManager.getInstance().getVideoFrame(adId));
            setContentView(frameView);
        }
        findViewById(android.R.id.content).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onAdClick();
            }
        });
        listener.onAdPresent();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        listener.onAdDismissed();
    }

    static long adIdOf(Intent intent) {
        Bundle extras = intent == null ? null : intent.getExtras();
        if (extras != null) {
            for (String key : extras.keySet()) {
                Object value = extras.get(key);
                if (value instanceof Long) {
                    return (Long) value;
                }
            }
        }
        return -1;
    }
}
