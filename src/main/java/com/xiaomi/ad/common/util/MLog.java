/*
 * Thin wrappers that pass a tag and message to android.util.Log at info or error level.
 */
package com.xiaomi.ad.common.util;

import android.util.Log;

/**
 * 广告模块日志
 */
public class MLog {
    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void e(String tag, String msg, Throwable tr) {
        Log.e(tag, msg, tr);
    }
}
