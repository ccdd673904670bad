// Stand-in for the mediation SDK's native-ad base for network adapters
// (com.xiaomi.ad.mediation.nativead.MMNativeAd): the adapter tells it of shows, clicks and tracked actions, and it
// hands them on to the interaction listener that the app set.
package com.xiaomi.ad.mediation.nativead;

import android.content.Context;

import com.xiaomi.ad.mediation.internal.loader.AdInternalConfig;

import java.util.ArrayList;
import java.util.List;

public class MMNativeAd {
    public final Context context;
    public final AdInternalConfig config;
    public NativeAdInteractionListener interactionListener;
    public final List<String> trackedActions = new ArrayList<>();

    public MMNativeAd(Context context, AdInternalConfig config) {
        this.context = context;
        this.config = config;
    }

    public void setInteractionListener(NativeAdInteractionListener listener) {
        interactionListener = listener;
    }

    public void notifyAdClicked() {
        if (interactionListener != null) {
            interactionListener.onAdClicked(this);
        }
    }

    public void notifyAdShown() {
        if (interactionListener != null) {
            interactionListener.onAdShown(this);
        }
    }

    public void trackInteraction(String action) {
        trackedActions.add(action);
    }

    public interface NativeAdInteractionListener {
        void onAdClicked(MMNativeAd ad);

        void onAdShown(MMNativeAd ad);
    }
}
