// Stand-in for the MiMo ad SDK's network kinds (com.miui.zeus.mimo.sdk.utils.network.NetState).
package com.miui.zeus.mimo.sdk.utils.network;

public enum NetState {
    NONE, MN2G, MN3G, MN4G, WIFI
}
