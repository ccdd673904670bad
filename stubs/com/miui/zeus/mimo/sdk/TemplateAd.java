// Stand-in for the MiMo ad SDK's public H5-template facade (com.miui.zeus.mimo.sdk.TemplateAd): its listener type.
package com.miui.zeus.mimo.sdk;

public class TemplateAd {
    public interface TemplateAdInteractionListener {
        void onAdShow();

        void onAdClick();

        void onAdDismissed();

        void onAdRenderFailed(int code, String msg);
    }
}
