/*
 * Gives device identifiers and the device type. getRecommendId and getDeviceId both pass
 * ANDROID_ID through Digests.hashString, and differ only in which context they use. getImei reads
 * the telephony identifier and returns "" on any failure.
 */
package com.xiaomi.onetrack.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.xiaomi.onetrack.core.AppContextHolder;
import com.xiaomi.onetrack.crypto.Digests;

/**
 * 设备标识
 */
public class DeviceUtil {

    private static String androidId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // A missing ANDROID_ID becomes "", so the hash never gets null.
        return id == null ? "" : id;
    }

    public static String getRecommendId(Context context) {
        return Digests.hashString(androidId(context));
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getImei(Context context) {
        try {
            TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // API 26 and above use getImei and older releases use getDeviceId; without phone
            // permission these throw a SecurityException, which is caught below.
            String imei = Build.VERSION.SDK_INT >= 26 ? manager.getImei() : manager.getDeviceId();
            return imei == null ? "" : imei;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getBrand() {
        return Build.BRAND;
    }

    public static int getDeviceType() {
        // Masking uiMode keeps only the type bits, for example 1 for a normal phone or 4 for a
        // television.
        return AppContextHolder.getContext().getResources().getConfiguration().uiMode & Configuration.UI_MODE_TYPE_MASK;
    }

    public static String getDeviceId() {
        return Digests.hashString(androidId(AppContextHolder.getContext()));
    }
}
