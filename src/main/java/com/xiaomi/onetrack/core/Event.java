/*
 * Holds one tracked event record (name, plugin id, category, priority, JSON payload, creation time
 * and timestamp), filled either through setters or through EventBuilder, and builds the shared
 * JSON header that accompanies events. buildEventJson passes an empty plugin id to
 * buildEventJsonWithPlugin, which collects device, app, locale, network, session and configuration
 * values into a new JSONObject. buildApiEventJson does the same for an ApiEvent, taking the name,
 * timestamp, app id, channel and version fields from that event. In both builders the device
 * identifiers, SDK version, plugin id, app version and MIUI flag are added only when isRealTime is
 * false. EventKeys supplies every JSON key name.
 */
package com.xiaomi.onetrack.core;

import android.content.Context;
import android.text.TextUtils;

import com.xiaomi.onetrack.Configuration;
import com.xiaomi.onetrack.OneTrack;
import com.xiaomi.onetrack.api.ApiEvent;
import com.xiaomi.onetrack.net.NetworkUtils;
import com.xiaomi.onetrack.util.AppInfo;
import com.xiaomi.onetrack.util.DeviceInfo;
import com.xiaomi.onetrack.util.DeviceUtil;
import com.xiaomi.onetrack.util.ExtraInfo;
import com.xiaomi.onetrack.crypto.Digests;
import com.xiaomi.onetrack.util.Logger;
import com.xiaomi.onetrack.util.SessionManager;
import com.xiaomi.onetrack.util.oaid.OaidManager;

import protect.strings.runtime.codec.text.StringDecoder;
import protect.strings.runtime.codec.text.StringDecoder2;

import org.json.JSONException;
import org.json.JSONObject;

public class Event {

    /**
     * Creation time in epoch milliseconds; PendingEvent sets it from System.currentTimeMillis()
     * when it is constructed.
     */
    private long createdAt;
    private JSONObject payload;
    private String eventName;
    private String category;
    private String pluginId;
    private int priority;
    private long timestamp;
    private static final String TAG = null;
    public static final int TYPE_NORMAL = 0;
    public static final int TYPE_REALTIME = 1;
    public static final int TYPE_CACHED = 2;

    /**
     * Key names for the header JSON. Each is a public static field that is not final, decoded once
     * when the class is initialised, so reassigning one changes the key written by every later
     * build call.
     */
    public static class EventKeys {
        public static String KEY_EVENT_NAME = StringDecoder2.decode(new byte[]{}, 78);
        public static String KEY_IMEI = StringDecoder2.decode(new byte[]{}, 40);
        public static String KEY_OAID = StringDecoder2.decode(new byte[]{}, 238);
        public static String KEY_DEVICE_ID = StringDecoder2.decode(new byte[]{}, 68);
        public static String KEY_RECOMMEND_ID = StringDecoder2.decode(new byte[]{}, 198);
        public static String KEY_REGION = StringDecoder.decode(new byte[]{}, 67);
        public static String KEY_SDK_VERSION = StringDecoder2.decode(new byte[]{}, 81);
        public static String KEY_MODEL = StringDecoder.decode(new byte[]{}, 245);
        public static String KEY_BRAND = StringDecoder2.decode(new byte[]{}, 36);
        public static String KEY_PLATFORM = StringDecoder2.decode(new byte[]{}, 197);
        public static String KEY_MEMORY = StringDecoder.decode(new byte[]{}, 64);
        public static String KEY_STORAGE = StringDecoder.decode(new byte[]{}, 104);
        public static String KEY_CPU = StringDecoder2.decode(new byte[]{}, 226);
        public static String KEY_APP_ID = StringDecoder2.decode(new byte[]{}, 202);
        public static String KEY_LOCALE = StringDecoder2.decode(new byte[]{}, 190);
        public static String KEY_REGION_CODE = StringDecoder2.decode(new byte[]{}, 46);
        public static String KEY_CHANNEL = StringDecoder2.decode(new byte[]{}, 67);
        public static String KEY_TIMESTAMP = StringDecoder.decode(new byte[]{}, 37);
        public static String KEY_NETWORK = StringDecoder.decode(new byte[]{}, 17);
        public static String KEY_CLIENT_INFO = StringDecoder.decode(new byte[]{}, 123);
        public static String KEY_SIM = StringDecoder2.decode(new byte[]{}, 18);
        public static String KEY_PLUGIN_ID = StringDecoder2.decode(new byte[]{}, 195);
        public static String KEY_SOURCE = StringDecoder.decode(new byte[]{}, 111);
        public static String KEY_APP_VERSION_NAME = StringDecoder2.decode(new byte[]{}, 105);
        public static String KEY_APP_VERSION_CODE = StringDecoder.decode(new byte[]{}, 15);
        public static String KEY_IS_MIUI = StringDecoder2.decode(new byte[]{}, 228);
        public static String KEY_MODE = StringDecoder2.decode(new byte[]{}, 32);
        public static String KEY_USER_AGENT = StringDecoder2.decode(new byte[]{}, 116);
        public static String KEY_DEBUG = StringDecoder.decode(new byte[]{}, 137);
        public static String KEY_SESSION_ID = StringDecoder2.decode(new byte[]{}, 162);
        public static String KEY_DEVICE_TYPE = StringDecoder.decode(new byte[]{}, 170);
        public static String KEY_AD_EVENT = StringDecoder2.decode(new byte[]{}, 225);
        public static String KEY_IS_REALTIME = StringDecoder.decode(new byte[]{}, 239);
        public static String KEY_EXTRA = StringDecoder.decode(new byte[]{}, 119);
        public static String KEY_TRACE_ID = StringDecoder.decode(new byte[]{}, 89);
    }

