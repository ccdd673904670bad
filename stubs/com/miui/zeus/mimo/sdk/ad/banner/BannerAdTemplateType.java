// Stand-in for the MiMo ad SDK's banner templates (com.miui.zeus.mimo.sdk.ad.banner.BannerAdTemplateType). The SDK's
// layouts are not part of this build, so a template has no layout (0). An ad names its template by the constant's name.
package com.miui.zeus.mimo.sdk.ad.banner;

import android.graphics.Color;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

public enum BannerAdTemplateType {
    TEMPLATE_1(Color.BLACK, false), TEMPLATE_2(Color.WHITE, true);

    private final int fiveElementsTextColor;
    private final boolean fiveElementsShadow;

    BannerAdTemplateType(int fiveElementsTextColor, boolean fiveElementsShadow) {
        this.fiveElementsTextColor = fiveElementsTextColor;
        this.fiveElementsShadow = fiveElementsShadow;
    }

    public static BannerAdTemplateType typeOf(BaseAdInfo info) {
        String type = info == null ? null : info.getTemplateType();
        return TEMPLATE_2.name().equalsIgnoreCase(type) ? TEMPLATE_2 : TEMPLATE_1;
    }

    public int getLayoutId(boolean useAppElements) {
        return 0;
    }

    public int getFiveElementsTextColor() {
        return fiveElementsTextColor;
    }

    public boolean isFiveElementsHasShadowLayer() {
        return fiveElementsShadow;
    }
}
