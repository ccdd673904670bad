/*
 * Log wrapper that adds "OneTrack-" to the front of every tag. Debug and info lines are written
 * only while debugMode is true, but warn and error lines are always written to logcat. The log and
 * e methods only forward to debug and error.
 */
package com.xiaomi.onetrack.util;

import android.util.Log;

/**
 * OneTrack 日志; 调试模式下输出调试日志
 */
public class Logger {
    private static final String PREFIX = "OneTrack-";
    /**
     * debugMode starts false, so debug and info output stays off until setDebugMode(true) is
     * called.
     */
    public static volatile boolean debugMode = false;
    public static volatile boolean debugEnabled = false;
    public static volatile boolean isDebug = false;
    public static volatile boolean enabled = false;

    /**
     * All four flags are set together, but this class reads only debugMode.
     */
    public static void setDebugMode(boolean debug) {
        debugMode = debug;
        debugEnabled = debug;
        isDebug = debug;
        enabled = debug;
    }

    public static String tag(String name) {
        // For example, "Upload" becomes "OneTrack-Upload".
        return PREFIX + name;
    }

    public static void debug(String tag, String msg) {
        if (debugMode) {
            Log.d(tag(tag), msg);
        }
    }

    public static void debug(String tag, String msg, Throwable tr) {
        if (debugMode) {
            Log.d(tag(tag), msg, tr);
        }
    }

    public static void log(String tag, String msg) {
        debug(tag, msg);
    }

    public static void log(String tag, String msg, Throwable tr) {
        debug(tag, msg, tr);
    }

    public static void info(String tag, String msg) {
        if (debugMode) {
            Log.i(tag(tag), msg);
        }
    }

    public static void warn(String tag, String msg) {
        // Written whatever the debug setting.
        Log.w(tag(tag), msg);
    }

    public static void error(String tag, String msg) {
        Log.e(tag(tag), msg);
    }

    public static void error(String tag, String msg, Throwable tr) {
        Log.e(tag(tag), msg, tr);
    }

    public static void e(String tag, String msg) {
        error(tag, msg);
    }

    public static void e(String tag, String msg, Throwable tr) {
        error(tag, msg, tr);
    }
}
