// Stand-in for the MiMo ad SDK's click handling kinds (com.miui.zeus.mimo.sdk.click.ClickEventType).
package com.miui.zeus.mimo.sdk.click;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

public enum ClickEventType {
    DEFAULT, CLICK_DISABLE, CLICK_AUTO_DOWNLOAD, CLICK_NO_AUTO_DOWNLOAD;

    // A click outside any known area does nothing; every known area takes the ad's default action.
    public static ClickEventType typeOf(ClickAreaType area, BaseAdInfo info) {
        return area == null || info == null ? CLICK_DISABLE : DEFAULT;
    }
}
