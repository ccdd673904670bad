// Stand-in for the mediation SDK's splash loader (com.xiaomi.ad.mediation.splashad.MMAdSplash). A load goes to the
// network set in `network`; with none, it reports no fill through the listener's error call.
package com.xiaomi.ad.mediation.splashad;

import android.app.Activity;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;

public class MMAdSplash {
    public static Network network;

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
