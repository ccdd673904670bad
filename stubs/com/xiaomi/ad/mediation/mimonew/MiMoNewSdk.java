// Stand-in for the mediation SDK's entry (com.xiaomi.ad.mediation.mimonew.MiMoNewSdk): init keeps the app id and
// the setup when both are given and tells the listener; without them it reports the failure.
package com.xiaomi.ad.mediation.mimonew;

import android.app.Application;
import android.text.TextUtils;

import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.internal.config.IMediationConfigInitListener;

public class MiMoNewSdk {
    private static String appId;
    private static MIMOAdSdkConfig config;

    public static void init(Application application, String appId, String appName, MIMOAdSdkConfig config,
                            IMediationConfigInitListener listener) {
        if (application == null || TextUtils.isEmpty(appId) || config == null) {
            MiMoNewSdk.appId = null;
            if (listener != null) {
                listener.onFailed(MMAdError.NOT_INITIALIZED);
            }
            return;
        }
        MiMoNewSdk.appId = appId;
        MiMoNewSdk.config = config;
        if (listener != null) {
            listener.onSuccess();
        }
    }

    public static boolean isInitialized() {
        return appId != null;
    }
}
