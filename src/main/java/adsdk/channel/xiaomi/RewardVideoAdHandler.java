/*
 * Loads, shows and closes rewarded video ads through the mediation SDK, keeping each loaded
 * MMRewardVideoAd in ads under the AdInfo's id. loadAd builds an MMAdConfig sized for the app's
 * orientation and stores the ad once it loads. showAd looks the ad up, attaches an interaction
 * listener and shows it in the current activity. Closing reports either the reward or a
 * not-rewarded error, reports the close and drops the entry. The rewarded flag is shared by every
 * ad this handler shows: it is reset on each show and set by the completion or reward callbacks.
 */
package adsdk.channel.xiaomi;

import android.app.Activity;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.rewardvideoad.MMAdReward;
import com.xiaomi.ad.mediation.rewardvideoad.MMAdRewardVideo;
import com.xiaomi.ad.mediation.rewardvideoad.MMRewardVideoAd;

import adsdk.base.utils.text.codec.StringDecoder;
import adsdk.base.utils.text.codec.StringDecoder2;
import ad.nativeads.AdInfo;
import ad.nativeads.ActivityHost;
import app.ad.info.AdInfoHelper;
import app.assets.zip.Log2;
import ad.bridge.host.AdSdkBridge;
import app.config2.AppConfig;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class RewardVideoAdHandler {

    /**
     * Prefix joined to the front of every log message.
     */
    public String logTag =
            StringDecoder2.decode(new byte[]{}, 241);
    /**
     * Keyed by AdInfo.getId(), holding one loaded ad per id; a later load for the same id replaces
     * the earlier one.
     */
    public HashMap<Integer, MMRewardVideoAd> ads = new HashMap<>();
    // Set once the user has earned the reward of the ad being shown
    public boolean rewarded;

    /**
     * Returns true whatever params are passed.
     */
    public boolean isAvailable(String... params) {
        return true;
    }

    /**
     * Runs from onAdClosed. When rewarded is true it verifies the reward, otherwise it reports an
     * error; the close is reported after either one. It then removes the id's entry but does not
     * call destroy on the ad. A null adInfo is ignored.
     */
    public void closeAd(AdInfo adInfo) {
        if (adInfo == null) {
            return;
        }
        if (rewarded) {
            adInfo.onRewardVerified();
        } else {
            adInfo.reportError(StringDecoder.decode(new byte[]{}, 27),
                    StringDecoder.decode(new byte[]{}, 243), "", "");
        }
        String showLog = logTag + StringDecoder.decode(new byte[]{}, 185) + rewarded;
        Log2.debugLogged(StringDecoder.decode(new byte[]{}, 116), showLog);
        adInfo.reportClose();
        // An iterator is used so that entries can be removed during the walk; keys are unique, so
        // at most one entry goes.
        if (ads != null && ads.size() > 0) {
            Iterator<Map.Entry<Integer, MMRewardVideoAd>> iter = ads.entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry<Integer, MMRewardVideoAd> entry = iter.next();
                if (entry.getKey() == adInfo.getId()) {
                    iter.remove();
                }
            }
        }
    }

    /**
     * Removes and destroys the loaded ad for this id. A missing id does nothing, and any
     * exception, including one from a null adInfo, is swallowed.
     */
    public void destroyAd(AdInfo adInfo) {
        try {
            int adSeatId = adInfo.getId();
            MMRewardVideoAd mmRewardVideoAd = ads.get(adSeatId);
            if (mmRewardVideoAd != null) {
                ads.remove(adSeatId);
                mmRewardVideoAd.destroy();
            }
        } catch (Exception ignore) {
        }
    }

    /**
     * Needs the host activity; without one it reports an error and returns without loading. The
     * SDK gets the Application context in the constructor and the activity through
     * setRewardVideoActivity. Results come back through the listener: success stores the ad and
     * marks it loaded, failure reports the error codes and message.
     */
    public void loadAd(AdInfo adInfo) {
        Activity context = AdSdkBridge.instance().getHostActivity();
        if (context == null) {
            String log = logTag + StringDecoder.decode(new byte[]{}, 84);
            Log2.debugTagged(StringDecoder2.decode(new byte[]{}, 236), log);
            adInfo.reportError(StringDecoder.decode(new byte[]{}, 71),
                    StringDecoder.decode(new byte[]{}, 96), "", "");
            return;
        }
        MMAdRewardVideo mAd = new MMAdRewardVideo(context.getApplication(),
                adInfo.getSlotId());
        String log = logTag + StringDecoder2.decode(new byte[]{}, 183);
        Log2.debugLogged(StringDecoder2.decode(new byte[]{}, 182), log);
        MMAdConfig adConfig = new MMAdConfig();
        adConfig.imageWidth = 1080;
        adConfig.imageHeight = 1920;
        // The reward count of 5 and the reward name go with every load request.
        adConfig.rewardCount = 5;
        adConfig.rewardName = StringDecoder2.decode(new byte[]{}, 86);
        adConfig.userId = StringDecoder2.decode(new byte[]{}, 192);
        // Orientation 0 means the app runs in landscape
        boolean isLandscapeAd = AppConfig.getInstance().getOrientation() == 0;
        // Landscape uses 1920x1080 for both image and view; portrait uses 1080x1920, the same as
        // the defaults set above.
        if (isLandscapeAd) {
            adConfig.videoOrientation = MMAdConfig.Orientation.ORIENTATION_HORIZONTAL;
            adConfig.imageHeight = 1080;
            adConfig.imageWidth = 1920;
            adConfig.viewWidth = 1920;
            adConfig.viewHeight = 1080;
        } else {
            adConfig.videoOrientation = MMAdConfig.Orientation.ORIENTATION_VERTICAL;
            adConfig.imageHeight = 1920;
            adConfig.imageWidth = 1080;
            adConfig.viewWidth = 1080;
            adConfig.viewHeight = 1920;
        }
        adConfig.setRewardVideoActivity(context);
        mAd.load(adConfig, new MMAdRewardVideo.RewardVideoAdListener() {
            @Override
            public void onRewardVideoAdLoaded(MMRewardVideoAd ad) {
                String log = logTag + StringDecoder.decode(new byte[]{}, 50);
                Log2.debugLogged(StringDecoder2.decode(new byte[]{}, 136), log);
                // The ad is stored before markLoaded, so anything reacting to that mark can
                // already find it in ads.
                ads.put(adInfo.getId(), ad);
                adInfo.markLoaded();
            }

            @Override
            public void onRewardVideoAdLoadError(MMAdError mmAdError) {
                String log = logTag + StringDecoder2.decode(new byte[]{}, 236)
                        + mmAdError.errorCode
                        + StringDecoder.decode(new byte[]{}, 95)
                        + mmAdError.externalErrorCode
                        + StringDecoder.decode(new byte[]{}, 99)
                        + mmAdError.errorMessage;
                Log2.debugTagged(StringDecoder.decode(new byte[]{}, 213), log);
                // The SDK error code goes in as text in the third argument; the external code and
                // the message together form the fourth.
                adInfo.reportError(StringDecoder.decode(new byte[]{}, 41), "",
                        mmAdError.errorCode + "",
                        StringDecoder.decode(new byte[]{}, 74)
                                + mmAdError.externalErrorCode
                                + StringDecoder.decode(new byte[]{}, 208)
                                + mmAdError.errorMessage);
            }
        });
    }

    /**
     * Shows the ad loaded for this id in the current activity, which can differ from the host
     * activity loadAd used. A missing activity or a missing loaded ad each report an error and
     * return.
     */
    public void showAd(AdInfo adInfo, ActivityHost host) {
        MMRewardVideoAd rewardAd = ads.get(adInfo.getId());
        Activity context = AdSdkBridge.instance().getCurrentActivity();
        if (context == null) {
            String log = logTag + StringDecoder2.decode(new byte[]{}, 203);
            Log2.debugTagged(StringDecoder.decode(new byte[]{}, 216), log);
            adInfo.reportError(StringDecoder.decode(new byte[]{}, 190),
                    StringDecoder2.decode(new byte[]{}, 76), "", "");
            return;
        }
        if (rewardAd != null) {
            // Reset on each show, so a reward earned on an earlier ad does not carry into this
            // one's close.
            rewarded = false;
            // 设置视频激励广告交互监听器
            rewardAd.setInteractionListener(new MMRewardVideoAd.RewardVideoAdInteractionListener() {
                @Override
                public void onAdShown(MMRewardVideoAd ad) {
                    String log = logTag + StringDecoder2.decode(new byte[]{}, 19);
                    Log2.debugLogged(StringDecoder.decode(new byte[]{}, 253), log);
                    // Shown is marked and recorded only when the SDK reports the ad on screen, not
                    // when showAd is called.
                    adInfo.markShown();
                    AdInfoHelper.recordShow(adInfo);
                }

                @Override
                public void onAdVideoSkipped(MMRewardVideoAd ad) {
                    String log = logTag + StringDecoder2.decode(new byte[]{}, 189);
                    Log2.debugLogged(StringDecoder.decode(new byte[]{}, 242), log);
                }

                @Override
                public void onAdVideoComplete(MMRewardVideoAd ad) {
                    String log = logTag + StringDecoder.decode(new byte[]{}, 11);
                    Log2.debugLogged(StringDecoder.decode(new byte[]{}, 138), log);
                    // Finishing the video counts as earning the reward, the same as onAdReward.
                    rewarded = true;
                }

                @Override
                public void onAdReward(MMRewardVideoAd ad, MMAdReward reward) {
                    String log = logTag + StringDecoder.decode(new byte[]{}, 172);
                    Log2.debugLogged(StringDecoder.decode(new byte[]{}, 42), log);
                    rewarded = true;
                }

                @Override
                public void onAdClicked(MMRewardVideoAd ad) {
                    String log = logTag + StringDecoder2.decode(new byte[]{}, 7);
                    Log2.debugLogged(StringDecoder.decode(new byte[]{}, 120), log);
                    adInfo.reportClick();
                }

                @Override
                public void onAdClosed(MMRewardVideoAd ad) {
                    String log = logTag + StringDecoder2.decode(new byte[]{}, 173);
                    Log2.debugLogged(StringDecoder.decode(new byte[]{}, 187), log);
                    // closeAd reads rewarded, so the completion and reward callbacks for this show
                    // must come before it.
                    closeAd(adInfo);
                }

                @Override
                public void onAdError(MMRewardVideoAd ad, MMAdError error) {
                    String log = logTag + StringDecoder2.decode(new byte[]{}, 160)
                            + error.errorCode
                            + StringDecoder2.decode(new byte[]{}, 29)
                            + error.externalErrorCode
                            + StringDecoder.decode(new byte[]{}, 129)
                            + error.errorMessage;
                    Log2.debugTagged(StringDecoder.decode(new byte[]{}, 37), log);
                    // Playback errors are reported but leave the ad in ads; only a close or
                    // destroyAd removes it.
                    adInfo.reportError(StringDecoder2.decode(new byte[]{}, 211), "",
                            error.errorCode + "",
                            StringDecoder.decode(new byte[]{}, 141)
                                    + error.externalErrorCode
                                    + StringDecoder.decode(new byte[]{}, 147)
                                    + error.errorMessage);
                }
            });
            // 展示视频激励广告
            rewardAd.showAd(context);
        } else {
            // No loaded ad for this id: loadAd was not called or has not finished, or a close
            // already removed the entry.
            String log = logTag + StringDecoder2.decode(new byte[]{}, 243);
            Log2.debugTagged(StringDecoder2.decode(new byte[]{}, 107), log);
            adInfo.reportError(StringDecoder2.decode(new byte[]{}, 105),
                    StringDecoder2.decode(new byte[]{}, 231), "", "");
        }
    }

}
