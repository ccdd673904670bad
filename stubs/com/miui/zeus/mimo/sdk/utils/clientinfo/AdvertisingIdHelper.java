// Stand-in for the MiMo ad SDK's AdvertisingIdHelper (obfuscated names: d() = the shared helper,
// c() = the advertising id). The SDK asks the system's advertising-id service, which nothing provides
// here, so the helper knows no id and answers null.
package com.miui.zeus.mimo.sdk.utils.clientinfo;

public class AdvertisingIdHelper {
    private static final AdvertisingIdHelper INSTANCE = new AdvertisingIdHelper();

    public static AdvertisingIdHelper d() {
        return INSTANCE;
    }

    public String c() {
        return null;
    }
}
