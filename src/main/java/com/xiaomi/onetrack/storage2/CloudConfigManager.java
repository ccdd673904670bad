/*
 * Fetches cloud configuration for a set of keys and caches the answers locally through
 * ConfigManager. requestConfig, requestBatch and the UploadHandler path all end in sendRequest,
 * which posts device and app fields plus each key's current cached value, then hands the reply to
 * parseResponse. parseResponse and processConfigs store one CacheRecord per returned entry, chosen
 * by weight and type, and write placeholder records for requested keys the server left out, so
 * those keys are not fetched again before their expiry. Two static maps hold state across calls:
 * one for per-key throttle times and one for switches. An atomic flag lets only one request run at
 * a time.
 */
package com.xiaomi.onetrack.storage2;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.xiaomi.onetrack.core.AppContextHolder;
import com.xiaomi.onetrack.net.HttpRequester;
import com.xiaomi.onetrack.net.NetworkUtils;
import com.xiaomi.onetrack.util.DeviceUtil;
import com.xiaomi.onetrack.util.Logger;
import com.xiaomi.onetrack.util.DeviceInfo;
import com.xiaomi.onetrack.util.Config;
import com.xiaomi.onetrack.util.TaskExecutor;
import com.xiaomi.onetrack.util.oaid.OaidManager;

