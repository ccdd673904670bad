/*
 * Reads device and system facts on demand, and holds two switches that decide whether network
 * access is blocked. Access starts blocked, because both flags begin false. isBlocked returns true
 * until setNetworkAccessEnabled(true) is called, and setDisabled(true) blocks it again whatever
 * the other flag says. The flag checks compare strings that h.a gives for two property names; the
 * other getters read Build, Locale, ActivityManager, StatFs and TelephonyManager.
 */
package com.xiaomi.onetrack.util;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.xiaomi.ad.common.util.h;
import com.xiaomi.onetrack.core.AppContextHolder;
import com.xiaomi.onetrack.net.NetworkUtils;

import java.util.Locale;

/**
 * 设备与系统信息, 以及是否允许联网
 */
public class DeviceInfo {
    private static final String PROP_MIUI_VERSION = "ro.miui.ui.version.name";
    private static final String PROP_MOD_DEVICE = "ro.product.mod_device";
    private static final String GLOBAL_SUFFIX = "_global";
    /**
     * Both flags are volatile, so a change made on one thread is seen by isBlocked on other
     * threads.
     */
    private static volatile boolean networkAccessEnabled = false;
    private static volatile boolean disabled = false;

    public static void setNetworkAccessEnabled(boolean enabled) {
        networkAccessEnabled = enabled;
    }

    public static void setDisabled(boolean disable) {
        disabled = disable;
    }

    /**
     * 不允许联网或已停用时为 true
     */
    public static boolean isBlocked(String tag) {
        // For example, enabled=true and disabled=false gives false, while enabled=true and
        // disabled=true gives true; each blocked call also writes a debug line.
        boolean blocked = !networkAccessEnabled || disabled;
        if (blocked) {
            Logger.debug(tag, "network access blocked");
        }
        return blocked;
    }

    public static boolean hasInternationalFlag() {
        return !TextUtils.isEmpty(h.a(PROP_MOD_DEVICE));
    }

    public static boolean isInternational() {
        // True only when the value ends with "_global", such as "abc_global"; hasInternationalFlag
        // only checks that the value is non-empty.
        return h.a(PROP_MOD_DEVICE).endsWith(GLOBAL_SUFFIX);
    }

    public static boolean isMiui() {
        return !TextUtils.isEmpty(h.a(PROP_MIUI_VERSION));
    }

    public static boolean isSupported() {
        return isMiui();
    }

    public static long getMemory() {
        // Returns total RAM in bytes, as MemoryInfo.totalMem reports it, not the free amount.
        ActivityManager manager = (ActivityManager) AppContextHolder.getContext().getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        manager.getMemoryInfo(info);
        return info.totalMem;
    }

    public static long getStorage() {
        // Returns the total size in bytes of the data partition, not its free space.
        StatFs statFs = new StatFs(Environment.getDataDirectory().getPath());
        return statFs.getTotalBytes();
    }

    public static String getCpu() {
        return Build.HARDWARE;
    }

    public static String getNetworkType() {
        return NetworkUtils.getNetType(AppContextHolder.getContext()).toString();
    }

    public static String getSimInfo() {
        TelephonyManager manager = (TelephonyManager) AppContextHolder.getContext().getSystemService(Context.TELEPHONY_SERVICE);
        // Returns "" when there is no TelephonyManager or no operator; otherwise the MCC plus MNC
        // digits.
        return manager == null || manager.getSimOperator() == null ? "" : manager.getSimOperator();
    }

    public static String getRegion() {
        return Locale.getDefault().getCountry();
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getRomVersion() {
        return Build.VERSION.INCREMENTAL;
    }

    public static String getLanguage() {
        return Locale.getDefault().getLanguage();
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getDevice() {
        return Build.DEVICE;
    }
}
