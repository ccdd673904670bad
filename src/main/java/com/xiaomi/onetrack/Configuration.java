/*
 * Immutable settings for OneTrack, filled in through the Builder and fixed once build() runs.
 */
package com.xiaomi.onetrack;

/**
 * OneTrack 的配置
 */
public class Configuration {
    private final boolean exceptionCatcherEnable;
    private final OneTrack.Mode mode;
    private final String channel;
    private final boolean autoTrackActivityAction;
    private final String appId;

    /**
     * Copies every field from the builder, so changing the builder later leaves this instance as
     * it is.
     */
    private Configuration(Builder builder) {
        this.exceptionCatcherEnable = builder.exceptionCatcherEnable;
        this.mode = builder.mode;
        this.channel = builder.channel;
        this.autoTrackActivityAction = builder.autoTrackActivityAction;
        this.appId = builder.appId;
    }

    /**
     * Always returns false, whatever was configured.
     */
    public boolean isInternational() {
        return false;
    }

    /**
     * getAdEventAppId, getAppId and getPluginId all return the same appId.
     */
    public String getAdEventAppId() {
        return appId;
    }

    public String getAppId() {
        return appId;
    }

    public String getChannel() {
        return channel;
    }

    public OneTrack.Mode getMode() {
        return mode;
    }

    // 应用自身即插件
    public String getPluginId() {
        return appId;
    }

    public static class Builder {
        private boolean exceptionCatcherEnable;
        /**
         * The mode is APP unless setMode is called. Channel and app id stay null if never set.
         */
        private OneTrack.Mode mode = OneTrack.Mode.APP;
        private String channel;
        private boolean autoTrackActivityAction;
        private String appId;

        public Builder setExceptionCatcherEnable(boolean enable) {
            this.exceptionCatcherEnable = enable;
            return this;
        }

        public Builder setMode(OneTrack.Mode mode) {
            this.mode = mode;
            return this;
        }

        public Builder setChannel(String channel) {
            this.channel = channel;
            return this;
        }

        public Builder setAutoTrackActivityAction(boolean enable) {
            this.autoTrackActivityAction = enable;
            return this;
        }

        public Builder setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        /**
         * Each call creates a new Configuration from the builder's current values.
         */
        public Configuration build() {
            return new Configuration(this);
        }
    }
}
