/*
 * Reads app version data and a cached user agent, and keeps SDK state in one private
 * SharedPreferences file. Every getter reads that file on each call, through the context from
 * AppContextHolder, so the holder must have a context first. Setters write with apply(), which
 * updates memory at once and saves to disk in the background. The stored values are the last event
 * time, a stored config and its time, the config JSON and tag, the next update time, the local key
 * and the OAID.
 */
package com.xiaomi.onetrack.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.webkit.WebSettings;

import com.xiaomi.onetrack.core.AppContextHolder;

/**
 * 应用信息与本地保存的配置
 */
public class AppInfo {
    /**
     * The file name is the class's fully qualified name, so saved values are only found again
     * while this class keeps its name and package.
     */
    private static final String PREFS = AppInfo.class.getName();
    private static final String KEY_LAST_EVENT_TIME = "last_event_time";
    private static final String KEY_STORED_CONFIG = "stored_config";
    private static final String KEY_STORED_CONFIG_TIME = "stored_config_time";
    private static final String KEY_CONFIG_JSON = "config_json";
    private static final String KEY_CONFIG_TAG = "config_tag";
    private static final String KEY_NEXT_UPDATE_TIME = "next_update_time";
    private static final String KEY_LOCAL_KEY = "local_key";
    private static final String KEY_OAID = "oaid";
    /**
     * Set on the first getUserAgent call and reused for every call after.
     */
    private static String userAgent;

    private static SharedPreferences prefs() {
        return AppContextHolder.getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * Any exception while looking up the package gives null, which the version getters turn into
     * "".
     */
    private static PackageInfo packageInfo() {
        try {
            Context context = AppContextHolder.getContext();
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            return null;
        }
    }

    public static String getUserAgent() {
        if (userAgent == null) {
            // If WebSettings throws, the fallback is the http.agent system property, or "" when
            // that property is unset.
            try {
                userAgent = WebSettings.getDefaultUserAgent(AppContextHolder.getContext());
            } catch (Exception e) {
                userAgent = System.getProperty("http.agent", "");
            }
        }
        return userAgent;
    }

    public static String getVersionName() {
        PackageInfo info = packageInfo();
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    public static String getVersionCode() {
        PackageInfo info = packageInfo();
        if (info == null) {
            return "";
        }
        // From API 28 the long version code is read instead of the deprecated int field; for
        // example, a version code of 1203 gives "1203".
        return String.valueOf(Build.VERSION.SDK_INT >= 28 ? info.getLongVersionCode() : info.versionCode);
    }

    public static void setLastEventTime(long time) {
        prefs().edit().putLong(KEY_LAST_EVENT_TIME, time).apply();
    }

    public static String getStoredConfig() {
        return prefs().getString(KEY_STORED_CONFIG, "");
    }

    public static void setStoredConfig(String value) {
        prefs().edit().putString(KEY_STORED_CONFIG, value).apply();
    }

    public static void setStoredConfigTime(long time) {
        prefs().edit().putLong(KEY_STORED_CONFIG_TIME, time).apply();
    }

    public static String getConfigJson() {
        return prefs().getString(KEY_CONFIG_JSON, "");
    }

    public static void setConfigJson(String json) {
        prefs().edit().putString(KEY_CONFIG_JSON, json).apply();
    }

    public static void setConfigTag(String tag) {
        prefs().edit().putString(KEY_CONFIG_TAG, tag).apply();
    }

    public static long getNextUpdateTime() {
        // Returns 0 when no time has been stored yet.
        return prefs().getLong(KEY_NEXT_UPDATE_TIME, 0);
    }

    public static void setNextUpdateTime(long time) {
        prefs().edit().putLong(KEY_NEXT_UPDATE_TIME, time).apply();
    }

    public static String getLocalKey() {
        return prefs().getString(KEY_LOCAL_KEY, "");
    }

    public static void setLocalKey(String key) {
        prefs().edit().putString(KEY_LOCAL_KEY, key).apply();
    }

    public static String getOaid() {
        return prefs().getString(KEY_OAID, "");
    }

    public static void setOaid(String oaid) {
        prefs().edit().putString(KEY_OAID, oaid).apply();
    }
}
