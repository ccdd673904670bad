/*
 * Fetches remote configuration over HTTP, stores it through AppInfo, and builds a delay map from
 * the stored JSON. refreshConfigIfNeeded fetches only when needsRefresh allows it, forceRefresh
 * always attempts a fetch, and initRefreshTask hands a ConfigRefreshTask to TaskExecutor. A
 * response with status 0 stores the config JSON and tag, updates Config from a nested object, and
 * sets the next update 24 to 48 hours ahead. getDelayConfig fills a static cache from the stored
 * JSON once and otherwise falls back to fixed defaults.
 */
package com.xiaomi.onetrack.storage2;

import android.content.Context;
import android.text.TextUtils;

import com.xiaomi.onetrack.core.AppContextHolder;
import com.xiaomi.onetrack.net.HttpRequester;
import com.xiaomi.onetrack.net.NetworkUtils;
import com.xiaomi.onetrack.util.DeviceUtil;
import com.xiaomi.onetrack.util.AppInfo;
import com.xiaomi.onetrack.util.Logger;
import com.xiaomi.onetrack.util.DeviceInfo;
import com.xiaomi.onetrack.util.Config;
import com.xiaomi.onetrack.util.TaskExecutor;
import com.xiaomi.onetrack.util.oaid.OaidManager;

