// Stand-in for the Tencent GDT ad SDK's log helper: writes to Android's log.
package com.qq.e.comm.plugin.util;

import android.util.Log;

public class LogUtil {
    public static void e(String tag, String msg, Throwable e) {
        Log.e(tag, msg, e);
    }

    public static void d(String tag, String format, Object[] args) {
        Log.d(tag, String.format(format, args));
    }
}
