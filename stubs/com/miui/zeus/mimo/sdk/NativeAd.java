// Stand-in for the MiMo ad SDK's public native-ad facade (com.miui.zeus.mimo.sdk.NativeAd): it hands loading, binding
// a view and destroying on to the app's NativeAdLoader.
package com.miui.zeus.mimo.sdk;

import android.view.View;

import ads.nativead.NativeAdLoader;

import ads.nativead.NativeAdWrapper;

public class NativeAd {
    private final NativeAdLoader loader = new NativeAdLoader();

    public void load(String upId, NativeAdLoadListener listener) {
        loader.loadAd(upId, listener);
    }

    public void registerAdView(View view, NativeAdInteractionListener listener) {
        loader.bindAdView(view, listener);
    }

    public void destroy() {
        loader.destroy();
    }

    public interface NativeAdLoadListener {
        void onAdLoadSuccess(NativeAdWrapper ad);

        void onAdLoadFailed(int code, String msg);
    }

    public interface NativeAdInteractionListener {
        void onAdClick();

        void onAdShow();
    }
}