    /**
     * Mutable builder whose seven fields are copied into a new Event by build(). Unset fields keep
     * Java defaults (null or 0). Calling build() twice yields two Events that hold the same
     * payload JSONObject reference.
     */
    public static class EventBuilder {

        private long createdAt;
        private JSONObject payload;
        private String eventName;
        private String category;
        private String pluginId;
        private int priority;
        private long timestamp;

        public EventBuilder() {
        }

        public EventBuilder setEventName(String eventName) {
            this.eventName = eventName;
            return this;
        }

        public EventBuilder setCategory(String category) {
            this.category = category;
            return this;
        }

        public EventBuilder setPluginId(String pluginId) {
            this.pluginId = pluginId;
            return this;
        }

        public EventBuilder setCreatedAt(long createdAt) {
            this.createdAt = createdAt;
            return this;
        }

        public EventBuilder setPriority(int priority) {
            this.priority = priority;
            return this;
        }

        public EventBuilder setPayload(JSONObject payload) {
            this.payload = payload;
            return this;
        }

        public EventBuilder setTimestamp(long timestamp) {
            this.timestamp = timestamp;
            return this;
        }

        public Event build() {
            return new Event(this);
        }
    }

    /**
     * Plain field copy; the payload object is shared with the builder, so later changes to it
     * through either reference show up in both.
     */
    private Event(EventBuilder builder) {
        this.timestamp = builder.timestamp;
        this.eventName = builder.eventName;
        this.pluginId = builder.pluginId;
        this.category = builder.category;
        this.priority = builder.priority;
        this.payload = builder.payload;
        this.createdAt = builder.createdAt;
    }

    /**
     * Leaves every field at its default; PendingEvent's constructor relies on it and then fills
     * the fields through the setters.
     */
    public Event() {
    }

    /**
     * True only when the payload exists, contains both decoded keys, and both the event name and
     * the plugin id are non-empty (TextUtils.isEmpty treats null and "" alike). For example,
     * payload {} with name "x" and plugin "p" fails the first has() check and returns false.
     */
    public boolean isValid() {
        try {
            return this.payload != null
                && this.payload.has(StringDecoder.decode(new byte[]{}, 247))
                && this.payload.has(StringDecoder2.decode(new byte[]{}, 138))
                && !TextUtils.isEmpty(this.eventName)
                && !TextUtils.isEmpty(this.pluginId);
        } catch (Exception e) {
            // Any exception thrown during the check is logged and turned into an invalid result
            // rather than propagated.
            Logger.error(
                StringDecoder.decode(new byte[]{}, 40),
                StringDecoder2.decode(new byte[]{}, 135),
                e
            );
            return false;
        }
    }

    public long getTimestamp() {
        return this.timestamp;
    }

    public String getEventName() {
        return this.eventName;
    }

    public String getPluginId() {
        return this.pluginId;
    }

    public String getCategory() {
        return this.category;
    }

    public int getPriority() {
        return this.priority;
    }

    public JSONObject getPayload() {
        return this.payload;
    }

