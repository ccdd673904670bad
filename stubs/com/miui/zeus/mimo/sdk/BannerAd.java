// Stand-in for the MiMo ad SDK's public banner facade (com.miui.zeus.mimo.sdk.BannerAd): it hands loading, showing
// and destroying on to the app's BannerAdController.
package com.miui.zeus.mimo.sdk;

import android.app.Activity;
import android.view.ViewGroup;

import ads.banner.BannerAdController;

public class BannerAd {
    private final BannerAdController controller = new BannerAdController();

    public void loadAd(String upId, BannerLoadListener listener) {
        controller.load(upId, listener);
    }

    public void showAd(Activity activity, ViewGroup container, float scale, BannerInteractionListener listener) {
        controller.showBanner(activity, container, scale, listener);
    }

    public void destroy() {
        controller.destroy();
    }

    public interface BannerLoadListener {
        void onBannerAdLoadSuccess();

        void onAdLoadFailed(int code, String msg);
    }

    public interface BannerInteractionListener {
        void onAdClick();

        void onAdShow();

        void onAdDismiss();

        void onRenderSuccess();

        void onRenderFail(int code, String msg);
    }
}
