// Stand-in for the MiMo ad SDK's interstitial templates (com.miui.zeus.mimo.sdk.ad.interstitial.InterstitialTemplateType):
// an ad names its template by the constant's name.
package com.miui.zeus.mimo.sdk.ad.interstitial;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

public enum InterstitialTemplateType {
    TEMPLATE_DEFAULT, TEMPLATE_DEFAULT_GH, TEMPLATE_GH, TEMPLATE_DEFAULT_CD, TEMPLATE_DEFAULT_CD_HORIZONTAL,
    TEMPLATE_CD, TEMPLATE_CD_HORIZONTAL;

    public static InterstitialTemplateType typeOf(BaseAdInfo info) {
        String type = info == null ? null : info.getTemplateType();
        for (InterstitialTemplateType t : values()) {
            if (t.name().equalsIgnoreCase(type)) {
                return t;
            }
        }
        return TEMPLATE_DEFAULT;
    }

    // The "GH" templates show the app icon.
    public boolean isNeedDownloadAppIconResource() {
        return this == TEMPLATE_GH || this == TEMPLATE_DEFAULT_GH;
    }
}
