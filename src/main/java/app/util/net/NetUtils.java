/*
 * Classifies the active network into NetState values and checks it against an allowed-network
 * value, and also reads a SIM subscriber prefix and the first non-loopback IPv4 address.
 * getNetworkType queries system services and netStateOf maps its code to a NetState. getNetState,
 * getNetStateName, isWifi and isNetAllowed all build on that pair, so each call reads the live
 * connection state again.
 */
package app.util.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Base64;

import com.miui.zeus.mimo.sdk.utils.network.AdNetType;
import com.miui.zeus.mimo.sdk.utils.network.NetState;

import core.strings.StringDecoder;
import core.strings.StringDecoder2;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

public final class NetUtils {
    public static boolean checkNetState(Context context) {
        // The state is computed and then discarded, so this returns true whatever the connection.
        // Any exception inside getNetworkType is already caught there.
        getNetState(context);
        return true;
    }

    public static NetState getNetState(Context context) {
        return netStateOf(getNetworkType(context));
    }

    public static String getNetStateName(Context context) {
        return getNetState(context).name();
    }

    // -1 stands for an unmetered connection; other values are TelephonyManager network types.
    public static NetState netStateOf(int networkType) {
        // For example, type 13 gives MN4G and type 3 gives MN3G, while 0 from an offline
        // getNetworkType falls to default and gives NONE.
        switch (networkType) {
            case -1:
                return NetState.WIFI;
            case 1:
            case 2:
            case 4:
            case 7:
            case 11:
            case 16:
                return NetState.MN2G;
            case 3:
            case 5:
            case 6:
            case 8:
            case 9:
            case 10:
            case 12:
            case 14:
            case 15:
            case 17:
                return NetState.MN3G;
            case 13:
            case 18:
            case 19:
            case 20:
                return NetState.MN4G;
            default:
                return NetState.NONE;
        }
    }

    // Returns -1 for an unmetered network, the telephony network type for a metered one, 0 when offline.
    public static int getNetworkType(Context context) {
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(StringDecoder.decode(new byte[]{}, 6));
            NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
            if (activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting()) {
                // From API 16 the metered flag decides: an unmetered link reports -1, and a
                // metered one reports its telephony type. On earlier versions, type 1
                // (ConnectivityManager.TYPE_WIFI) is taken as the unmetered case.
                if (Build.VERSION.SDK_INT >= 16) {
                    if (connectivityManager.isActiveNetworkMetered()) {
                        return ((TelephonyManager) context.getSystemService(StringDecoder.decode(new byte[]{}, 64))).getNetworkType();
                    }
                    return -1;
                } else if (activeNetworkInfo.getType() == 1) {
                    return -1;
                } else {
                    return ((TelephonyManager) context.getSystemService(StringDecoder.decode(new byte[]{}, 64))).getNetworkType();
                }
            }
        } catch (Exception e) {
        }
        return 0;
    }

    public static boolean isWifi(Context context) {
        return NetState.WIFI.equals(getNetState(context));
    }

    public static String getSimOperator(Context context) {
        String str = null;
        try {
            String subscriberId = ((TelephonyManager) context.getSystemService(StringDecoder2.decode(new byte[]{}, 8))).getSubscriberId();
            // Keeps the first five characters of the subscriber ID. Shorter or empty IDs give
            // null, and so does any exception thrown while reading the ID.
            if (!TextUtils.isEmpty(subscriberId) && subscriberId.length() >= 5) {
                str = subscriberId.substring(0, 5);
            }
            return str;
        } catch (Exception e) {
            return null;
        }
    }

    public static String getLocalIpv4() {
        try {
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress inetAddress : Collections.list(networkInterface.getInetAddresses())) {
                    // Returns the first match in the interfaces' enumeration order, so with
                    // several active interfaces the chosen address depends on that order.
                    if (!inetAddress.isLoopbackAddress() && (inetAddress instanceof Inet4Address)) {
                        return inetAddress.getHostAddress();
                    }
                }
            }
            return null;
        } catch (Exception e) {
            return null;
        }
    }

    public static String getLocalIpBase64() {
        String localIpv4 = getLocalIpv4();
        if (TextUtils.isEmpty(localIpv4)) {
            return null;
        }
        String str = "";
        try {
            // Flag 2 is Base64.NO_WRAP, so no line break is added. If encoding throws, the empty
            // string is returned rather than null.
            str = Base64.encodeToString(localIpv4.getBytes(), 2);
        } catch (Exception e) {
        }
        return str;
    }

    /**
     * NT is passed to the AdNetType check chosen by the current state. NONE, and any state without
     * a branch here, give false.
     */
    public static boolean isNetAllowed(Context context, int NT) {
        NetState netState = getNetState(context);
        if (netState == NetState.NONE) {
            return false;
        }
        if (netState == NetState.WIFI) {
            return AdNetType.isWifiAllowed(NT);
        }
        if (netState == NetState.MN2G) {
            return AdNetType.is2GAllowed(NT);
        }
        if (netState == NetState.MN3G) {
            return AdNetType.is3GAllowed(NT);
        }
        if (netState == NetState.MN4G) {
            return AdNetType.is4GAllowed(NT);
        }
        return false;
    }
}
