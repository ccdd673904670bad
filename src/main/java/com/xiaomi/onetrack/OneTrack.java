/*
 * Analytics entry point. createInstance stores the context and configuration, starts the event
 * stores, receivers, config refresh and upload singletons, and returns a new tracker. track builds
 * a JSON payload from the configuration and the caller's properties and queues it in EventStore.
 * In test mode it also writes the payload to LocalLogStore. No event is recorded until
 * setCustomPrivacyPolicyAccepted(true) has been called on that instance.
 */
package com.xiaomi.onetrack;

import android.content.Context;

import com.xiaomi.onetrack.cache.EventStore;
import com.xiaomi.onetrack.cache.LocalLogStore;
import com.xiaomi.onetrack.cache.UploadManager;
import com.xiaomi.onetrack.core.AppContextHolder;
import com.xiaomi.onetrack.core.Event;
import com.xiaomi.onetrack.core.ReceiverManager;
import com.xiaomi.onetrack.event.PendingEvent;
import com.xiaomi.onetrack.schedule.UploadScheduler;
import com.xiaomi.onetrack.storage2.CloudConfigManager;
import com.xiaomi.onetrack.storage2.RemoteConfigManager;
import com.xiaomi.onetrack.util.DeviceInfo;
import com.xiaomi.onetrack.util.ExtraInfo;
import com.xiaomi.onetrack.util.Logger;

import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

/**
 * OneTrack 入口: 初始化事件存储、广播接收器与配置刷新, 并记录事件
 */
public class OneTrack {
    private static final String TAG = OneTrack.class.getSimpleName();

    public enum Mode {
        SDK, APP;

        public String getType() {
            // Locale.ROOT keeps the lower-casing independent of the device language, so SDK always
            // becomes "sdk".
            return name().toLowerCase(Locale.ROOT);
        }
    }

    public enum NetType {
        UNKNOWN, WIFI, MOBILE_2G, MOBILE_3G, MOBILE_4G, MOBILE_5G, ETHERNET, NOT_CONNECTED
    }

    public interface IEventHook {
        boolean isRecommendEvent(String eventName);
    }

    private final Configuration configuration;
    private final ExtraInfo extraInfo = new ExtraInfo();
    /**
     * Starts false, so track drops every event until consent is set. The field is volatile so a
     * change made on another thread is seen by track.
     */
    private volatile boolean privacyPolicyAccepted = false;

    private OneTrack(Configuration configuration) {
        this.configuration = configuration;
    }

    public static void setAccessNetworkEnable(Context context, boolean enable) {
        DeviceInfo.setNetworkAccessEnabled(enable);
    }

    public static OneTrack createInstance(Context context, Configuration configuration) {
        // The context holder goes first because the stores and managers started after it may read
        // the context or app id from it.
        AppContextHolder.init(context, configuration);
        OneTrack oneTrack = new OneTrack(configuration);
        EventStore.init(context);
        com.xiaomi.onetrack.storage.EventStore.init(context);
        ReceiverManager.init(context);
        RemoteConfigManager.initRefreshTask();
        // The cloud config request is asynchronous, so createInstance returns without waiting for
        // it.
        CloudConfigManager.requestAsync(configuration.getAppId());
        UploadManager.getInstance();
        UploadScheduler.getInstance();
        return oneTrack;
    }

    public static void setDebugMode(boolean debug) {
        Logger.setDebugMode(debug);
    }

    public static void setDisable(boolean disable) {
        DeviceInfo.setDisabled(disable);
    }

    public static void setTestMode(boolean testMode) {
        LocalLogStore.setEnabled(testMode);
    }

    public void setCustomPrivacyPolicyAccepted(boolean accepted) {
        this.privacyPolicyAccepted = accepted;
    }

    public void track(String eventName, Map<String, Object> properties) {
        if (!privacyPolicyAccepted) {
            Logger.warn(TAG, "privacy policy not accepted, drop " + eventName);
            return;
        }
        try {
            JSONObject payload = Event.buildEventJson(eventName, configuration, null, extraInfo, false, false);
            if (properties != null) {
                for (Map.Entry<String, Object> entry : properties.entrySet()) {
                    // Caller properties go in after the base fields, so a property with the same
                    // key as a base field overwrites it. wrap converts maps and collections, and
                    // null becomes JSONObject.NULL.
                    payload.put(entry.getKey(), JSONObject.wrap(entry.getValue()));
                }
            }
            // The plugin id and app id are both the configured appId.
            Event event = new PendingEvent(eventName, configuration.getPluginId(), configuration.getAppId(), payload.toString());
            EventStore.getInstance().enqueueEvent(event);
            if (LocalLogStore.isEnabled()) {
                LocalLogStore.recordAsync(eventName, payload.toString());
            }
        } catch (Exception e) {
            Logger.error(TAG, "track " + eventName, e);
        }
    }
}
