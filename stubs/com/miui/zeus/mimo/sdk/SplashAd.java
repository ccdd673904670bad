// Stand-in for the MiMo ad SDK's public splash facade (com.miui.zeus.mimo.sdk.SplashAd): it hands loading and showing
// on to the app's SplashAdPresenter.
package com.miui.zeus.mimo.sdk;

import android.view.ViewGroup;

import ad.splash.template.SplashAdPresenter;

public class SplashAd {
    private final SplashAdPresenter presenter = new SplashAdPresenter();

    public void loadAndShow(ViewGroup container, String upId, SplashAdListener listener) {
        presenter.load(container, upId, listener);
    }

    public void destroy() {
        presenter.requestAd();
    }

    public interface SplashAdListener {
        void onAdLoaded();

        void onAdLoadFailed(int code, String msg);

        void onAdShow();

        void onAdClick();

        void onAdDismissed();

        void onAdRenderFailed();
    }
}
