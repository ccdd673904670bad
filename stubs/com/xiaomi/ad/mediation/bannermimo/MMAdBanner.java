// Stand-in for the mediation SDK's banner loader (com.xiaomi.ad.mediation.bannermimo.MMAdBanner). A load goes to
// the network set in `network`: by default the MiMo network, whose banner logic this project holds
// (ads.banner.BannerAdController), whose banner's shown, tap, close or render failure reach the show's listener; with
// none, it reports no fill through the listener's error call.
package com.xiaomi.ad.mediation.bannermimo;

import android.app.Activity;

import com.miui.zeus.mimo.sdk.BannerAd;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;

import java.util.Collections;
import java.util.List;

public class MMAdBanner {
    /** The MiMo network: the project's own banner controller loads the ad and shows it in the config's container. */
    public static final Network MIMO = new Network() {
        @Override
        public void load(MMAdBanner loader, final MMAdConfig config, final BannerAdListener listener) {
            final BannerAd mimo = new BannerAd();
            mimo.loadAd(loader.tagId, new BannerAd.BannerLoadListener() {
                @Override
                public void onBannerAdLoadSuccess() {
                    listener.onBannerAdLoaded(Collections.<MMBannerAd>singletonList(new MMBannerAd() {
                        @Override
                        public void show(final AdBannerActionListener l) {
                            mimo.showAd(config.bannerActivity, config.bannerContainer, 1f, new BannerAd.BannerInteractionListener() {
                                @Override
                                public void onAdClick() {
                                    l.onAdClicked();
                                }

                                @Override
                                public void onAdShow() {
                                    l.onAdShow();
                                }

                                @Override
                                public void onAdDismiss() {
                                    l.onAdDismissed();
                                }

                                @Override
                                public void onRenderSuccess() {
                                }

                                @Override
                                public void onRenderFail(int code, String msg) {
                                    l.onAdRenderFail(code, msg);
                                }
                            });
                        }

                        @Override
                        public void destroy() {
                            mimo.destroy();
                        }
                    }));
                }

                @Override
                public void onAdLoadFailed(int code, String msg) {
                    listener.onBannerAdLoadError(new MMAdError(MMAdError.LOAD_NO_FILL, String.valueOf(code), msg));
                }
            });
        }
    };

    public static Network network = MIMO;

    public final Activity activity;
    public final String tagId;

    public MMAdBanner(Activity activity, String tagId) {
        this.activity = activity;
        this.tagId = tagId;
    }

    public void onCreate() {
    }

    public void load(MMAdConfig config, BannerAdListener listener) {
        if (network != null) {
            network.load(this, config, listener);
        } else {
            listener.onBannerAdLoadError(new MMAdError(MMAdError.LOAD_NO_FILL, "no fill"));
        }
    }

    public interface BannerAdListener {
        void onBannerAdLoadError(MMAdError error);

        void onBannerAdLoaded(List<MMBannerAd> ads);
    }

    public interface Network {
        void load(MMAdBanner loader, MMAdConfig config, BannerAdListener listener);
    }
}
