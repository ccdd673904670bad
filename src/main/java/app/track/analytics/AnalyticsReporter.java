/*
 * Builds parameter maps for analytics events and sends them through Umeng's MobclickAgent.
 * trackEvent, trackTimedEvent and trackEventWithExtras each build a map in buildEventParams and
 * pass it to logEvent. buildEventParams starts from buildCommonParams and adds elapsed-time
 * values. logEvent merges the map again through buildExtraParams before sending. init sets
 * startTime and configures Umeng, and events are dropped while AdSdkBridge has no context.
 */
package app.track.analytics;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.ghzjsg.DeviceInfoHelper;
import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.game.UMGameAgent;
import com.umeng.commonsdk.UMConfigure;

import app.assets.zip.DeviceUtils;
import app.assets.zip.Log2;
import ad.bridge.host.AdSdkBridge;
import ad.bridge.host.StatsReporter;
import common.strings.StringDecoder;
import common.strings.TextDecoder;

import java.util.HashMap;
import java.util.Map;

public class AnalyticsReporter {

    public static final String logTag = StringDecoder.decode(new byte[]{}, 114);

    private static boolean initialized = false;
    private static long startTime = 0;
    private static String sessionId = "";

    /**
     * App key and app secret are always added, the stored identifier and value only when
     * non-empty; extra entries are copied last, so a caller key overrides a common key of the same
     * name.
     */
    public static HashMap<String, Object> buildCommonParams(Map<String, String> extra) {
        HashMap<String, Object> params = new HashMap<>();
        params.put(TextDecoder.decode(new byte[]{}, 191), DeviceInfoHelper.getAppKey());
        if (!TextUtils.isEmpty(DeviceInfoHelper.getStoredIdentifier())) {
            params.put(TextDecoder.decode(new byte[]{}, 168), DeviceInfoHelper.getStoredIdentifier());
        }
        if (!TextUtils.isEmpty(DeviceInfoHelper.getStoredValueL())) {
            params.put(TextDecoder.decode(new byte[]{}, 219), DeviceInfoHelper.getStoredValueL());
        }
        params.put(TextDecoder.decode(new byte[]{}, 104), DeviceInfoHelper.getAppSecret());
        if (extra != null) {
            for (String key : extra.keySet()) {
                params.put(key, extra.get(key));
            }
        }
        return params;
    }

    private static HashMap<String, Object> buildEventParams(String eventName, int fallbackDuration) {
        HashMap<String, Object> params = buildCommonParams(null);
        // Measured from startTime, which init sets; before init, startTime is 0, so this is epoch
        // time cast to int.
        int durationMs = (int) (System.currentTimeMillis() - startTime);
        // A negative result, such as from a clock change or from the int cast wrapping, is
        // reported as 0.
        if (durationMs < 0) {
            durationMs = 0;
        }
        params.put(StringDecoder.decode(new byte[]{}, 225), durationMs);
        int durationSec;
        if (fallbackDuration == 0) {
            // The cast applies before the division, so 12,300 ms since StatsReporter's start gives
            // 12 seconds.
            durationSec = (int) (System.currentTimeMillis() - StatsReporter.getStartTime()) / 1000;
        } else {
            durationSec = fallbackDuration;
        }
        // Durations above 40 seconds are reported as capped at 40
        if (durationSec > 40) {
            params.put(StringDecoder.decode(new byte[]{}, 60), 40);
            params.put(StringDecoder.decode(new byte[]{}, 103), String.valueOf(40));
            params.put(TextDecoder.decode(new byte[]{}, 60), TextDecoder.decode(new byte[]{}, 196));
        } else {
            params.put(TextDecoder.decode(new byte[]{}, 176), durationSec);
            params.put(TextDecoder.decode(new byte[]{}, 18), String.valueOf(durationSec));
        }
        return params;
    }

    /**
     * Non-null params are passed through buildExtraParams, which adds the common fields first and
     * the given map on top, so values already in the map win.
     */
    public static void logEvent(String eventName, Map<String, Object> extraParams) {
        Log.i(StringDecoder.decode(new byte[]{}, 61),
                StringDecoder.decode(new byte[]{}, 230) + eventName + TextDecoder.decode(new byte[]{}, 18) + extraParams);
        Context ctx = AdSdkBridge.instance().getContext();
        if (ctx != null) {
            if (extraParams != null) {
                MobclickAgent.onEventObject(ctx, eventName, buildExtraParams(extraParams));
            } else {
                MobclickAgent.onEvent(ctx, eventName);
            }
        }
    }

    public static void trackEvent(String eventName) {
        if (StringDecoder.decode(new byte[]{}, 138).equals(eventName)) {
            // Only for the one decoded event name does the Wi-Fi SSID from DeviceInfoHelper
            // replace sessionId.
            sessionId = DeviceInfoHelper.getWifiSsid();
        }
        logEvent(eventName, buildEventParams(eventName, 0));
    }

    /**
     * Same shape as buildCommonParams, but it takes Object values and uses its own set of key
     * strings.
     */
    public static HashMap<String, Object> buildExtraParams(Map<String, Object> extra) {
        HashMap<String, Object> params = new HashMap<>();
        params.put(TextDecoder.decode(new byte[]{}, 188), DeviceInfoHelper.getAppKey());
        if (!TextUtils.isEmpty(DeviceInfoHelper.getStoredIdentifier())) {
            params.put(TextDecoder.decode(new byte[]{}, 133), DeviceInfoHelper.getStoredIdentifier());
        }
        if (!TextUtils.isEmpty(DeviceInfoHelper.getStoredValueL())) {
            params.put(TextDecoder.decode(new byte[]{}, 84), DeviceInfoHelper.getStoredValueL());
        }
        params.put(TextDecoder.decode(new byte[]{}, 130), DeviceInfoHelper.getAppSecret());
        if (extra != null) {
            for (String key : extra.keySet()) {
                params.put(key, extra.get(key));
            }
        }
        return params;
    }

    public static void trackTimedEvent(String eventName, int fallbackDuration) {
        Log.i(TextDecoder.decode(new byte[]{}, 39), TextDecoder.decode(new byte[]{}, 209) + eventName);
        // A non-zero fallbackDuration replaces the measured seconds but is still capped at 40.
        logEvent(eventName, buildEventParams(eventName, fallbackDuration));
    }

    public static void trackEventWithExtras(String eventName, Map<String, Object> extras) {
        HashMap<String, Object> params = buildEventParams(eventName, 0);
        if (extras != null) {
            // Extras are applied after the timing keys, so they can override them.
            params.putAll(extras);
        }
        logEvent(eventName, params);
    }

    public static void init(Context context) {
        if (initialized) {
            return;
        }
        // The flag is set before any SDK call, so a later init returns early even if this one
        // throws partway.
        initialized = true;
        startTime = System.currentTimeMillis();
        UMGameAgent.init(context);
        // Both values are read from manifest meta-data and, with the resolved channel, handed to
        // UMConfigure.init.
        String appKey = DeviceUtils.getMetaData(context, TextDecoder.decode(new byte[]{}, 216));
        String channelDef = DeviceUtils.getMetaData(context, TextDecoder.decode(new byte[]{}, 122));
        String channel = DeviceInfoHelper.resolveChannelId();
        Log2.debugLogged(TextDecoder.decode(new byte[]{}, 131), TextDecoder.decode(new byte[]{}, 149) + channel);
        UMConfigure.init(context, appKey, channel, UMConfigure.DEVICE_TYPE_PHONE, channelDef);
        UMConfigure.setLogEnabled(true);
        UMConfigure.setProcessEvent(true);
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.LEGACY_MANUAL);
    }

}
