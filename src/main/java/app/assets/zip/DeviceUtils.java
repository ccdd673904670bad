/*
 * Stateless static helpers over an Android Context or Activity: resource ids looked up by name, a
 * tablet check, manifest meta-data, decimal division, immersive full-screen flags and a network
 * type label. No method shares state with another, and each call stands alone. getResourceId,
 * getFixedResourceId and getNetworkType return 0 or "" for a null context, and getMetaData returns
 * "" because it catches every exception. isTablet, divideDouble and setImmersiveMode have no such
 * guard.
 */
package app.assets.zip;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.view.View;

import java.math.BigDecimal;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

public final class DeviceUtils {

    /**
     * Looks the name up in the app's own package resources. It returns 0 when the package is not
     * found or when getIdentifier finds no matching resource.
     */
    public static int getResourceId(Context context, String resName, String resType) {
        if (context == null) {
            return 0;
        }
        PackageManager pm = context.getPackageManager();
        try {
            Resources res = pm.getResourcesForApplication(context.getPackageName());
            return res.getIdentifier(resName, resType, context.getPackageName());
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * 是否是平板
     */
    public static boolean isTablet(Context context) {
        // The mask keeps only the screen-size bits, so LARGE and XLARGE count as tablets while
        // SMALL and NORMAL do not.
        int layoutSize = context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK;
        return (layoutSize >= Configuration.SCREENLAYOUT_SIZE_LARGE);
    }

    
    /**
     * A missing key gives "". If the manifest has no meta-data, the null-pointer error is caught
     * and "" is returned as well.
     */
    public static String getMetaData(Context context,String key) {
        String metaDataStr = "";
        try {
            ApplicationInfo appInfo = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(),
                            PackageManager.GET_META_DATA);
            if (appInfo.metaData.get(key) != null) {
                // Appending to the String turns non-string meta-data such as integers or booleans
                // into text.
                metaDataStr += appInfo.metaData.get(key);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return metaDataStr;
    }

    /**
     * Going through Double.toString makes 1.1 exactly "1.1" instead of its binary expansion.
     * divideDouble(10, 3, 2) gives 3.33, divideDouble(1, 8, 2) rounds 0.125 half-up to 0.13, and a
     * zero divisor throws ArithmeticException.
     */
    public static double divideDouble(double value1,double value2,int digit){

        BigDecimal big1 = new BigDecimal(Double.toString(value1));
        BigDecimal big2 = new BigDecimal(Double.toString(value2));
        double d = big1.divide(big2, digit, BigDecimal.ROUND_HALF_UP).doubleValue();
        return d;
    }

    public static void setImmersiveMode(Activity activity) {

        // On versions below KitKat the call does nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Sticky immersive mode hides the status and navigation bars, and they reappear only
            // briefly after a swipe. The layout flags let content draw behind the bars, so the
            // layout stays put when they show.
            activity.getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                            | View.SYSTEM_UI_FLAG_FULLSCREEN
            );
        }
    }

    /**
     * Resolves one fixed resource name and type; it returns 0 when the context is null or the
     * resource is absent.
     */
    public static int getFixedResourceId(Context context) {
        if (context != null) {
            String resName = StringDecoder.decode(new byte[]{}, 140);
            String resType = StringDecoder.decode(new byte[]{}, 52);

            int resId = getResourceId(context, resName, resType);
            return resId;
        }
        return 0;
    }

    /**
     * Returns "" when the context is null or when no network is connected or connecting. A network
     * whose lowercase type name equals one fixed string gets one label; every other network is
     * labelled by its telephony subtype.
     */
    public static String getNetworkType(Context context) {
        String netType = "";
        if (context != null) {
            String name = StringDecoder2.decode(new byte[]{}, 55);
            ConnectivityManager connMgr
                    = (ConnectivityManager) context.getSystemService(name);
            // Null when there is no active network; the check below handles that case.
            NetworkInfo info = connMgr.getActiveNetworkInfo();
            if (info != null && info.isConnectedOrConnecting()) {
                int netSubtype = info.getSubtype();
                String typeToMatch = StringDecoder.decode(new byte[]{}, 87);
                if (info.getTypeName().toLowerCase().equals(typeToMatch)) {
                    netType = StringDecoder2.decode(new byte[]{}, 172);
                } else {
                    String defaultType = StringDecoder2.decode(new byte[]{}, 187);
                    // Any network other than the matched type lands here, including non-mobile
                    // ones. Unknown and unlisted subtypes share the default label.
                    switch (netSubtype) {
                        case TelephonyManager.NETWORK_TYPE_UNKNOWN:
                            netType = defaultType;
                            break;
                        case TelephonyManager.NETWORK_TYPE_EVDO_0:
                            netType = StringDecoder2.decode(new byte[]{}, 6);
                            break;
                        case TelephonyManager.NETWORK_TYPE_EVDO_A:
                            netType = StringDecoder2.decode(new byte[]{}, 183);
                            break;
                        case TelephonyManager.NETWORK_TYPE_UMTS:
                            netType = StringDecoder.decode(new byte[]{}, 50);
                            break;
                        case TelephonyManager.NETWORK_TYPE_1xRTT:
                            netType = StringDecoder.decode(new byte[]{}, 26);
                            break;
                        case TelephonyManager.NETWORK_TYPE_HSDPA:
                            netType = StringDecoder.decode(new byte[]{}, 230);
                            break;
                        case TelephonyManager.NETWORK_TYPE_HSUPA:
                            netType = StringDecoder2.decode(new byte[]{}, 154);
                            break;
                        case TelephonyManager.NETWORK_TYPE_HSPA:
                            netType = StringDecoder2.decode(new byte[]{}, 24);
                            break;
                        case TelephonyManager.NETWORK_TYPE_EVDO_B:
                            netType = StringDecoder.decode(new byte[]{}, 169);
                            break;
                        case TelephonyManager.NETWORK_TYPE_LTE:
                            netType = StringDecoder.decode(new byte[]{}, 196);
                            break;
                        case TelephonyManager.NETWORK_TYPE_EHRPD:
                            netType = StringDecoder.decode(new byte[]{}, 166);
                            break;
                        case TelephonyManager.NETWORK_TYPE_HSPAP:
                            netType = StringDecoder2.decode(new byte[]{}, 46);
                            break;
                        default:
                            netType = defaultType;
                    }
                }
            }
        }

        return netType;
    }


}
