// Stand-in for the MiMo ad SDK's advertising-id reader (com.miui.zeus.mimo.sdk.utils.clientinfo.AdvertisingIdHelper).
// No advertising-id service is bound here, so there is no id: c() answers an empty string.
package com.miui.zeus.mimo.sdk.utils.clientinfo;

public class AdvertisingIdHelper {
    private static final AdvertisingIdHelper INSTANCE = new AdvertisingIdHelper();

    public static AdvertisingIdHelper d() {
        return INSTANCE;
    }

    public String c() {
        return "";
    }
}