import stringcrypt.runtime.core.codec.impl.StringDecoder;
import stringcrypt.runtime.core.codec.impl.StringDecoder2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CloudConfigManager {

    /**
     * Guards sendRequest so only one network request runs at once; it is set by compareAndSet and
     * cleared in a finally block.
     */
    private static AtomicBoolean uploading = new AtomicBoolean(false);
    /**
     * Maps a key to the earliest time it may be requested again, written by markRequested as now
     * plus throttleMillis.
     */
    private static ConcurrentHashMap<String, Long> lastRequestTimes = new ConcurrentHashMap<>();
    /**
     * Two days in milliseconds (172,800,000), used by isExpired to reject stored expiry times set
     * too far ahead.
     */
    private final static long expireMillis = 2 * 24 * 60 * 60 * 1000;
    /**
     * Bound to the main looper, so handleMessage runs on the main thread and pushes real work to
     * TaskExecutor.
     */
    private static UploadHandler handler = new UploadHandler(Looper.getMainLooper());
    private static ConcurrentHashMap<String, Boolean> switches = new ConcurrentHashMap<>();
    private final static int typeFull = 2;
    private final static int typeSingle = 1;
    private final static int typeNone = 0;
    private final static int maxWeight = 100;
    private static final long throttleMillis = 30 * 60 * 1000L;
    private static final int defaultStatus = 0;

    private static final String unusedKeyI = StringDecoder.decode(new byte[]{}, 78);
    public static final String keyAppA = StringDecoder2.decode(new byte[]{}, 71);
    public static final String keyAppB = StringDecoder.decode(new byte[]{}, 98);
    public static final String keyAppC = StringDecoder2.decode(new byte[]{}, 16);
    public static final String keyAppD = StringDecoder.decode(new byte[]{}, 28);
    public static final String keyAppE = StringDecoder2.decode(new byte[]{}, 92);
    public static final String keyAppF = StringDecoder.decode(new byte[]{}, 174);
    public static final String keyAppG = StringDecoder.decode(new byte[]{}, 54);
    private static final String keyK = StringDecoder.decode(new byte[]{}, 209);
    private static final String keyL = StringDecoder.decode(new byte[]{}, 42);
    private static final String keyM = StringDecoder2.decode(new byte[]{}, 248);
    public static final String keyH = StringDecoder.decode(new byte[]{}, 218);
    private static final String keyN = StringDecoder.decode(new byte[]{}, 233);
    private static final String keyO = StringDecoder.decode(new byte[]{}, 147);
    private static final String keyP = StringDecoder.decode(new byte[]{}, 151);
    private static final String keyQ = StringDecoder2.decode(new byte[]{}, 169);

    public static ConcurrentHashMap<String, Boolean> getSwitches() {
        return switches;
    }

    public static UploadHandler getHandler() {
        return handler;
    }

    /**
     * Receives string payloads on the main thread and hands them to a background task; only
     * message code 0 is handled, and other codes are only logged.
     */
    public static class UploadHandler extends Handler {
        private UploadHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            Logger.debug(StringDecoder2.decode(new byte[]{}, 63), StringDecoder2.decode(new byte[]{}, 107) + msg.what);
            switch (msg.what) {
                case 0:
                    // A null payload is only logged; a payload that is not a String throws
                    // ClassCastException, which the catch logs.
                    if (msg.obj != null) {
                        try {
                            String result = (String) msg.obj;
                            Logger.debug(StringDecoder2.decode(new byte[]{}, 151), StringDecoder2.decode(new byte[]{}, 147) + result);
                            TaskExecutor.execute(new HandlerMessageTask(this, result));
                        } catch (Exception e) {
                            Logger.error(StringDecoder.decode(new byte[]{}, 92), StringDecoder2.decode(new byte[]{}, 7) + e.getMessage());
                        }
                    } else {
                        Logger.debug(StringDecoder.decode(new byte[]{}, 216), StringDecoder.decode(new byte[]{}, 126));
                    }
                    break;
            }
        }
    }

    /**
     * Returns true when the key has no throttle entry, its window has passed, or the stored time
     * lies more than throttleMillis ahead, as after a clock change.
     */
    public static boolean shouldRequest(String key) {
        return isThrottled(key);
    }

    /**
     * A stored timestamp is the expiry time written by processConfigs, so a value earlier than now
     * means the cache is stale. With no network it returns false, so nothing is requested while
     * offline.
     */
    private static boolean isExpired(String key) {
        if (!NetworkUtils.isNetworkConnected()) {
            Logger.debug(StringDecoder.decode(new byte[]{}, 87), StringDecoder.decode(new byte[]{}, 103));
            return false;
        } else {
            CacheRecord storedConfig = ConfigManager.getInstance().getConfig(key);
            if (storedConfig == null) {
                return true;
            }
            long lastRequestTime = storedConfig.timestamp;
            // Also true when the expiry lies more than two days ahead, which normal writes (at
            // most now plus two days) do not produce, so a clock moved backwards forces a refresh.
            return lastRequestTime < System.currentTimeMillis() || lastRequestTime - System.currentTimeMillis() > expireMillis;
        }
    }

    private static boolean isThrottled(String key) {
        Long lastRequestTime = lastRequestTimes.get(key);
        // Example: a request made at 10:00 stores 10:30; at 10:10 the difference is 20 minutes,
        // which is neither negative nor over 30 minutes, so this returns false.
        return lastRequestTime == null || lastRequestTime - System.currentTimeMillis() < 0 || lastRequestTime - System.currentTimeMillis() > throttleMillis;
    }

    /**
     * Unlike requestConfig, skips the expiry check and sends every given key.
     */
    public static void requestBatch(List urls) {
        sendRequest(urls);
    }

    /**
     * A single key is wrapped in a one-element list so it shares the batch path.
     */
    public static void requestConfig(String key) {
        if (isExpired(key)) {
            List<String> urls = new ArrayList<>();
            urls.add(key);
            sendRequest(urls);
        } else {
            Logger.debug(StringDecoder.decode(new byte[]{}, 162), StringDecoder2.decode(new byte[]{}, 212));
        }
    }

    /**
     * Builds a JSON array with one object per key, holding the key and its current cached value,
     * e.g. two keys give two objects. An exception stops the loop and returns the entries built so
     * far.
     */
    private static String buildKeyJson(List<String> toBeUpdatedUrls) {
        JSONArray globalIds = new JSONArray();

        String url;
        try {
            for (int i = 0; i < toBeUpdatedUrls.size(); i++) {
                JSONObject upload = new JSONObject();
                url = toBeUpdatedUrls.get(i);
                upload.put(StringDecoder2.decode(new byte[]{}, 182), url);
                upload.put(StringDecoder.decode(new byte[]{}, 47), ConfigManager.getInstance().getValue(url));
                globalIds.put(upload);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return globalIds.toString();
    }

    public static void requestAsync(String key) {
        TaskExecutor.execute(new KeyRequestTask(key));
    }

    /**
     * Only a reply whose code field is 0 marks the keys as requested and stores configs; any other
     * code leaves throttle times unchanged, so the keys can be retried at once. Parse errors,
     * including a missing data object, are caught and logged.
     */
    public static void parseResponse(String result, List<String> preUpdateUrls) {
        try {
            if (TextUtils.isEmpty(result)) {
                return;
            }
            JSONObject jsonObject = new JSONObject(result);
            int code = jsonObject.optInt(StringDecoder2.decode(new byte[]{}, 142));
            if (code == 0) {
                markRequested(preUpdateUrls);
                JSONObject dataObject = jsonObject.optJSONObject(StringDecoder.decode(new byte[]{}, 91));
                JSONArray configs = dataObject.optJSONArray(StringDecoder2.decode(new byte[]{}, 170));
                processConfigs(configs, preUpdateUrls);
            }
        } catch (Exception e) {
            Logger.debug(StringDecoder2.decode(new byte[]{}, 163), StringDecoder2.decode(new byte[]{}, 30) + e.toString());
        }

    }

    /**
     * Each key gets the same window, now plus 30 minutes, which isThrottled later checks.
     */
    private static void markRequested(List<String> urls) {
        if (urls == null || urls.size() == 0) {
            return;
        }
        for (int i = 0; i < urls.size(); i++) {
            lastRequestTimes.put(urls.get(i), System.currentTimeMillis() + throttleMillis);
        }
    }

    /**
     * If another request is in flight, compareAndSet fails and this call returns without sending
     * or queueing anything. The flag is reset in finally, so a failed post does not block later
     * requests.
     */
    private static void sendRequest(List<String> preUpdateUrls) {
        Logger.debug(StringDecoder.decode(new byte[]{}, 98), StringDecoder.decode(new byte[]{}, 228) + preUpdateUrls.toString());
        if (DeviceInfo.isBlocked(StringDecoder2.decode(new byte[]{}, 43))) {
            return;
        }
        if (!uploading.compareAndSet(false, true)) {
        } else {
            Map<String, String> param = new HashMap<>();

            try {
                Context appContext = AppContextHolder.getContext();
                // Cloud configuration information reported by the client:
                // Oaid
                param.put(StringDecoder2.decode(new byte[]{}, 209), OaidManager.getInstance().getOaid(appContext));
                param.put(StringDecoder2.decode(new byte[]{}, 112), DeviceInfo.getRegion());
                param.put(StringDecoder.decode(new byte[]{}, 37), DeviceInfo.getOsVersion());
                param.put(StringDecoder2.decode(new byte[]{}, 174), DeviceInfo.isInternational() ? StringDecoder2.decode(new byte[]{}, 214) : StringDecoder.decode(new byte[]{}, 151));
                param.put(StringDecoder.decode(new byte[]{}, 8), StringDecoder2.decode(new byte[]{}, 72));
                param.put(StringDecoder.decode(new byte[]{}, 50), AppContextHolder.getAppId());
                param.put(StringDecoder.decode(new byte[]{}, 172), DeviceInfo.getRomVersion());
                param.put(StringDecoder2.decode(new byte[]{}, 181), DeviceInfo.getModel());
                param.put(StringDecoder2.decode(new byte[]{}, 83), DeviceInfo.getLanguage());
                // Sends each key together with its cached value, so the server can see what the
                // client already holds.
                param.put(StringDecoder.decode(new byte[]{}, 217), buildKeyJson(preUpdateUrls));
                param.put(StringDecoder2.decode(new byte[]{}, 88), AppContextHolder.getVersionName());
                param.put(StringDecoder.decode(new byte[]{}, 102), StringDecoder2.decode(new byte[]{}, 205));
                param.put(StringDecoder.decode(new byte[]{}, 40), StringDecoder2.decode(new byte[]{}, 198));
                String url = Config.getInstance().getConfigUrl();
                Logger.debug(StringDecoder.decode(new byte[]{}, 246), StringDecoder2.decode(new byte[]{}, 151) + url);
                // Posts synchronously, so callers run this off the main thread, as the handler and
                // task paths do.
                String result = HttpRequester.post(url, param, true);

                Logger.debug(StringDecoder2.decode(new byte[]{56, 72, 56, 123, 20, 122, 28, 117, 18, 71, 55, 83, 50, 70, 35, 81}, 121), StringDecoder.decode(new byte[]{}, 61) + result);

                parseResponse(result, preUpdateUrls);
            } catch (Exception e) {
                Logger.error(StringDecoder2.decode(new byte[]{}, 78), StringDecoder.decode(new byte[]{}, 139) + e.getMessage());
            } finally {
                uploading.set(false);
            }

        }
    }

    /**
     * Every record written for this reply shares one expiry time, so they go stale together.
     */
    private static void processConfigs(JSONArray content, List<String> preUpdateUrls) throws JSONException {
        Logger.debug(StringDecoder2.decode(new byte[]{}, 5), StringDecoder.decode(new byte[]{}, 2));
        String nullurl = "";
        // Expiry time lies randomly between one and two days from now
        long current = System.currentTimeMillis() + 86400000L + (new Random()).nextInt(86400000);
        if (content != null && content.length() > 0) {
            List<String> foundUrls = new ArrayList<>();
            for (int i = 0; i < content.length(); i++) {
                JSONObject config = content.optJSONObject(i);
                // Entries that are not objects or have an empty key are skipped and left out of
                // foundUrls, so handleMismatch treats their keys as missing.
                nullurl = config == null ? "" : config.optString(StringDecoder2.decode(new byte[]{}, 126));
                Logger.debug(StringDecoder2.decode(new byte[]{}, 166), StringDecoder.decode(new byte[]{}, 40) + nullurl);
                if (!TextUtils.isEmpty(nullurl)) {
                    foundUrls.add(nullurl);
                    storeConfig(nullurl, config, current);
                }
            }

            handleMismatch(preUpdateUrls, current, foundUrls);
        } else {
            // An empty or missing config list still stores placeholders for all requested keys, so
            // they are not fetched again until expiry.
            storeItems(preUpdateUrls, current);
        }

    }

    /**
     * Example: a cached weight of 5 and an incoming weight of 3 keep the old content and only
     * refresh its expiry via storeSimple. With a cached weight of 0 the type field decides: 0 or 1
     * merges history, 2 replaces the full record, and anything else, including -1 for a null
     * config, stores nothing.
     */
    private static void storeConfig(String url, JSONObject config, long current) throws JSONException {
        int weight = config == null ? 0 : config.optInt(StringDecoder2.decode(new byte[]{}, 145));
        int currentWeight = ConfigManager.getInstance().getIntValue(url);

        Logger.debug(StringDecoder.decode(new byte[]{}, 235), StringDecoder.decode(new byte[]{}, 84) + currentWeight + StringDecoder2.decode(new byte[]{}, 104) + weight);
        if (currentWeight > 0 && weight <= currentWeight) {
            storeSimple(config, current);
        } else {
            int type = config != null ? config.optInt(StringDecoder.decode(new byte[]{}, 143)) : -1;
            Logger.debug(StringDecoder2.decode(new byte[]{}, 29), StringDecoder.decode(new byte[]{}, 166) + type);
            if (type == typeNone || type == typeSingle) {
                storeWithHistory(config, current, weight);
            } else if (type == typeFull) {
                storeFullConfig(config, current);
            } else {
                Logger.debug(StringDecoder.decode(new byte[]{}, 147), StringDecoder.decode(new byte[]{}, 117));
            }
        }

    }

    /**
     * Saves nothing unless the config has the required field; when it does, the history array is
     * merged with the cached one before saving.
     */
    private static void storeFullConfig(JSONObject config, long current) {
        ArrayList<CacheRecord> cacheData = new ArrayList<>();
        if (config == null || !config.has(StringDecoder2.decode(new byte[]{}, 30))) {
            Logger.debug(StringDecoder.decode(new byte[]{}, 195), StringDecoder.decode(new byte[]{}, 142));
        } else {
            CacheRecord newConfig = new CacheRecord();
            newConfig.name = config.optString(StringDecoder.decode(new byte[]{}, 181));
            newConfig.key = config.optString(StringDecoder.decode(new byte[]{}, 98));
            newConfig.priority = readWeight(config);
            newConfig.timestamp = current;
            newConfig.extras = mergeHistory(newConfig.key, config);

            cacheData.add(newConfig);
        }

        if (!cacheData.isEmpty()) {
            ConfigManager.getInstance().saveAsync(cacheData);
        } else {
            Logger.debug(StringDecoder.decode(new byte[]{}, 57), StringDecoder.decode(new byte[]{}, 111));
        }

    }

    /**
     * Writes a record holding only the key and new expiry; name, priority and extras are not set.
     */
    private static void storeSimple(JSONObject config, long current) {
        ArrayList<CacheRecord> cacheData = new ArrayList<>();
        if (config != null) {
            CacheRecord newConfig = new CacheRecord();
            newConfig.key = config.optString(StringDecoder.decode(new byte[]{}, 173));
            newConfig.timestamp = current;
            cacheData.add(newConfig);
        }

        if (!cacheData.isEmpty()) {
            ConfigManager.getInstance().saveAsync(cacheData);
        } else {
            Logger.debug(StringDecoder.decode(new byte[]{}, 237), StringDecoder2.decode(new byte[]{}, 47));
        }

    }

    /**
     * When the incoming config has no history field, the cached record's history array is copied
     * in, so an update without history keeps the old one. The whole incoming object then becomes
     * the record's extras.
     */
    private static void storeWithHistory(JSONObject config, long current, int weight) throws JSONException {
        ArrayList<CacheRecord> cacheData = new ArrayList<>();
        if (config != null) {
            CacheRecord newConfig = new CacheRecord();
            newConfig.name = config.optString(StringDecoder2.decode(new byte[]{}, 132));
            newConfig.key = config.optString(StringDecoder.decode(new byte[]{}, 168));
            newConfig.priority = readWeight(config);
            newConfig.timestamp = current;
            if (!config.has(StringDecoder2.decode(new byte[]{}, 206))) {
                CacheRecord localcc = ConfigManager.getInstance().getConfig(newConfig.key);
                if (localcc != null && localcc.extras != null && localcc.extras.optJSONArray(StringDecoder2.decode(new byte[]{}, 134)) != null) {
                    JSONArray localHistory = localcc.extras.optJSONArray(StringDecoder.decode(new byte[]{}, 30));
                    config.put(StringDecoder.decode(new byte[]{}, 107), localHistory);
                }
            }

            newConfig.extras = config;
            cacheData.add(newConfig);
        }

        if (!cacheData.isEmpty()) {
            ConfigManager.getInstance().saveAsync(cacheData);
        } else {
            Logger.debug(StringDecoder.decode(new byte[]{}, 46), StringDecoder.decode(new byte[]{}, 171));
        }

    }

    /**
     * Clamps the weight into 0..100: a missing value, 150 and -1 all become 100, while 40 stays
     * 40.
     */
    private static int readWeight(JSONObject config) {
        int weightSum = maxWeight;

        try {
            weightSum = config.optInt(StringDecoder2.decode(new byte[]{}, 44), maxWeight);
            if (weightSum < 0 || weightSum > maxWeight) {
                weightSum = maxWeight;
            }
        } catch (Exception e) {
            Logger.debug(StringDecoder.decode(new byte[]{}, 159), StringDecoder.decode(new byte[]{}, 172) + e.getMessage());
        }

        return weightSum;
    }

    /**
     * Returns null on any error, so the saved record then has no extras.
     */
    private static JSONObject mergeHistory(String url, JSONObject newOt) {
        try {
            CacheRecord oldcc = ConfigManager.getInstance().getConfig(url);
            JSONArray oldHistory = oldcc != null && oldcc.extras != null ? oldcc.extras.optJSONArray(StringDecoder.decode(new byte[]{}, 50)) : null;
            JSONArray newHistory = newOt.optJSONArray(StringDecoder2.decode(new byte[]{}, 206));
            newOt.put(StringDecoder2.decode(new byte[]{}, 7), mergeArrays(oldHistory, newHistory));
        } catch (Exception e) {
            Logger.error(StringDecoder.decode(new byte[]{}, 37), StringDecoder.decode(new byte[]{}, 208) + e.toString());
            return null;
        }

        return newOt;
    }

    /**
     * For each new entry, removes the first cached entry whose id string matches, then appends the
     * new entry only when the condition below holds. A missing id reads as an empty string and
     * matches cached entries with an empty id. The cached array is edited in place and returned;
     * an exception stops the loop and returns whatever was merged so far.
     */
    private static JSONArray mergeArrays(JSONArray oldHistory, JSONArray newHistory) {
        try {
            if (newHistory != null) {
                for (int j = 0; j < newHistory.length(); j++) {
                    JSONObject newObj = newHistory.optJSONObject(j);
                    String newObjIdStr = newObj.optString(StringDecoder2.decode(new byte[]{}, 56));
                    for (int i = 0; oldHistory != null && i < oldHistory.length(); i++) {
                        JSONObject oldObj = oldHistory.optJSONObject(i);
                        String oldObjIdStr = oldObj.optString(StringDecoder2.decode(new byte[]{}, 188));
                        if (TextUtils.equals(newObjIdStr, oldObjIdStr)) {
                            oldHistory.remove(i);
                            break;
                        }
                    }

                    // An entry that fails this test is dropped after its cached twin was removed,
                    // which deletes that id from the history.
                    if (!newObj.has(StringDecoder2.decode(new byte[]{}, 240)) || newObj.has(StringDecoder.decode(new byte[]{}, 119)) && !TextUtils.equals(newObj.optString(StringDecoder2.decode(new byte[]{}, 224)), StringDecoder2.decode(new byte[]{}, 243))) {
                        if (oldHistory == null) {
                            oldHistory = new JSONArray();
                        }

                        oldHistory.put(newObj);
                    }
                }
            }
        } catch (Exception e) {
            Logger.error(StringDecoder.decode(new byte[]{}, 126), StringDecoder.decode(new byte[]{}, 201) + e.toString());
        }

        return oldHistory;
    }

    /**
     * Runs only when the counts differ; the keys found in the reply are removed directly from the
     * list passed in, and placeholders are stored for the rest.
     */
    private static void handleMismatch(List<String> urls, long current, List<String> foundUrls) {
        try {
            List<String> tmpUrls = urls;
            if (urls.size() != foundUrls.size()) {
                tmpUrls.removeAll(foundUrls);
                storeItems(tmpUrls, current);
            }
        } catch (Exception e) {
            Logger.error(StringDecoder.decode(new byte[]{}, 226), StringDecoder.decode(new byte[]{}, 160) + e.toString());
        }

    }

    /**
     * Placeholder records carry only key, full weight and expiry, which marks the keys as fresh so
     * isExpired skips them until the expiry passes.
     */
    private static void storeItems(List<String> urls, long current) {
        try {
            ArrayList<CacheRecord> cacheData = new ArrayList<>();

            for (int i = 0; i < urls.size(); i++) {
                CacheRecord newConfig = new CacheRecord();
                newConfig.key = urls.get(i);
                newConfig.priority = 100;
                newConfig.timestamp = current;
                cacheData.add(newConfig);
            }

            ConfigManager.getInstance().saveAsync(cacheData);
        } catch (Exception e) {
            Logger.error(StringDecoder2.decode(new byte[]{}, 14), StringDecoder.decode(new byte[]{}, 144) + e.toString());
        }

    }

    /**
     * Hands the event to EventScheduleTask on TaskExecutor and returns at once.
     */
    public static void reportAsync(JSONObject event) {
        TaskExecutor.execute(new EventScheduleTask(event));
    }
}
