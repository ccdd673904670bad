// Stand-in for the mediation SDK's loaded template ad (com.xiaomi.ad.mediation.template.MMTemplateAd); a network's
// adapter implements showAd, rendering into the container of the load's MMAdConfig.
package com.xiaomi.ad.mediation.template;

import com.xiaomi.ad.mediation.MMAdError;

public abstract class MMTemplateAd {
    public abstract void showAd(TemplateAdInteractionListener listener);

    public void destroy() {
    }

    public interface TemplateAdInteractionListener {
        void onAdShow();

        void onAdRenderFailed();

        void onAdDismissed();

        void onAdLoaded();

        void onAdClicked();

        void onError(MMAdError error);
    }
}
