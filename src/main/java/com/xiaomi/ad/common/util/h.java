/*
 * Reads an Android system property by reflection and gives "" whenever the read fails.
 */
package com.xiaomi.ad.common.util;

import java.lang.reflect.Method;

/**
 * 读取系统属性
 */
public class h {
    public static String a(String key) {
        try {
            // Reflection is used here because SystemProperties is not part of the public SDK.
            Class<?> properties = Class.forName("android.os.SystemProperties");
            Method get = properties.getMethod("get", String.class, String.class);
            // "" is the default, so an unset property and a failed read both give "".
            return (String) get.invoke(null, key, "");
        } catch (Exception e) {
            MLog.e("h", "read property " + key, e);
            return "";
        }
    }
}
