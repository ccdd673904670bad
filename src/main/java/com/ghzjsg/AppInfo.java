/*
 * Static getters for the app's signing-certificate digest, device identifiers and a few build and
 * clock values, each fetched on demand through the context in AppGlobals. Identifier reads go to
 * DeviceInfo, DeviceIdUtils and DeviceInfoHelper. Only the serial number is kept in memory after
 * its first non-empty read.
 */
package com.ghzjsg;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;

import app.assets.zip.DeviceInfo;
import app.device.ReflectionInvoker;
import app.util.AppGlobals;
import app.util.DeviceIdUtils;
import app.util.DigestHasher;

/**
 * 应用签名与设备属性, 供设备id的各级来源使用
 */
public final class AppInfo {
    /**
     * Holds the serial number once one has been read; it stays empty until then.
     */
    private static volatile String cachedSerial;

    private static Context context() {
        return AppGlobals.getContext();
    }

    /**
     * 应用第一个签名证书的摘要
     */
    @SuppressWarnings("deprecation")
    public static String getAppSignature() {
        // Any failure, such as an unknown package or a missing context, turns into an empty string
        // instead of an exception.
        try {
            Context context = context();
            Signature[] signatures = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES).signatures;
            // A package with no signatures gives an empty string, so callers can test for "" and
            // need no null check.
            if (signatures == null || signatures.length == 0) {
                return "";
            }
            // Only the first certificate is hashed, so any further signers do not change the
            // result.
            return DigestHasher.hashBytes(signatures[0].toByteArray());
        } catch (Exception e) {
            return "";
        }
    }

    public static String getDeviceIdPrimary() {
        return DeviceInfo.getImei(context());
    }

    public static String getDeviceIdSecondary() {
        return DeviceInfo.getAndroidId(context());
    }

    /**
     * 外部未提供id时用来重试的标识(OAID)
     */
    public static String getRetryIdentifier() {
        return DeviceIdUtils.getOaid(context());
    }

    public static String getSerialNumber() {
        return DeviceIdUtils.getDeviceSerial(context());
    }

    public static String getCachedSerial() {
        // An empty read is not cached, so each call retries until a serial is found. Two threads
        // racing here may both call getSerialNumber.
        if (TextUtils.isEmpty(cachedSerial)) {
            cachedSerial = getSerialNumber();
        }
        return cachedSerial;
    }

    public static String getStoredDeviceIdB() {
        return DeviceInfoHelper.getStoredDeviceIdB();
    }

    public static String getOrCreateRandomUuid() {
        return DeviceInfoHelper.getOrCreateRandomUuid();
    }

    public static String getSystemProperty(String key) {
        return ReflectionInvoker.invokeOrEmpty(key);
    }

    public static String getHardwareName() {
        return Build.HARDWARE;
    }

    public static String getBrand() {
        return Build.BRAND;
    }

    public static String getBuildId() {
        return Build.ID;
    }

    public static long getBootTimeMillis() {
        // Wall-clock time minus time since boot: now 1,000,000 ms and uptime 400,000 ms give a
        // boot time of 600,000 ms. Changing the system clock moves the result.
        return System.currentTimeMillis() - SystemClock.elapsedRealtime();
    }
}
