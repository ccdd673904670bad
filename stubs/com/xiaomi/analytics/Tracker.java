// Stand-in for the Xiaomi analytics SDK's tracker (com.xiaomi.analytics.Tracker): logs each action and requests
// the monitor URLs that an ad action carries; there is no analytics server to send the action to.
package com.xiaomi.analytics;

import android.util.Log;

import java.net.HttpURLConnection;
import java.net.URL;

public class Tracker {
    private static final String TAG = "XiaomiAnalytics";
    private final String configKey;

    Tracker(String configKey) {
        this.configKey = configKey;
    }

    public void track(String event, Action action) {
        track(event, action, LogEvent.IdType.TYPE_DEFAULT);
    }

    public void track(String event, Action action, LogEvent.IdType idType) {
        Log.i(TAG, configKey + " " + event + " " + idType + " " + action);
        if (action instanceof AdAction) {
            for (String url : ((AdAction) action).getAdMonitors()) {
                requestMonitor(url);
            }
        }
    }

    private void requestMonitor(String url) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            Log.i(TAG, "monitor " + url + " -> " + connection.getResponseCode());
        } catch (Exception e) {
            Log.w(TAG, "monitor " + url + " failed: " + e);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
