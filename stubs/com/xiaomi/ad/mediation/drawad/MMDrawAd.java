// Stand-in for the mediation SDK's draw (vertical video feed) ad base for network adapters
// (com.xiaomi.ad.mediation.drawad.MMDrawAd): the adapter tells it of shows and clicks, and it hands them on to the
// interaction listener that the app set.
package com.xiaomi.ad.mediation.drawad;

import android.content.Context;

import com.xiaomi.ad.mediation.internal.loader.AdInternalConfig;

public class MMDrawAd {
    public final Context context;
    public final AdInternalConfig config;
    public DrawAdInteractionListener interactionListener;

    public MMDrawAd(Context context, AdInternalConfig config) {
        this.context = context;
        this.config = config;
    }

    public void setInteractionListener(DrawAdInteractionListener listener) {
        interactionListener = listener;
    }

    public void notifyAdShow() {
        if (interactionListener != null) {
            interactionListener.onAdShown(this);
        }
    }

    public void notifyAdSelfViewClick() {
        if (interactionListener != null) {
            interactionListener.onAdClicked(this);
        }
    }

    public void notifyAdClickRetry() {
        if (interactionListener != null) {
            interactionListener.onAdClickRetry(this);
        }
    }

    public void notifyAdRegisterViewClicked() {
        notifyAdSelfViewClick();
    }

    public void notifyAdRegisterCreativeViewClicked() {
        notifyAdSelfViewClick();
    }

    public interface DrawAdInteractionListener {
        void onAdShown(MMDrawAd ad);

        void onAdClicked(MMDrawAd ad);

        void onAdClickRetry(MMDrawAd ad);
    }
}
