/*
 * Base64 encoding without line breaks (NO_WRAP), plus a local key kept in AppInfo; getKey creates
 * and stores the key on first use, and synchronized stops two concurrent first calls from making
 * different keys.
 */
package com.xiaomi.onetrack.crypto;

import android.util.Base64;

import com.xiaomi.onetrack.util.AppInfo;

import java.util.UUID;

/**
 * Base64 编解码与本地存储密钥
 */
public class Base64Helper {

    // 首次使用时生成并保存的本地密钥
    public static synchronized String getKey() {
        String key = AppInfo.getLocalKey();
        if (key.isEmpty()) {
            // For example, a UUID starting "3f2a9c10-" yields "3f2a9c10", its first 8 hex digits.
            key = UUID.randomUUID().toString().replace("-", "").substring(0, 8);
            AppInfo.setLocalKey(key);
        }
        return key;
    }

    public static String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    public static byte[] decode(String text) {
        return Base64.decode(text, Base64.NO_WRAP);
    }
}