    public long getCreatedAt() {
        return this.createdAt;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public void setPluginId(String pluginId) {
        this.pluginId = pluginId;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public void setPayload(JSONObject payload) {
        this.payload = payload;
    }

    public void setCreatedAt(long createdAt) {
        this.createdAt = createdAt;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    /**
     * 返回onetrack公共参数实体
     * */
    public static JSONObject buildEventJson(String eventName,
        Configuration configuration, OneTrack.IEventHook eventHook, ExtraInfo extraInfo,
        boolean isRealTime, boolean isAdEvent) throws JSONException {
        // The empty plugin id makes putPluginId fall back to the configuration's plugin id.
        return buildEventJsonWithPlugin(eventName, configuration, eventHook, "",
            extraInfo, isRealTime, isAdEvent);
    }

    /**
     * Returns a new JSONObject on each call and propagates JSONException from put. The timestamp
     * written is the moment the header is built, unlike buildApiEventJson, which uses the event's
     * own timestamp.
     */
    public static JSONObject buildEventJsonWithPlugin(String eventName,
        Configuration configuration, OneTrack.IEventHook eventHook, String pluginId,
        ExtraInfo extraInfo, boolean isRealTime, boolean isAdEvent) throws JSONException {
        // 事件头部公用参数
        JSONObject body = new JSONObject();

        // A single context from AppContextHolder serves all of the device lookups below.
        Context context = AppContextHolder.getContext();

        //1.事件参数
        body.put(EventKeys.KEY_EVENT_NAME, eventName);

        // 2.本地事件才添加
        if (!isRealTime) {
            // 2.1 设备id
            if (DeviceInfo.hasInternationalFlag() ? DeviceInfo.isInternational() : configuration.isInternational()) {// 国际版和海外版
                // Reached when the device-level international flag exists and is true, or when it
                // is absent and the configuration says international. Only a recommend id is added
                // here, and only if a hook is set, marks this event, and returns a non-empty id.
                if (eventHook != null && eventHook.isRecommendEvent(eventName)) {
                    String recommendId = DeviceUtil.getRecommendId(context);
                    if (!TextUtils.isEmpty(recommendId)) {
                        body.put(EventKeys.KEY_RECOMMEND_ID, recommendId);
                    }
                }
            } else {
                // Non-international path: IMEI and OAID are stored as returned; org.json's put
                // removes the key when the value is null, so a null identifier simply leaves that
                // key out.
                String imei = DeviceUtil.getImei(context);
                body.put(EventKeys.KEY_IMEI, imei);
                String oaid = OaidManager.getInstance().getOaid(context);
                body.put(EventKeys.KEY_OAID, oaid);
            }
            // 2.2 sdk版本
            String sdkVersion = SessionManager.getInstance().getSdkVersion();
            // Added only for non-real-time events, as are the plugin id, package info and MIUI
            // flag that follow.
            body.put(EventKeys.KEY_SDK_VERSION, sdkVersion);

            // 2.3 pluginId
            putPluginId(body, configuration, pluginId);

            // 2.4 包名信息
            putPackageInfo(body, context);

            // 2.5 是否为MIUI系统
            body.put(EventKeys.KEY_IS_MIUI, DeviceInfo.isMiui());
        }

        // 3.设备型号
        body.put(EventKeys.KEY_MODEL, DeviceInfo.getModel());

        // 4.系统品牌
        body.put(EventKeys.KEY_BRAND, DeviceUtil.getBrand());

        // 5.手机平台
        body.put(EventKeys.KEY_PLATFORM, StringDecoder.decode(new byte[]{}, 172));

        // 6.RAM.ROM信息
        body.put(EventKeys.KEY_MEMORY, DeviceInfo.getMemory());
        // Memory and storage are written as separate keys, one after the other.
        body.put(EventKeys.KEY_STORAGE, DeviceInfo.getStorage());

        // 7.CPU信息
        body.put(EventKeys.KEY_CPU, DeviceInfo.getCpu());

        // 8.系统语言+地区
        body.put(EventKeys.KEY_LOCALE, AppContextHolder.getLocale());

        // 9.当前时间
        body.put(EventKeys.KEY_TIMESTAMP, System.currentTimeMillis());

        // 10.网络类型
        body.put(EventKeys.KEY_NETWORK, DeviceInfo.getNetworkType());

        // 11.客户端信息
        body.put(EventKeys.KEY_CLIENT_INFO,
            NetworkUtils.getClientInfo(context).toString());

        // 12.sim信息
        String simInfo = DeviceInfo.getSimInfo();
        // Same null rule as the identifiers: a null SIM value leaves the key absent.
        body.put(EventKeys.KEY_SIM, simInfo);

        // 13.来源
        body.put(EventKeys.KEY_SOURCE, StringDecoder.decode(new byte[]{}, 218));

        // 14.AppId
        if (isAdEvent) {
            // Ad events take the ad-specific app id from the configuration and all others take the
            // regular one; the KEY_AD_EVENT flag written next records which was used.
            body.put(EventKeys.KEY_APP_ID,
                configuration.getAdEventAppId());
        } else {
            body.put(EventKeys.KEY_APP_ID,
                configuration.getAppId());
        }

        // 15.是否是广告的事件
        body.put(EventKeys.KEY_AD_EVENT, isAdEvent);

        // 16.地区
        body.put(EventKeys.KEY_REGION_CODE, AppContextHolder.getRegionCode());

        // 17.渠道
        String channel = TextUtils.isEmpty(configuration.getChannel())
            ? StringDecoder2.decode(new byte[]{}, 249)
            : configuration.getChannel();
        // A null or empty configured channel is replaced by a decoded default string.
        body.put(EventKeys.KEY_CHANNEL, channel);

        // 18.接入方式
        String mode = (configuration.getMode() != null)
            ? configuration.getMode().getType()
            : OneTrack.Mode.APP.getType();
        // Falls back to the APP mode's type when the configuration has no mode set.
        body.put(EventKeys.KEY_MODE, mode);

        // 19.user agent信息
        body.put(EventKeys.KEY_USER_AGENT,
            Digests.hashString(AppInfo.getUserAgent()));

        // 20.是否是debug模式
        if (Logger.debugMode) {
            // The debug key is present only in debug mode; otherwise it is left out, not written
            // as false.
            body.put(EventKeys.KEY_DEBUG, true);
        }

        // 21.sessionid
        body.put(EventKeys.KEY_SESSION_ID, extraInfo.getSessionId());

        // 22.设备类型
        body.put(EventKeys.KEY_DEVICE_TYPE, DeviceUtil.getDeviceType());

        // 23.是否实时
        body.put(EventKeys.KEY_IS_REALTIME, isRealTime);

        // The session id comes from extraInfo, which is dereferenced without a check, so callers
        // must pass a non-null ExtraInfo.
        return body;
    }

    /**
     * Same header shape as buildEventJsonWithPlugin, with these differences: name, timestamp, app
     * id, channel and version fields come from the ApiEvent; the app id does not depend on
     * isAdEvent; the plugin id always comes from config, with no override; and a trace id is
     * appended.
     */
    public static JSONObject buildApiEventJson(ApiEvent event,
        Configuration config, OneTrack.IEventHook eventHook, ExtraInfo extraInfo,
        boolean isRealTime, boolean isAdEvent) throws JSONException {
        // 事件头部公用参数
        JSONObject body = new JSONObject();

        // The context is used for the recommend id, IMEI, OAID and client info lookups.
        Context context = AppContextHolder.getContext();
        // 1.事件参数
        body.put(EventKeys.KEY_EVENT_NAME, event.getEventName());

        // 2.本地事件才添加的
        if (!isRealTime) {
            // 2.1 设备id
            if (DeviceInfo.hasInternationalFlag() ? DeviceInfo.isInternational() : config.isInternational()) {// 国际版
                // Same international rule as in buildEventJsonWithPlugin, applied to the
                // ApiEvent's name.
                if (eventHook != null && eventHook.isRecommendEvent(event.getEventName())) {
                    String recommendId = DeviceUtil.getRecommendId(context);
                    if (!TextUtils.isEmpty(recommendId)) {
                        body.put(EventKeys.KEY_RECOMMEND_ID, recommendId);
                    }
                }
            } else {
                // Null identifiers leave their keys absent, as put removes a key given a null
                // value.
                String imei = DeviceUtil.getImei(context);
                body.put(EventKeys.KEY_IMEI, imei);
                String oaid = OaidManager.getInstance().getOaid(context);
                body.put(EventKeys.KEY_OAID, oaid);
            }
            // 2.2 sdk版本
            String sdkVersion = SessionManager.getInstance().getSdkVersion();
            // The plugin id here is taken from config unconditionally, with no per-event override.
            body.put(EventKeys.KEY_SDK_VERSION, sdkVersion);

            // 2.3 pluginId
            body.put(EventKeys.KEY_PLUGIN_ID, config.getPluginId());

            // 2.4 包名信息
            if (!TextUtils.isEmpty(event.getAppVersionName())
                && !TextUtils.isEmpty(event.getAppVersionCode())) {
                // The version name and code are written only as a pair; if either is null or
                // empty, neither key appears.
                body.put(EventKeys.KEY_APP_VERSION_NAME,
                    event.getAppVersionName());
                body.put(EventKeys.KEY_APP_VERSION_CODE,
                    event.getAppVersionCode());
            }
            // 2.5 是否为MIUI系统
            body.put(EventKeys.KEY_IS_MIUI, DeviceInfo.isMiui());

        }
        // 3.是否为广告类型事件
        body.put(EventKeys.KEY_AD_EVENT, isAdEvent);

        // 4.设备型号
        body.put(EventKeys.KEY_MODEL, DeviceInfo.getModel());

        // 5.系统品牌
        body.put(EventKeys.KEY_BRAND, DeviceUtil.getBrand());

        // 6.手机平台
        body.put(EventKeys.KEY_PLATFORM, StringDecoder.decode(new byte[]{}, 126));

        // 7.RAM.ROM信息
        body.put(EventKeys.KEY_MEMORY, DeviceInfo.getMemory());
        // The platform value above uses a different decoded constant from the one in
        // buildEventJsonWithPlugin.
        body.put(EventKeys.KEY_STORAGE, DeviceInfo.getStorage());

        // 8.CPU信息
        body.put(EventKeys.KEY_CPU, DeviceInfo.getCpu());

        // 9.系统语言+地区
        body.put(EventKeys.KEY_LOCALE, AppContextHolder.getLocale());

        // 10.事件时间
        body.put(EventKeys.KEY_TIMESTAMP, event.getTimestamp());

        // 11.网络类型
        body.put(EventKeys.KEY_NETWORK, DeviceInfo.getNetworkType());

        // 12.客户端信息
        body.put(EventKeys.KEY_CLIENT_INFO,
            NetworkUtils.getClientInfo(context).toString());

        // 13.sim信息
        String simInfo = DeviceInfo.getSimInfo();
        // The timestamp written above is the event's own, not the build time.
        body.put(EventKeys.KEY_SIM, simInfo);

        // 14.来源
        body.put(EventKeys.KEY_SOURCE, StringDecoder2.decode(new byte[]{}, 83));

        // 15.AppId
        body.put(EventKeys.KEY_APP_ID, event.getAppId());

        // 16.地区
        body.put(EventKeys.KEY_REGION_CODE,
            AppContextHolder.getRegionCode());

        // 17.渠道
        String channel = TextUtils.isEmpty(event.getChannel())
            ? StringDecoder.decode(new byte[]{}, 191) : event.getChannel();
        // A null or empty event channel falls back to a decoded default string.
        body.put(EventKeys.KEY_CHANNEL, channel);

        // 18.接入方式
        String mode = (config.getMode() != null)
            ? config.getMode().getType()
            : OneTrack.Mode.APP.getType();
        // The mode comes from config, not from the event, and defaults to APP.
        body.put(EventKeys.KEY_MODE, mode);

        // 19.user agent信息
        body.put(EventKeys.KEY_USER_AGENT,
            Digests.hashString(AppInfo.getUserAgent()));

        // 20.是否是debug模式
        if (Logger.debugMode) {
            // Written only in debug mode; otherwise the key is absent.
            body.put(EventKeys.KEY_DEBUG, true);
        }

        // 21.sessionid
        body.put(EventKeys.KEY_SESSION_ID,
            extraInfo.getSessionId());

        // 22.设备类型
        body.put(EventKeys.KEY_DEVICE_TYPE, DeviceUtil.getDeviceType());

        // 23.是否实时
        body.put(EventKeys.KEY_IS_REALTIME, isRealTime);

        // 24.trace_id
        body.put(EventKeys.KEY_TRACE_ID, StringDecoder2.decode(new byte[]{}, 126));
        // The trace id is the same decoded constant on every call, not a per-event value.
        return body;
    }

    /**
     * 添加包名信息到body
     */
    private static void putPackageInfo(JSONObject body, Context context) 
        throws JSONException {
        // Version values are read from AppInfo, not from the context argument.
        String versionName = AppInfo.getVersionName();
        String versionCode = AppInfo.getVersionCode();
        // Both values must be non-empty; if either is missing, neither key is written.
        if (!TextUtils.isEmpty(versionName)
            && !TextUtils.isEmpty(versionCode)) {
            body.put(EventKeys.KEY_APP_VERSION_NAME, versionName);
            body.put(EventKeys.KEY_APP_VERSION_CODE, versionCode);
        }
    }

    /**
     * 添加pluginId信息，为空时用configuration里面的
     * */
    private static void putPluginId(JSONObject body,
        Configuration configuration, String pluginId) 
        throws JSONException {
        // An explicit non-empty plugin id wins. For example, "" or null falls through to
        // configuration.getPluginId(), which buildEventJson always triggers by passing "".
        if (!TextUtils.isEmpty(pluginId)) {
            body.put(EventKeys.KEY_PLUGIN_ID, pluginId);
        } else {
            body.put(EventKeys.KEY_PLUGIN_ID, configuration.getPluginId());
        }
    }
}
