// Stand-in for the other ad network's draw feed ad (com.bytedance.sdk.openadsdk.TTDrawFeedAd) and its video
// listener.
package com.bytedance.sdk.openadsdk;

public interface TTDrawFeedAd extends TTNativeAd {
    interface DrawVideoListener {
        void onClick();

        void onClickRetry();
    }
}
