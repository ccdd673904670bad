// Stand-in for the mediation SDK's full-screen interstitial loader
// (com.xiaomi.ad.mediation.fullscreeninterstitial.MMAdFullScreenInterstitial). A load goes to the network set in
// `network`: by default the MiMo network, whose interstitial logic this project holds
// (ad.interstitial.load.InterstitialAdLoader), whose screen's shown, tap, close or render failure reach the loaded ad's
// interaction listener; with none, it reports no fill through the listener's error call.
package com.xiaomi.ad.mediation.fullscreeninterstitial;

import android.app.Activity;
import android.content.Context;

import com.miui.zeus.mimo.sdk.InterstitialAd;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;

import ad.interstitial.load.InterstitialAdLoader;

public class MMAdFullScreenInterstitial {
    /** The MiMo network: the project's own interstitial loader loads and shows the ad. */
    public static final Network MIMO = new Network() {
        @Override
        public void load(MMAdFullScreenInterstitial loader, MMAdConfig config,
                         final FullScreenInterstitialAdListener listener) {
            final InterstitialAdLoader mimo = new InterstitialAdLoader();
            mimo.loadInterstitial(loader.tagId, new InterstitialAd.InterstitialAdLoadListener() {
                @Override
                public void onAdRequestSuccess() {
                }

                @Override
                public void onAdLoadSuccess() {
                    listener.onFullScreenInterstitialAdLoaded(new MMFullScreenInterstitialAd() {
                        @Override
                        public void showAd(Activity activity) {
                            final MMFullScreenInterstitialAd ad = this;
                            // The stub passes on only show, tap, close and render failure. It
                            // never calls onAdVideoComplete or onAdVideoSkipped, which the
                            // mediation SDK reports when a video interstitial ends or is skipped.
                            mimo.showAd(activity, new InterstitialAd.InterstitialAdInteractionListener() {
                                @Override
                                public void onAdShow() {
                                    interactionListener.onAdShown(ad);
                                }

                                @Override
                                public void onAdClick() {
                                    interactionListener.onAdClicked(ad);
                                }

                                @Override
                                public void onAdClosed() {
                                    interactionListener.onAdClosed(ad);
                                }

                                @Override
                                public void onRenderFail(int code, String msg) {
                                    interactionListener.onAdRenderFail(ad, code, msg);
                                }
                            });
                        }

                        @Override
                        public void onDestroy() {
                            super.onDestroy();
                            mimo.destroyUi();
                        }
                    });
                }

                @Override
                public void onAdLoadFailed(int code, String msg) {
                    listener.onFullScreenInterstitialAdLoadError(
                            new MMAdError(MMAdError.LOAD_NO_FILL, String.valueOf(code), msg));
                }
            });
        }
    };

    public static Network network = MIMO;

    public final Context context;
    public final String tagId;

    public MMAdFullScreenInterstitial(Context context, String tagId) {
        this.context = context;
        this.tagId = tagId;
    }

    public void onCreate() {
    }

    public void load(MMAdConfig config, FullScreenInterstitialAdListener listener) {
        if (network != null) {
            network.load(this, config, listener);
        } else {
            listener.onFullScreenInterstitialAdLoadError(new MMAdError(MMAdError.LOAD_NO_FILL, "no fill"));
        }
    }

    public interface FullScreenInterstitialAdListener {
        void onFullScreenInterstitialAdLoaded(MMFullScreenInterstitialAd ad);

        void onFullScreenInterstitialAdLoadError(MMAdError error);
    }

    public interface Network {
        void load(MMAdFullScreenInterstitial loader, MMAdConfig config, FullScreenInterstitialAdListener listener);
    }
}
