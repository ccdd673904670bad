/*
 * Reads device identifiers: the OS brand through reflection on a Huawei class, an OAID that is
 * cached in PreferenceStore after the first successful lookup, the Android ID, and the hardware
 * serial. Every lookup that fails returns an empty or null value instead of throwing.
 */
package app.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import app.assets.zip.DeviceInfo;
import app.device.DeviceIdProvider;
import app.device.info.PreferenceStore;

/**
 * 设备标识: 系统品牌(鸿蒙)、OAID、Android ID、序列号
 */
public final class DeviceIdUtils {

    /**
     * 华为系统报告的系统品牌(鸿蒙设备为 harmony), 不是华为系统时为空
     */
    public static String getRomType() {
        try {
            // Any failure, including the class being absent on other devices, is caught below and
            // yields "".
            Class<?> buildEx = Class.forName("com.huawei.system.BuildEx");
            Object brand = buildEx.getMethod("getOsBrand").invoke(null);
            return brand == null ? "" : brand.toString();
        } catch (Throwable e) {
            return "";
        }
    }

    public static boolean isHarmonyRom() {
        return "harmony".equalsIgnoreCase(getRomType());
    }

    /**
     * 通过反射调用的 OAID 接口取 OAID, 取不到为 null
     */
    public static String getReflectedOaid(Context context) {
        return DeviceIdProvider.getProviderIdA(context);
    }

    /**
     * OAID, 取到后存入 PreferenceStore, 之后从那里读
     */
    public static String getOaid(Context context) {
        // Only a non-empty OAID is stored, so an empty lookup is retried on the next call.
        String oaid = PreferenceStore.getSetting();
        if (TextUtils.isEmpty(oaid)) {
            oaid = getReflectedOaid(context);
            if (!TextUtils.isEmpty(oaid)) {
                PreferenceStore.setSetting(oaid);
            }
        }
        return oaid;
    }

    /**
     * 取不到 OAID 时视为限制了广告跟踪
     */
    public static boolean isTrackingLimited(Context context) {
        // While nothing is cached, each call runs a fresh provider lookup.
        return TextUtils.isEmpty(getOaid(context));
    }

    public static String getAndroidId(Context context) {
        return DeviceInfo.getAndroidId(context);
    }

    @SuppressLint({"HardwareIds", "MissingPermission"})
    public static String getDeviceSerial(Context context) {
        // From API 26 the serial comes from getSerial, which can throw without the needed
        // permission; that case returns "".
        if (Build.VERSION.SDK_INT >= 26) {
            try {
                return Build.getSerial();
            } catch (Exception e) {
                return "";
            }
        }
        return Build.SERIAL;
    }
}