import stringprotect.runtime.core.decode.impl.StringTable;
import stringprotect.runtime.core.decode.impl.StringDecoder2;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RemoteConfigManager {

    private static final String TAG_CONFIG_KEY;
    public static final String TAG_CONFIG_URL;
    private static final String CONFIG_FIELD_NAME;
    private static final String CONFIG_VALUE_KEY;
    private static final String CONFIG_EXTRA_KEY;
    /**
     * Filled only by getDelayConfig and never cleared in this class, so once non-empty it keeps
     * the first parsed values even after a newer config is saved.
     */
    private static ConcurrentHashMap<Integer, Integer> delayCache;
    /**
     * 48 hours: 48*60*60*1000 = 172,800,000 ms, which fits in int before widening to long.
     */
    private static final long CACHE_TTL_MS = 48 * 60 * 60 * 1000;
    static {
        String decode = StringTable.decode(new byte[]{}, 5);
        TAG_CONFIG_KEY = decode;
        decode = StringDecoder2.decode(new byte[]{}, 92);
        TAG_CONFIG_URL = decode;
        decode = StringDecoder2.decode(new byte[]{}, 221);
        CONFIG_FIELD_NAME = decode;
        decode = StringDecoder2.decode(new byte[]{}, 119);
        CONFIG_VALUE_KEY = decode;
        decode = StringDecoder2.decode(new byte[]{}, 253);
        CONFIG_EXTRA_KEY = decode;
        delayCache = new ConcurrentHashMap<>();
    }

    /**
     * Only submits the task; the caller does not wait for it.
     */
    public static void initRefreshTask() {
        TaskExecutor.execute(new ConfigRefreshTask());
    }

    public static void refreshConfigIfNeeded() {
        if (needsRefresh()) {
            fetchRemoteConfig();
        } else {
            Logger.debug(StringDecoder2.decode(new byte[]{}, 129), StringTable.decode(new byte[]{}, 131));
        }
    }

    /**
     * When the cache is non-empty, the live map itself is returned, not a copy.
     */
    public static Map<Integer, Integer> getDelayConfig() {
        String configJson;
        try {
            if (!delayCache.isEmpty()) {
                return delayCache;
            } else {
                configJson = AppInfo.getConfigJson();
                if (!TextUtils.isEmpty(configJson)) {
                    // If the array is absent, the resulting exception is caught below and the
                    // method returns the defaults.
                    JSONArray optJSONArray = new JSONObject(configJson).optJSONArray(StringTable.decode(new byte[]{}, 98));
                    for (int i = 0; i < optJSONArray.length(); i++) {
                        JSONObject jsonsonObject = optJSONArray.getJSONObject(i);
                        int optInt = jsonsonObject.optInt(StringTable.decode(new byte[]{}, 50));
                        int optInt2 = jsonsonObject.optInt(StringDecoder2.decode(new byte[]{}, 128));
                        // Pairs with a zero, negative or missing key or value are skipped; for
                        // example, key 2 with value 0 adds nothing.
                        if (optInt > 0 && optInt2 > 0) {
                            delayCache.put(optInt, optInt2);
                        }
                    }
                }
            }
        } catch (Exception e) {
            Logger.debug(StringTable.decode(new byte[]{}, 212), StringDecoder2.decode(new byte[]{}, 190) + e.toString());
        }
        // Defaults are built fresh on each call and never cached, so a later successful parse can
        // still fill delayCache.
        return delayCache.isEmpty() ? defaultDelayConfig() : delayCache;
    }

    public static void forceRefresh() {
        fetchRemoteConfig();
    }

    /**
     * 有网络时，本地配置为空、更新时间已过或更新时间比现在晚两天以上则需要刷新
     */
    private static boolean needsRefresh() {
        // With no connection, no fetch is attempted, even when no config is stored.
        if (!NetworkUtils.isNetworkConnected()) {
            Logger.warn(StringDecoder2.decode(new byte[]{}, 69), StringDecoder2.decode(new byte[]{}, 191));
            return false;
        } else if (TextUtils.isEmpty(AppInfo.getConfigJson())) {
            return true;
        } else {
            long j = AppInfo.getNextUpdateTime();
            // Refresh when the time has passed, or when it is more than 48 hours ahead.
            // parseAndSaveConfig never sets such a value, but one can appear after the device
            // clock moves backwards.
            return j < System.currentTimeMillis() || j - System.currentTimeMillis() > CACHE_TTL_MS;
        }
    }

    private static void fetchRemoteConfig() {
        // A blocked check returns before any request is built.
        if (DeviceInfo.isBlocked(StringDecoder2.decode(new byte[]{}, 11))) {
            return;
        }
        Map<String, String> hashMap = new HashMap<>();
        try {
            Context context = AppContextHolder.getContext();
            hashMap.put(StringDecoder2.decode(new byte[]{}, 245), OaidManager.getInstance().getOaid(context));
            hashMap.put(StringTable.decode(new byte[]{}, 37), DeviceInfo.getModel());
            hashMap.put(StringDecoder2.decode(new byte[]{}, 10), DeviceInfo.getDevice());
            // The international flag selects one of two fixed values.
            hashMap.put(StringTable.decode(new byte[]{}, 62), DeviceInfo.isInternational() ? StringTable.decode(new byte[]{}, 178) : StringTable.decode(new byte[]{}, 181));
            hashMap.put(StringTable.decode(new byte[]{}, 223), StringTable.decode(new byte[]{}, 194));
            hashMap.put(StringDecoder2.decode(new byte[]{}, 199), AppContextHolder.getAppId());
            hashMap.put(StringDecoder2.decode(new byte[]{}, 74), DeviceInfo.getRegion());
            hashMap.put(StringDecoder2.decode(new byte[]{}, 63), DeviceUtil.getDeviceId());
            hashMap.put(StringDecoder2.decode(new byte[]{}, 75), DeviceInfo.getOsVersion());
            hashMap.put(StringDecoder2.decode(new byte[]{}, 91), StringDecoder2.decode(new byte[]{}, 74));
            String url = Config.getInstance().getConfigUrl();
            // Only IOException is caught here. The response is logged together with the URL and
            // then parsed.
            String post = HttpRequester.post(url, hashMap, true);
            Logger.debug(StringTable.decode(new byte[]{}, 154), StringTable.decode(new byte[]{}, 89) + url + StringDecoder2.decode(new byte[]{}, 79) + post);
            parseAndSaveConfig(post);
        } catch (IOException e) {
            Logger.debug(StringDecoder2.decode(new byte[]{}, 46), StringDecoder2.decode(new byte[]{}, 43) + e.toString());
        }
    }

    /**
     * Fixed three-entry fallback, used when the stored config yields no valid pairs.
     */
    private static HashMap<Integer, Integer> defaultDelayConfig() {
        HashMap<Integer, Integer> hashMap = new HashMap<>();
        hashMap.put(1, 1000);
        hashMap.put(2, 15000);
        hashMap.put(3, 900000);
        return hashMap;
    }

    private static void parseAndSaveConfig(String str) {
        if (TextUtils.isEmpty(str)) {
            return;
        }
        try {
            JSONObject jSONObject = new JSONObject(str);
            // Only status 0 is accepted. Any other value leaves the stored config and the next
            // update time untouched.
            if (jSONObject.optInt(StringDecoder2.decode(new byte[]{}, 184)) == 0) {
                String optString = jSONObject.optString(StringDecoder2.decode(new byte[]{}, 78));
                JSONObject optJSONObject = jSONObject.optJSONObject(StringDecoder2.decode(new byte[]{}, 88));
                if (optJSONObject != null) {
                    JSONObject optJSONObject2 = optJSONObject.optJSONObject(StringDecoder2.decode(new byte[]{}, 131));
                    if (optJSONObject2 != null) {
                        // Config is updated only from the nested object, while the whole outer
                        // object is stored and is what getDelayConfig later reads.
                        Config.getInstance().update(optJSONObject2);
                    }
                    AppInfo.setConfigJson(optJSONObject.toString());
                    AppInfo.setConfigTag(optString);
                }
                // 下次更新时间：一天后再加上一天以内的随机时长
                AppInfo.setNextUpdateTime(System.currentTimeMillis() + 86400000 + new Random().nextInt(86400000));
            }
        } catch (JSONException e) {
            Logger.debug(StringTable.decode(new byte[]{}, 86), StringTable.decode(new byte[]{}, 130) + e.toString());
        }
    }
}
