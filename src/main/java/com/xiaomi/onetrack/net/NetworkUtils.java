/*
 * Reports network state from the Android ConnectivityManager: a connected-or-connecting flag, a
 * OneTrack.NetType value for the active network, and a JSON object holding the app version plus
 * that net type. Each method gets a Context, asks the system service for the active NetworkInfo
 * and turns any Exception into a log entry and a default answer, so these lookups do not throw
 * Exceptions to callers. getClientInfo builds on getNetType for its network field.
 */
package com.xiaomi.onetrack.net;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.xiaomi.onetrack.OneTrack;
import com.xiaomi.onetrack.core.AppContextHolder;
import com.xiaomi.onetrack.core.Event;
import com.xiaomi.onetrack.util.AppInfo;
import com.xiaomi.onetrack.util.Logger;

import org.json.JSONObject;

import protection.runtime.strings.codec.decoder.SecondaryStringDecoder;
import protection.runtime.strings.codec.decoder.StringDecoder;

public class NetworkUtils {

    private static final String TAG = null;

    /**
     * 网络类型
     */
    private static final int codeSixteen = 16;
    /**
     * Raw subtype values matched in getNetType's switch next to the TelephonyManager constants: 16
     * groups with 2G, 17 with 3G, 18 and 19 with 4G, and 20 with 5G.
     */
    private static final int codeSeventeen = 17;
    private static final int codeEighteen = 18;
    private static final int codeNineteen = 19;
    private static final int codeTwenty = 20;

    /**
     * Returns true only when a context is held, the service lookup succeeds and an active network
     * exists that is connected or connecting. A missing context, no active network or any
     * exception gives false.
     */
    @SuppressLint("MissingPermission")
    public static boolean isNetworkConnected() {
        Context mContext = AppContextHolder.getContext();
        if (mContext != null) {
            try {
                ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(StringDecoder.decode(new byte[]{}, 173));
                NetworkInfo netWorkInfo = cm.getActiveNetworkInfo();
                if (netWorkInfo != null) {
                    // A connecting network counts here, unlike getNetType, which requires
                    // isConnected.
                    return netWorkInfo.isConnectedOrConnecting();
                }
            } catch (Exception e) {
                // The failure is only logged at debug level and falls through to return false.
                Logger.debug(SecondaryStringDecoder.decode(new byte[]{}, 132),
                        StringDecoder.decode(new byte[]{}, 175));
            }
        }
        return false;
    }

    /**
     * 获取网络类型
     */
    public static OneTrack.NetType getNetType(Context context) {
        // Starts as UNKNOWN so that an exception thrown before any branch assigns still yields
        // UNKNOWN.
        OneTrack.NetType netType = OneTrack.NetType.UNKNOWN;
        try {
            ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(StringDecoder.decode(new byte[]{}, 98));
            NetworkInfo info = connectivity.getActiveNetworkInfo();
            // A null or merely connecting network yields NOT_CONNECTED, even in cases where
            // isNetworkConnected would return true.
            if (info != null && info.isConnected()) {
                int nType = info.getType();
                // Wi-Fi and Ethernet return at once, while mobile goes through the subtype switch
                // and the final return.
                if (nType == ConnectivityManager.TYPE_WIFI) {
                    return OneTrack.NetType.WIFI;
                } else if (nType == ConnectivityManager.TYPE_MOBILE) {
                    // Example: NETWORK_TYPE_LTE gives MOBILE_4G, raw subtype 20 gives MOBILE_5G,
                    // and an unlisted subtype such as 0 gives UNKNOWN.
                    switch (info.getSubtype()) {
                        case TelephonyManager.NETWORK_TYPE_CDMA:
                        case TelephonyManager.NETWORK_TYPE_EDGE:
                        case TelephonyManager.NETWORK_TYPE_GPRS:
                        case TelephonyManager.NETWORK_TYPE_1xRTT:
                        case TelephonyManager.NETWORK_TYPE_IDEN:
                        case codeSixteen:
                            netType = OneTrack.NetType.MOBILE_2G;
                            break;

                        case TelephonyManager.NETWORK_TYPE_HSDPA:
                        case TelephonyManager.NETWORK_TYPE_HSPA:
                        case TelephonyManager.NETWORK_TYPE_HSUPA:
                        case TelephonyManager.NETWORK_TYPE_UMTS:
                        case TelephonyManager.NETWORK_TYPE_EVDO_0:
                        case TelephonyManager.NETWORK_TYPE_EVDO_A:
                        case TelephonyManager.NETWORK_TYPE_EVDO_B:
                        case TelephonyManager.NETWORK_TYPE_EHRPD:
                        case TelephonyManager.NETWORK_TYPE_HSPAP:
                        case codeSeventeen:
                            netType = OneTrack.NetType.MOBILE_3G;
                            break;

                        case TelephonyManager.NETWORK_TYPE_LTE:
                        case codeEighteen:
                        case codeNineteen:
                            netType = OneTrack.NetType.MOBILE_4G;
                            break;

                        case codeTwenty:
                            netType = OneTrack.NetType.MOBILE_5G;
                            break;

                        default:
                            netType = OneTrack.NetType.UNKNOWN;
                            break;
                    }
                } else {
                    // Any type other than Wi-Fi, mobile or Ethernet, for example Bluetooth or VPN,
                    // reports UNKNOWN.
                    if (nType == ConnectivityManager.TYPE_ETHERNET) {
                        return OneTrack.NetType.ETHERNET;
                    }
                    netType = OneTrack.NetType.UNKNOWN;
                }
            } else {
                netType = OneTrack.NetType.NOT_CONNECTED;
            }
        } catch (Exception e) {
            // After logging, the value assigned so far is returned, which is UNKNOWN if the lookup
            // itself failed.
            Logger.error(StringDecoder.decode(new byte[]{}, 4),
                    StringDecoder.decode(new byte[]{}, 141), e);
        }
        return netType;
    }

    /**
     * 客户端信息: 应用版本与网络类型
     */
    public static JSONObject getClientInfo(Context context) {
        // The object is never null. An exception from one put skips the keys after it, so the
        // result may hold only the earlier entries.
        JSONObject info = new JSONObject();
        try {
            info.put(Event.EventKeys.KEY_APP_VERSION_NAME, AppInfo.getVersionName());
            info.put(Event.EventKeys.KEY_APP_VERSION_CODE, AppInfo.getVersionCode());
            // Stored as the string form of the NetType value, so a null context ends up as the
            // string of UNKNOWN.
            info.put(Event.EventKeys.KEY_NETWORK, getNetType(context).toString());
        } catch (Exception e) {
            Logger.error(TAG, "client info", e);
        }
        return info;
    }
}
