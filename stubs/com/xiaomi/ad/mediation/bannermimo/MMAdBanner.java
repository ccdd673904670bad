// Stand-in for the mediation SDK's banner loader (com.xiaomi.ad.mediation.bannermimo.MMAdBanner). A load goes to
// the network set in `network`; with none, it reports no fill through the listener's error call.
package com.xiaomi.ad.mediation.bannermimo;

import android.app.Activity;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;

import java.util.List;

public class MMAdBanner {
    public static Network network;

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
