package com.xiaomi.onetrack.util;

import org.json.JSONObject;

/**
 * 服务地址; 由全局配置更新
 */
public class Config {
    // update() keeps the global config; no caller names the keys of the addresses in it, so they stay empty
    private static final Config INSTANCE = new Config();
    private volatile JSONObject urls = new JSONObject();

    public static Config getInstance() {
        return INSTANCE;
    }

    public String getUploadUrl() {
        return "";
    }

    public String getServerUrl() {
        return "";
    }

    public String getConfigUrl() {
        return "";
    }

    public void update(JSONObject config) {
        urls = config;
    }
}
