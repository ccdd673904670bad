// Stand-in for the MiMo ad SDK's allowed-network flags (com.miui.zeus.mimo.sdk.utils.network.AdNetType): each
// type is one bit of an int mask.
package com.miui.zeus.mimo.sdk.utils.network;

public enum AdNetType {
    NETWORK_2G(1), NETWORK_3G(2), NETWORK_4G(4), NETWORK_WIFI(8);

    private final int value;

    AdNetType(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }

    public static boolean is2GAllowed(int mask) {
        return (mask & NETWORK_2G.value) != 0;
    }

    public static boolean is3GAllowed(int mask) {
        return (mask & NETWORK_3G.value) != 0;
    }

    public static boolean is4GAllowed(int mask) {
        return (mask & NETWORK_4G.value) != 0;
    }

    public static boolean isWifiAllowed(int mask) {
        return (mask & NETWORK_WIFI.value) != 0;
    }
}
