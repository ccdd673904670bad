/*
 * Keeps one lazily created instance holding two maps keyed by ad id: each rewarded video's
 * interaction listener and its video frame bitmap. The getters, setters and release all
 * synchronize on the instance, so they are consistent across threads. release drops both entries
 * for an id.
 */
package ads.rewardvideo;

import android.graphics.Bitmap;

import com.miui.zeus.mimo.sdk.RewardVideoAd;

import java.util.HashMap;
import java.util.Map;

/**
 * 按广告 id 保存激励视频的交互监听与视频末帧
 */
public class RewardVideoAdManager {
    public static RewardVideoAdManager instance;
    /**
     * Entries stay until release runs for their id; an id that is absent reads as null.
     */
    public final Map<Long, RewardVideoAd.RewardVideoInteractionListener> listeners = new HashMap<>();
    public final Map<Long, Bitmap> videoFrames = new HashMap<>();

    public static synchronized RewardVideoAdManager getInstance() {
        if (instance == null) {
            instance = new RewardVideoAdManager();
        }
        return instance;
    }

    public synchronized RewardVideoAd.RewardVideoInteractionListener getInteractionListener(long id) {
        return listeners.get(id);
    }

    public synchronized void setInteractionListener(long id, RewardVideoAd.RewardVideoInteractionListener listener) {
        listeners.put(id, listener);
    }

    public synchronized Bitmap getVideoFrame(long id) {
        return videoFrames.get(id);
    }

    public synchronized void putVideoFrame(long id, Bitmap frame) {
        videoFrames.put(id, frame);
    }

    public synchronized void release(long id) {
        listeners.remove(id);
        videoFrames.remove(id);
    }
}
