/*
 * Returns true when any one of five Build checks matches a value used by Android emulator images,
 * such as the goldfish or ranchu hardware names.
 */
package com.xiaomi.onetrack.util;

import android.os.Build;

/**
 * 模拟器检测
 */
public class EmulatorUtils {
    public static boolean isEmulator() {
        return Build.FINGERPRINT.startsWith("generic")
                || Build.FINGERPRINT.contains("emulator")
                || Build.MODEL.contains("Android SDK built for")
                || "goldfish".equals(Build.HARDWARE)
                || "ranchu".equals(Build.HARDWARE);
    }
}
