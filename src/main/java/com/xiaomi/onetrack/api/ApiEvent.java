/*
 * Immutable record of one event reported through the API, with its app id, channel, version name
 * and code, and timestamp.
 */
package com.xiaomi.onetrack.api;

/**
 * 通过接口上报的事件
 */
public class ApiEvent {
    private final String eventName;
    private final String appId;
    private final String channel;
    private final String appVersionName;
    private final String appVersionCode;
    private final long timestamp;

    /**
     * Every value is stored exactly as passed; nothing is checked, and the version code is kept as
     * a string.
     */
    public ApiEvent(String eventName, String appId, String channel, String appVersionName, String appVersionCode, long timestamp) {
        this.eventName = eventName;
        this.appId = appId;
        this.channel = channel;
        this.appVersionName = appVersionName;
        this.appVersionCode = appVersionCode;
        this.timestamp = timestamp;
    }

    public String getEventName() {
        return eventName;
    }

    public String getAppVersionName() {
        return appVersionName;
    }

    public String getAppVersionCode() {
        return appVersionCode;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getAppId() {
        return appId;
    }

    public String getChannel() {
        return channel;
    }
}
