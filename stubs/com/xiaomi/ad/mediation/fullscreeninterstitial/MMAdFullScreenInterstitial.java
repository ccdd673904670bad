// Stand-in for the mediation SDK's full-screen interstitial loader
// (com.xiaomi.ad.mediation.fullscreeninterstitial.MMAdFullScreenInterstitial). A load goes to the network set in
// `network`; with none, it reports no fill through the listener's error call.
package com.xiaomi.ad.mediation.fullscreeninterstitial;

import android.content.Context;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;

public class MMAdFullScreenInterstitial {
    public static Network network;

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
