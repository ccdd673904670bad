// Stand-in for the other ad network's native ad (com.bytedance.sdk.openadsdk.TTNativeAd): its icon and images, and
// the interaction listener that the network calls.
package com.bytedance.sdk.openadsdk;

import android.view.View;

import java.util.List;

public interface TTNativeAd {
    TTImage getIcon();

    List<TTImage> getImageList();

    interface AdInteractionListener {
        void onAdClicked(View view, TTNativeAd ad);

        void onAdCreativeClick(View view, TTNativeAd ad);

        void onAdShow(TTNativeAd ad);
    }
}
