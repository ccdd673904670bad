/*
 * Builds three JSONObjects of device, package and environment details. Each method creates a fresh
 * object and fills it with key/value pairs. The keys come from StringDecoder or
 * SecondaryStringDecoder calls, and the values come from DeviceUtils, DeviceIdUtils, NetUtils,
 * Build and AdvertisingIdHelper. No state is shared, so the methods can be called in any order. An
 * exception stops further puts and is logged, so a caller may get a partly filled object. In two
 * methods, the result of DeviceIdUtils.isHarmonyRom decides which extra fields are added.
 */
package app.device.info;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.miui.zeus.mimo.sdk.utils.clientinfo.AdvertisingIdHelper;

import app.codec.SecondaryStringDecoder;
import app.codec.StringDecoder;
import app.util.AppGlobals;
import app.util.DeviceIdUtils;
import app.util.Logger;
import app.util.UuidUtils;
import app.util.net.NetUtils;
import app.device.DeviceUtils;

import java.util.Locale;

import org.json.JSONObject;

/**
 * 设备信息收集器
 */
public final class DeviceInfoCollector {

    /**
     * 收集设备信息
     * 
     * @param context 上下文
     * @return 设备信息JSONObject
     */
    public static JSONObject collectDeviceInfo(Context context) {
        // The object is created before the try so that the entries put before any exception are
        // still returned.
        JSONObject result = new JSONObject();
        try {
            result.put(SecondaryStringDecoder.decode(new byte[]{}, 40), DeviceUtils.getMinScreenSize(context));
            result.put(SecondaryStringDecoder.decode(new byte[]{}, 4), DeviceUtils.getMaxScreenSize(context));
            // The double density is cast to int, which truncates it; a density of 2.75 is stored
            // as 2.
            result.put(StringDecoder.decode(new byte[]{}, 168), (int) DeviceUtils.getDensity(context));
            result.put(StringDecoder.decode(new byte[]{}, 88), Build.MODEL);
            result.put(StringDecoder.decode(new byte[]{}, 190), Build.DEVICE);
            result.put(StringDecoder.decode(new byte[]{}, 159), DeviceUtils.getOsVersion(context));
            result.put(SecondaryStringDecoder.decode(new byte[]{}, 25), DeviceUtils.getBuildIncremental());
            result.put(SecondaryStringDecoder.decode(new byte[]{}, 85), DeviceUtils.getRomInfo());
            result.put(SecondaryStringDecoder.decode(new byte[]{}, 10), DeviceIdUtils.getRomType());
            result.put(SecondaryStringDecoder.decode(new byte[]{}, 27), Build.MANUFACTURER.toLowerCase(Locale.US));
            // isHarmonyRom is evaluated here and again below; the two calls are independent, so
            // the stored flag and the branch come from separate calls.
            result.put(StringDecoder.decode(new byte[]{}, 5), DeviceIdUtils.isHarmonyRom());
            // Unlike the other entries, this value is a decoded constant rather than a reading
            // from the device.
            result.put(StringDecoder.decode(new byte[]{}, 160), SecondaryStringDecoder.decode(new byte[]{}, 87));
            
            // The product and ROM properties are added only when isHarmonyRom returns true;
            // otherwise these keys are absent.
            if (DeviceIdUtils.isHarmonyRom()) {
                result.put(StringDecoder.decode(new byte[]{}, 203), DeviceUtils.getProductProperty());
                result.put(SecondaryStringDecoder.decode(new byte[]{}, 71), DeviceUtils.getRomProperty());
            }
        } catch (Exception e) {
            // The exception is logged and swallowed, and the caller still receives the object with
            // whatever was put before the failure.
            Logger.error(StringDecoder.decode(new byte[]{}, 132), 
                         StringDecoder.decode(new byte[]{}, 219), e);
        }
        return result;
    }

    /**
     * 收集应用信息
     * 
     * @param context 上下文
     * @return 应用信息JSONObject
     */
    public static JSONObject collectAppInfo(Context context) {
        // A null context yields null here, whereas collectDeviceInfo passes its context straight
        // to the helpers.
        if (context == null) {
            return null;
        }
        // Delegates with this app's own package name, so the result has the same shape as for any
        // other package.
        return collectPackageInfo(context, context.getPackageName());
    }

