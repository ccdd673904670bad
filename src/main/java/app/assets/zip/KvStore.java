/*
 * Wraps one MMKV instance, opened by a decoded id, behind static typed getters and setters. init
 * should run before the other calls: it sets up MMKV when no root directory exists and, once per
 * process, carries older stored values into this instance. Each accessor reopens the instance
 * through getMMKV and forwards the call.
 */
package app.assets.zip;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.tencent.mmkv.MMKV;

import app.guard.strings.codec.decoder.StringDecoder;
import app.guard.strings.codec.decoder.StringDecoder2;

public final class KvStore {
    private static boolean initialized;

    private static final String mmkvId = new String(decodeString(new byte[]{}, 29));


    private KvStore() {
    }

    private static void migrateLegacyPrefs(Context c) {
        // Migration runs only while an int under one decoded key is 0 and a boolean under another
        // is false.
        if (getInt(StringDecoder.decode(new byte[]{}, 110), 0) == 0
                && !getBoolean(StringDecoder.decode(new byte[]{}, 117), false)) {
            // When the default MMKV holds 0 under a decoded key, a single int is copied from it;
            // otherwise every entry of the named SharedPreferences file is imported.
            if (MMKV.defaultMMKV().getInt(StringDecoder.decode(new byte[]{}, 235), 0) == 0) {
                putInt(StringDecoder.decode(new byte[]{}, 15), MMKV.defaultMMKV().getInt(StringDecoder.decode(new byte[]{}, 133), 0));
            } else {
                SharedPreferences sp = c.getSharedPreferences(StringDecoder2.decode(new byte[]{}, 35), 0);
                getMMKV().importFromSharedPreferences(sp);
            }
            putBoolean(StringDecoder.decode(new byte[]{}, 123), true);
        }
    }

    // Undoes a chained XOR: each byte with its predecessor, the first one with the key
    private static byte[] decodeString(byte[] arr, Integer i) {
        // Walking from the end XORs each byte with its still-encoded predecessor: {3, 5, 6} with
        // key 1 becomes {2, 6, 3}. The array is changed in place, and an empty one comes back
        // unchanged.
        for (int j = arr.length - 1; j > 0; j--) {
            arr[j] = (byte) (arr[j] ^ arr[j - 1]);
        }
        if (arr.length > 0) {
            arr[0] = (byte) (arr[0] ^ i.byteValue());
        }
        return arr;
    }

    public static void clear() {
        getMMKV().clearAll();
    }

    public static boolean contains(String key) {
        return getMMKV().contains(key);
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return getMMKV().getBoolean(key, defValue);
    }

    public static float getFloat(String key, float defValue) {
        return getMMKV().getFloat(key, defValue);
    }

    public static int getInt(String key, int defValue) {
        return getMMKV().getInt(key, defValue);
    }

    public static long getLong(String key, long defValue) {
        return getMMKV().getLong(key, defValue);
    }

    public static MMKV getMMKV() {
        // Mode 2 is MMKV's multi-process mode, so other processes of the app open the same store.
        return MMKV.mmkvWithID(mmkvId, 2);
    }

    public static String getString(String key, String defValue) {
        return getMMKV().getString(key, defValue);
    }

    public static void init(Context context) {
        if (!initialized) {
            if (TextUtils.isEmpty(MMKV.getRootDir())) {
                MMKV.initialize(context);
            }
            migrateLegacyPrefs(context);
        }
        // The launch-time tracker is initialized on every call, unlike the MMKV setup above it.
        LaunchTimeTracker.getTracker().init();
        initialized = true;
    }

    public static void putBoolean(String key, boolean value) {
        getMMKV().putBoolean(key, value);
    }

    public static void putFloat(String key, float value) {
        getMMKV().putFloat(key, value);
    }

    public static void putInt(String key, int value) {
        getMMKV().putInt(key, value);
    }

    public static void putLong(String key, long value) {
        getMMKV().putLong(key, value);
    }

    public static void putString(String key, String value) {
        getMMKV().putString(key, value);
    }

    public static void remove(String key) {
        getMMKV().remove(key);
    }

}
