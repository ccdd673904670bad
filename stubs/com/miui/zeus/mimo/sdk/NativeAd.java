// Stand-in for the MiMo ad SDK's public native-ad facade (com.miui.zeus.mimo.sdk.NativeAd): its listener types.
package com.miui.zeus.mimo.sdk;

import ads.nativead.NativeAdWrapper;

public class NativeAd {
    public interface NativeAdLoadListener {
        void onAdLoadSuccess(NativeAdWrapper ad);

        void onAdLoadFailed(int code, String msg);
    }

    public interface NativeAdInteractionListener {
        void onAdClick();

        void onAdShow();
    }
}