    /**
     * 收集指定包名的应用信息
     * 
     * @param context 上下文
     * @param packageName 包名
     * @return 应用信息JSONObject
     */
    public static JSONObject collectPackageInfo(Context context, String packageName) {
        // Returns null for a null context or a null or empty package name, so callers must handle
        // null as well as a partial object.
        if (context == null || TextUtils.isEmpty(packageName)) {
            return null;
        }
        
        JSONObject result = new JSONObject();
        try {
            result.put(StringDecoder.decode(new byte[]{}, 39), 
                       DeviceUtils.getRootStatus());
            result.put(SecondaryStringDecoder.decode(new byte[]{}, 160), packageName);
            // The version code is looked up for the given package name, which need not be this
            // app's own package.
            result.put(SecondaryStringDecoder.decode(new byte[]{}, 77), 
                       DeviceUtils.getPackageVersionCode(context, packageName));
        } catch (Exception e) {
            Logger.error(SecondaryStringDecoder.decode(new byte[]{}, 4), 
                         SecondaryStringDecoder.decode(new byte[]{}, 157), e);
        }
        return result;
    }

    /**
     * 收集完整信息
     * 
     * @param context 上下文
     * @return 完整信息JSONObject
     */
    public static JSONObject collectFullInfo(Context context) {
        // As in the other collectors, a failing put leaves later keys missing but still returns
        // the object.
        JSONObject result = new JSONObject();
        try {
            result.put(SecondaryStringDecoder.decode(new byte[]{}, 13), 
                       DeviceUtils.getLocaleString());
            result.put(SecondaryStringDecoder.decode(new byte[]{}, 171), 
                       DeviceUtils.getLanguage());
            result.put(SecondaryStringDecoder.decode(new byte[]{}, 197), 
                       DeviceUtils.getCountryCode());
            result.put(SecondaryStringDecoder.decode(new byte[]{}, 37), 
                       DeviceUtils.getBrandProperty());
            result.put(StringDecoder.decode(new byte[]{}, 46), 
                       NetUtils.getNetworkType(context));
            result.put(SecondaryStringDecoder.decode(new byte[]{}, 125), 
                       NetUtils.getNetStateName(context));
            result.put(SecondaryStringDecoder.decode(new byte[]{}, 53), 
                       NetUtils.getSimOperator(context));
            result.put(SecondaryStringDecoder.decode(new byte[]{}, 104), 
                       UuidUtils.generateUuid());
            result.put(SecondaryStringDecoder.decode(new byte[]{}, 43), 
                       AppGlobals.isEnabled());
            
            // This branch chooses between two identifier sets. The true path stores the
            // AdvertisingIdHelper value and the tracking-limited flag. The else path stores device
            // ID hash, UUID, OAID, Android ID, serial and local IP values.
            if (DeviceIdUtils.isHarmonyRom()) {
                result.put(SecondaryStringDecoder.decode(new byte[]{}, 90), 
                           AdvertisingIdHelper.d().c());
                result.put(StringDecoder.decode(new byte[]{}, 227), 
                           DeviceIdUtils.isTrackingLimited(context));
            } else {
                result.put(SecondaryStringDecoder.decode(new byte[]{}, 31), 
                           DeviceUtils.getDeviceIdHash(context));
                result.put(StringDecoder.decode(new byte[]{}, 170), 
                           DeviceUtils.getDeviceUuid(context));
                result.put(SecondaryStringDecoder.decode(new byte[]{}, 206), 
                           DeviceIdUtils.getReflectedOaid(context));
                // The Android ID is fetched twice, here from DeviceUtils and again below from
                // DeviceIdUtils, and stored under two different keys.
                result.put(StringDecoder.decode(new byte[]{}, 228), 
                           DeviceUtils.getAndroidId(context));
                result.put(SecondaryStringDecoder.decode(new byte[]{}, 22), 
                           NetUtils.getLocalIpBase64());
                result.put(SecondaryStringDecoder.decode(new byte[]{}, 218), 
                           DeviceIdUtils.getAndroidId(context));
                result.put(SecondaryStringDecoder.decode(new byte[]{}, 152), 
                           DeviceIdUtils.getDeviceSerial(context));
                result.put(SecondaryStringDecoder.decode(new byte[]{}, 105), 
                           DeviceIdUtils.getOaid(context));
            }
            
            // The user agent is added after the branch, so both paths include it unless an earlier
            // put threw.
            result.put(StringDecoder.decode(new byte[]{}, 102), 
                       DeviceUtils.getUserAgent());
        } catch (Exception e) {
            Logger.error(SecondaryStringDecoder.decode(new byte[]{}, 31), 
                         StringDecoder.decode(new byte[]{}, 78), e);
        }
        return result;
    }
}
