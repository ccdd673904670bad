// Stand-in for the MiMo ad SDK's reward-video templates (com.miui.zeus.mimo.sdk.ad.reward.RewardTemplateType): an ad
// names its template by the constant's name.
package com.miui.zeus.mimo.sdk.ad.reward;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

public enum RewardTemplateType {
    TEMPLATE_DEFAULT, TEMPLATE_6, TEMPLATE_6_HORIZONTAL;

    public static RewardTemplateType typeOf(BaseAdInfo info) {
        String type = info == null ? null : info.getTemplateType();
        for (RewardTemplateType t : values()) {
            if (t.name().equalsIgnoreCase(type)) {
                return t;
            }
        }
        return TEMPLATE_DEFAULT;
    }

    // Template 6 shows the app icon and screenshots.
    public boolean isNeedDownloadAppIconResource() {
        return this != TEMPLATE_DEFAULT;
    }
}
