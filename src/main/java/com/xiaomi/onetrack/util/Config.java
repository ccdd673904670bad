package com.xiaomi.onetrack.util;

import org.json.JSONObject;

/**
 * 服务地址; 由全局配置更新
 */
public class Config {
    public static final String KEY_UPLOAD_URL = "uploadUrl";
    public static final String KEY_SERVER_URL = "serverUrl";
    public static final String KEY_CONFIG_URL = "configUrl";
    private static final Config INSTANCE = new Config();
    private volatile JSONObject urls = new JSONObject();

    public static Config getInstance() {
        return INSTANCE;
    }

    public String getUploadUrl() {
        return urls.optString(KEY_UPLOAD_URL);
    }

    public String getServerUrl() {
        return urls.optString(KEY_SERVER_URL);
    }

    public String getConfigUrl() {
        return urls.optString(KEY_CONFIG_URL);
    }

    public void update(JSONObject config) {
        JSONObject merged = new JSONObject();
        for (String key : new String[]{KEY_UPLOAD_URL, KEY_SERVER_URL, KEY_CONFIG_URL}) {
            try {
                merged.put(key, config.optString(key, urls.optString(key)));
            } catch (Exception ignored) {
            }
        }
        urls = merged;
    }
}
