// Stand-in for the Umeng analytics SDK (com.umeng.analytics.MobclickAgent): logs each call; there is no Umeng
// server to send the events to.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import java.util.List;
import java.util.Map;

public class MobclickAgent {
    private static final String TAG = "MobclickAgent";

    public enum PageMode {
        AUTO, MANUAL, LEGACY_AUTO, LEGACY_MANUAL
    }

    private static void log(String call) {
        Log.i(TAG, call);
    }

    public static void setPageCollectionMode(PageMode mode) {
        log("setPageCollectionMode " + mode);
    }

    public static void onEvent(Context context, String eventId) {
        log("onEvent " + eventId);
    }

    public static void onEventObject(Context context, String eventId, Map<String, Object> params) {
        log("onEventObject " + eventId + " " + params);
    }

    public static void onEventValue(Context context, String eventId, Map<String, String> params, int value) {
        log("onEventValue " + eventId + " " + params + " " + value);
    }

    public static void onPageStart(String page) {
        log("onPageStart " + page);
    }

    public static void onPageEnd(String page) {
        log("onPageEnd " + page);
    }

    public static void onResume(Context context) {
        log("onResume " + context.getClass().getName());
    }

    public static void onPause(Context context) {
        log("onPause " + context.getClass().getName());
    }

    public static void onKillProcess(Context context) {
        log("onKillProcess");
    }

    public static void onProfileSignIn(String userId) {
        log("onProfileSignIn " + userId);
    }

    public static void onProfileSignIn(String provider, String userId) {
        log("onProfileSignIn " + provider + " " + userId);
    }

    public static void onProfileSignOff() {
        log("onProfileSignOff");
    }

    public static void setFirstLaunchEvent(Context context, List<String> events) {
        log("setFirstLaunchEvent " + events);
    }
}
