/*
 * Carries one loaded ad's BaseAdInfo, set through setAdInfo or the public field.
 */
package ads.nativead;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

/**
 * 加载成功后交给调用方的原生广告
 */
public class NativeAdWrapper {
    public BaseAdInfo adInfo;

    public void setAdInfo(BaseAdInfo adInfo) {
        this.adInfo = adInfo;
    }
}
