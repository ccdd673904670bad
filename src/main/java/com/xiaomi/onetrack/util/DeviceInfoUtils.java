/*
 * Reads the OAID through c().a with the given context, and returns "" instead of null.
 */
package com.xiaomi.onetrack.util;

import android.content.Context;

import com.xiaomi.ad.common.device.c;

/**
 * 通过系统标识服务读取 OAID
 */
public class DeviceInfoUtils {
    public static String getOaid(Context context) {
        String oaid = new c().a(context);
        return oaid == null ? "" : oaid;
    }
}
