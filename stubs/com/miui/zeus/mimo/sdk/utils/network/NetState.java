// Stands in for the MiMo ad SDK's network kinds (com.miui.zeus.mimo.sdk.utils.network.NetState).
package com.miui.zeus.mimo.sdk.utils.network;

public enum NetState {
    WIFI, MN2G, MN3G, MN4G, NONE
}
