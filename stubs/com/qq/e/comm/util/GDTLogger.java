// Stand-in for the Tencent GDT ad SDK's logger: writes to Android's log.
package com.qq.e.comm.util;

import android.util.Log;

public class GDTLogger {
    public static void d(String msg) {
        Log.d("GDTLogger", msg);
    }
}
