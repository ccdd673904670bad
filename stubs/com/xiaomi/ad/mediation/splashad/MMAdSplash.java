// Stand-in for the mediation SDK's splash loader (com.xiaomi.ad.mediation.splashad.MMAdSplash). A load goes to the
// network set in `network`: by default the MiMo network, whose splash logic this project holds
// (ad.splash.template.SplashAdPresenter), whose splash's shown, tap, close or failure reach the listener; with none,
// it reports no fill through the listener's error call.
package com.xiaomi.ad.mediation.splashad;

import android.app.Activity;

import com.miui.zeus.mimo.sdk.SplashAd;
import com.miui.zeus.mimo.sdk.utils.error.MimoAdError;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;

public class MMAdSplash {
    /** The MiMo network: the project's own splash presenter loads the ad and shows it in the config's container. */
    public static final Network MIMO = new Network() {
        @Override
        public void load(MMAdSplash loader, MMAdConfig config, final SplashAdInteractionListener listener) {
            new SplashAd().loadAndShow(config.splashContainer, loader.tagId, new SplashAd.SplashAdListener() {
                @Override
                public void onAdLoaded() {
                }

                @Override
                public void onAdLoadFailed(int code, String msg) {
                    listener.onError(new MMAdError(MMAdError.LOAD_NO_FILL, String.valueOf(code), msg));
                }

                @Override
                public void onAdShow() {
                    listener.onAdShow();
                }

                @Override
                public void onAdClick() {
                    listener.onAdClicked();
                }

                @Override
                public void onAdDismissed() {
                    listener.onAdDismissed();
                }

                @Override
                public void onAdRenderFailed() {
                    listener.onError(new MMAdError(MimoAdError.ERROR_3001.ERROR_CODE, MimoAdError.ERROR_3001.ERROR_MSG));
                }
            });
        }
    };

    public static Network network = MIMO;

    public final Activity activity;
    public final String tagId;

    public MMAdSplash(Activity activity, String tagId) {
        this.activity = activity;
        this.tagId = tagId;
    }

    public void load(MMAdConfig config, SplashAdInteractionListener listener) {
        if (network != null) {
            network.load(this, config, listener);
        } else {
            listener.onError(new MMAdError(MMAdError.LOAD_NO_FILL, "no fill"));
        }
    }

    public interface SplashAdInteractionListener {
        void onAdShow();

        void onAdDismissed();

        void onAdSkip();

        void onAdClicked();

        void onError(MMAdError error);
    }

    public interface Network {
        void load(MMAdSplash loader, MMAdConfig config, SplashAdInteractionListener listener);
    }
}
