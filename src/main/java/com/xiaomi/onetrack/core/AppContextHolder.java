/*
 * Static holder for the application context and OneTrack configuration, plus locale, region,
 * request-header and version helpers. init must run first, which OneTrack.createInstance does.
 */
package com.xiaomi.onetrack.core;

import android.content.Context;

import com.xiaomi.onetrack.Configuration;
import com.xiaomi.onetrack.util.AppInfo;

import java.util.Locale;

/**
 * 保存应用上下文与配置
 */
public class AppContextHolder {
    private static Context appContext;
    private static Configuration configuration;

    public static void init(Context context, Configuration config) {
        // Keeps the application context rather than the one passed in, so an activity given here
        // is not held.
        appContext = context.getApplicationContext();
        configuration = config;
    }

    public static Context getContext() {
        return appContext;
    }

    /**
     * Returns the same context as getContext.
     */
    public static Context getAppContext() {
        return appContext;
    }

    public static String getLocale() {
        // Example values are "en_US" for the locale and "US" for the region; both follow the
        // device default at the time of the call.
        return Locale.getDefault().toString();
    }

    public static String getRegionCode() {
        return Locale.getDefault().getCountry();
    }

    public static String getRequestHeader() {
        // Package name and version name joined by a slash, such as pkg/1.2. It fails if init has
        // not run yet, because appContext is still null.
        return appContext.getPackageName() + "/" + AppInfo.getVersionName();
    }

    public static String getAppId() {
        // Returns "" before init, so callers get an empty id instead of an exception.
        return configuration == null ? "" : configuration.getAppId();
    }

    public static String getVersionName() {
        return AppInfo.getVersionName();
    }
}
