// Stand-in for the mediation SDK's loaded banner (com.xiaomi.ad.mediation.bannermimo.MMBannerAd); a network's
// adapter implements show.
package com.xiaomi.ad.mediation.bannermimo;

public abstract class MMBannerAd {
    public abstract void show(AdBannerActionListener listener);

    public void destroy() {
    }

    public interface AdBannerActionListener {
        void onAdClicked();

        void onAdDismissed();

        void onAdRenderFail(int code, String message);

        void onAdShow();
    }
}
