/*
 * Keeps one shared object that holds two in-memory maps, configuration values and state values,
 * and typed getters over KvStore with fixed defaults. applyJsonConfig merges JSON text into
 * configValues and saves it. reportMap replaces stateValues and persists them. loadCache and
 * loadSettings restore each map from its stored JSON, and flush writes both back. reportEvent
 * turns an event type and string data into a typed payload and one or more EventTracker calls,
 * while getEventMap builds timing fields from ServerClock. loadRemoteConfig fills sessionId and
 * sessionToken from an asynchronous reply, and gzip helpers and a connectivity check complete the
 * class.
 */
package app.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.ghzjsg.DeviceInfoHelper;
import com.umeng.commonsdk.UMConfigure;

import ad.bridge.host.StatsReporter;
import app.analytics.core.EventTracker;
import app.analytics.core.ReportCache;
import app.assets.zip.KvStore;
import app.assets.zip.Log2;
import app.assets.zip.ServerClock;
import app.request.HttpClientManager;
import app.request.HttpResponse;
import app.request.ResponseCallback;
import app.settings.text.StringConstants;
import app.strings.StringDecoder;
import app.strings.StringDecoder2;
import app.track.state.SessionState;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import org.json.JSONObject;

public class Config {

    /**
     * Created lazily by getInstance on its first call; the method takes no lock.
     */
    public static Config instance;
    /**
     * Both session fields stay empty until the loadRemoteConfig callback assigns them, so a read
     * before the reply arrives returns an empty string.
     */
    public String sessionId = "";
    public String sessionToken = "";

    /**
     * Values are kept as JSONObject.get returned them, such as String, Integer or nested
     * JSONObject, and are written back as JSON by saveConfigValues.
     */
    public HashMap<String, Object> configValues = new HashMap<>();
    public HashMap<String, Object> stateValues = new HashMap<>();

    public static Config getInstance() {
        if (instance == null) {
            instance = new Config();
        }
        return instance;
    }

    /**
     * Returns a fresh map of timing fields: one holds the milliseconds since EventTracker's last
     * activity, and the others hold seconds since start, capped at 40.
     */
    public HashMap<String, Object> getEventMap(String eventName, int fallbackSeconds) {
        HashMap<String, Object> timingMap = new HashMap<>();

        // 事件間隔（毫秒）
        long lastEventTime = ServerClock.getInstance().getNow().getTime() - EventTracker.getInstance().lastActiveTime;
        // Casting to int truncates the long difference, and a negative gap, when the clock is
        // behind the last activity time, is clamped to 0.
        int interval = (int) lastEventTime;
        interval = (interval < 0) ? 0 : interval;
        timingMap.put(StringDecoder2.decode(new byte[]{}, 30), interval);

        // 啟動後經過時間（秒）
        int totalSeconds = fallbackSeconds;
        // A fallbackSeconds of 0 means "compute it", using the current server time minus
        // StatsReporter's start time.
        if (totalSeconds == 0) {
            long timeNow = ServerClock.getInstance().getNow().getTime();
            long timeDiff = timeNow - StatsReporter.getStartTime();
            totalSeconds = (int) timeDiff / 1000;
        }

        // Above the cap, a different pair of keys gets 40 plus a third marker entry; for example
        // 55 seconds gives 40, 40 and the marker, while 25 seconds gives 25 under the other two
        // keys.
        if (totalSeconds > 40) {
            timingMap.put(StringDecoder2.decode(new byte[]{}, 53), 40);
            timingMap.put(StringDecoder.decode(new byte[]{}, 87), 40);
            timingMap.put(StringDecoder2.decode(new byte[]{}, 57), StringDecoder.decode(new byte[]{}, 163));
        } else {
            timingMap.put(StringDecoder.decode(new byte[]{}, 97), totalSeconds);
            timingMap.put(StringDecoder.decode(new byte[]{}, 137), totalSeconds);
        }

        return timingMap;
    }

    /**
     * Prefers the stored value; otherwise it derives one through DeviceInfoHelper from two
     * constant strings, and it never writes that result back, so the derivation repeats on each
     * call while the store is empty.
     */
    public String getDeviceKey() {
        String deviceKey = KvStore.getString(StringDecoder.decode(new byte[]{}, 255), "");
        if (TextUtils.isEmpty(deviceKey)) {
            deviceKey = DeviceInfoHelper.decryptWithKey(StringDecoder2.decode(new byte[]{}, 148), StringDecoder2.decode(new byte[]{}, 14));
        }
        return deviceKey;
    }

    public int getRetryLimit() {
        // Defaults to 60 when nothing is stored.
        return KvStore.getInt(StringDecoder2.decode(new byte[]{}, 13), 60);
    }

    /**
     * Merges the JSON keys into configValues, so incoming keys overwrite existing ones and absent
     * keys are kept. A parse failure throws in the constructor before any put, which leaves the
     * map unchanged and skips the save.
     */
    public void applyJsonConfig(String configText) {
        Log2.debugLogged(StringDecoder.decode(new byte[]{}, 226), StringDecoder.decode(new byte[]{}, 129) + configText);

        try {
            if (!TextUtils.isEmpty(configText)) {
                JSONObject configJson = new JSONObject(configText);
                Iterator<String> keys = configJson.keys();

                while (keys.hasNext()) {
                    String key = keys.next();
                    Object value = configJson.get(key);
                    configValues.put(key, value);

                    Log2.debugLogged(StringDecoder.decode(new byte[]{}, 21),
                            StringDecoder.decode(new byte[]{}, 239) + key + StringDecoder.decode(new byte[]{}, 179) + value);
                }
            }
            // This runs even when configText is empty, rewriting whatever is currently in
            // configValues.
            saveConfigValues();
        } catch (Throwable err) {
            err.printStackTrace();
            Log2.debugLogged(StringDecoder2.decode(new byte[]{}, 254), StringDecoder.decode(new byte[]{}, 100) + err);
        }
    }

    /**
     * Restores configValues from their stored JSON without clearing the map first, so entries
     * already in memory survive unless the stored JSON has the same key.
     */
    public void loadCache() {
        try {
            String storedConfig = KvStore.getString(StringDecoder.decode(new byte[]{}, 212), "");
            if (!TextUtils.isEmpty(storedConfig)) {
                Log2.debugLogged(StringDecoder2.decode(new byte[]{}, 229),
                        StringDecoder2.decode(new byte[]{}, 229) + storedConfig);

                JSONObject configJson = new JSONObject(storedConfig);
                Iterator<String> keys = configJson.keys();

                while (keys.hasNext()) {
                    String key = keys.next();
                    Object value = configJson.get(key);
                    configValues.put(key, value);
                }
            }
        } catch (Throwable err) {
            err.printStackTrace();
            Log2.debugLogged(StringDecoder.decode(new byte[]{}, 64),
                    StringDecoder.decode(new byte[]{}, 50) + err);
        }
    }

    /**
     * Restores stateValues from their stored JSON in the same merging way that loadCache restores
     * configValues.
     */
    public void loadSettings() {
        try {
            String storedState = KvStore.getString(StringDecoder2.decode(new byte[]{}, 224), "");
            if (!TextUtils.isEmpty(storedState)) {
                Log2.debugLogged(StringDecoder2.decode(new byte[]{}, 17),
                        StringDecoder.decode(new byte[]{}, 14) + storedState);

                JSONObject stateJson = new JSONObject(storedState);
                Iterator<String> keys = stateJson.keys();

                while (keys.hasNext()) {
                    String key = keys.next();
                    Object value = stateJson.get(key);
                    stateValues.put(key, value);
                }
            }
        } catch (Throwable err) {
            err.printStackTrace();
            Log2.debugLogged(StringDecoder.decode(new byte[]{}, 115),
                    StringDecoder2.decode(new byte[]{}, 99) + err);
        }
    }

    public void markFirstLaunch() {
        // Uses the device clock, not ServerClock, so this timestamp is not on the same time base
        // as the values in getEventMap.
        long currentTime = System.currentTimeMillis();
        SessionState.getInstance().createdAt = currentTime;
    }

    /**
     * Maps a recognised eventType to a prefix, copies eventData into a payload with some values
     * converted to integers, and then sends one or two EventTracker events. An unrecognised type
     * is sent under its own name.
     */
    public void reportEvent(String eventType, HashMap<String, String> eventData) {
        HashMap<String, Object> payload = new HashMap<>();
        String eventPrefix;

        if (eventType.equals(StringDecoder2.decode(new byte[]{}, 114))) {
            eventPrefix = StringDecoder.decode(new byte[]{}, 98);
        } else if (eventType.equals(StringDecoder2.decode(new byte[]{}, 141))) {
            eventPrefix = StringDecoder2.decode(new byte[]{}, 229);
        } else if (eventType.equals(StringDecoder.decode(new byte[]{}, 85))) {
            eventPrefix = StringDecoder.decode(new byte[]{}, 251);
        } else if (eventType.equals(StringDecoder2.decode(new byte[]{}, 249))) {
            eventPrefix = StringDecoder2.decode(new byte[]{}, 106);
        } else if (eventType.equals(StringDecoder2.decode(new byte[]{}, 44))) {
            eventPrefix = StringDecoder2.decode(new byte[]{}, 5);
        } else if (eventType.equals(StringDecoder.decode(new byte[]{}, 89))) {
            eventPrefix = StringDecoder2.decode(new byte[]{}, 77);
        } else {
            eventPrefix = "";
        }

        for (String key : eventData.keySet()) {
            // One key is left out of the payload, although its value is still read later when the
            // event names are built.
            if (StringDecoder.decode(new byte[]{}, 9).equals(key)) {
                continue;
            }
            String value = eventData.get(key);
            // Values of matching keys become Integer where they parse: "12" becomes 12, while
            // "abc" or "99999999999", which overflows int, stay as strings; empty or null values
            // are copied unchanged.
            if (key.contains(StringDecoder.decode(new byte[]{}, 122)) && !TextUtils.isEmpty(value)) {
                try {
                    payload.put(key, Integer.valueOf(value));
                } catch (Exception e) {
                    payload.put(key, value);
                }
            } else {
                payload.put(key, value);
            }
        }

        // Only a recognised type reaches this branch; two groups of types first send an extra
        // event whose name is built from one eventData field, and both of those calls are
        // identical.
        if (eventPrefix.length() > 0) {
            if (eventType.equals(StringDecoder.decode(new byte[]{}, 21)) ||
                    eventType.equals(StringDecoder2.decode(new byte[]{}, 142))) {
                EventTracker.getInstance().trackEvent(StringDecoder2.decode(new byte[]{}, 72) + eventData.get(StringDecoder2.decode(new byte[]{}, 75)) +
                        StringDecoder.decode(new byte[]{}, 9) + eventPrefix, payload);
            } else if (eventType.equals(StringDecoder.decode(new byte[]{}, 77))) {
                EventTracker.getInstance().trackEvent(StringDecoder2.decode(new byte[]{}, 72) + eventData.get(StringDecoder2.decode(new byte[]{}, 75)) +
                        StringDecoder.decode(new byte[]{}, 9) + eventPrefix, payload);
            }

            String suffix = eventData.get(StringDecoder2.decode(new byte[]{}, 236));
            // When the prefix contains a certain substring, a constant replaces the suffix taken
            // from eventData, so that field's value is ignored.
            String processedSuffix = eventPrefix.contains(StringDecoder.decode(new byte[]{}, 14)) ? StringDecoder.decode(new byte[]{}, 4) : suffix;
            String fullEventName = StringDecoder.decode(new byte[]{}, 134) + eventData.get(StringDecoder.decode(new byte[]{}, 251)) +
                    StringDecoder.decode(new byte[]{}, 142) + processedSuffix +
                    StringDecoder.decode(new byte[]{}, 193) + eventPrefix;

            // The composite name joins a constant, an eventData field, the suffix and the prefix;
            // a missing field concatenates as "null".
            EventTracker.getInstance().trackEvent(fullEventName, payload);
        } else {
            EventTracker.getInstance().trackEvent(eventType, payload);
        }
    }

    /**
     * Inflates gzip bytes in 1024-byte chunks and returns null on any failure, such as input that
     * is not gzip or a truncated stream; a null argument also fails and returns null.
     */
    public static byte[] decompress(byte[] compressedData) {
        byte[] decompressed = null;
        ByteArrayInputStream byteInput = null;
        GZIPInputStream gzipInput = null;
        ByteArrayOutputStream byteOutput = null;

        try {
            byteInput = new ByteArrayInputStream(compressedData);
            gzipInput = new GZIPInputStream(byteInput);

            byte[] buffer = new byte[1024];
            byteOutput = new ByteArrayOutputStream();
            int bytesRead;
            while ((bytesRead = gzipInput.read(buffer, 0, buffer.length)) != -1) {
                byteOutput.write(buffer, 0, bytesRead);
            }
            decompressed = byteOutput.toByteArray();
            byteOutput.flush();
        } catch (Throwable err) {
            err.printStackTrace();
            Log2.debugTagged(StringDecoder.decode(new byte[]{}, 238), StringDecoder.decode(new byte[]{}, 18) + err);
        } finally {
            // The streams are closed in reverse order of opening, and any error here is only
            // logged, so it can't replace the result already computed.
            try {
                if (byteOutput != null) {
                    byteOutput.close();
                }
                if (gzipInput != null) {
                    gzipInput.close();
                }
                if (byteInput != null) {
                    byteInput.close();
                }
            } catch (Throwable err) {
                err.printStackTrace();
                Log2.debugTagged(StringDecoder.decode(new byte[]{}, 227), StringDecoder.decode(new byte[]{}, 33) + err);
            }
        }
        return decompressed;
    }

    /**
     * Fires an asynchronous POST and returns at once; the callback later assigns the session
     * fields on whatever thread HttpClientManager uses, with no locking.
     */
    public void loadRemoteConfig() {
        StringDecoder2.decode(new byte[]{}, 120);
        HttpClientManager.getInstance().postBodyAsync(StringDecoder2.decode(new byte[]{}, 205), null, new ResponseCallback() {
            @Override
            public void onResponse(HttpResponse response) {
                if (!TextUtils.isEmpty(response.getBody())) {
                    try {
                        JSONObject responseJson = new JSONObject(response.getBody());
                        // A missing data object throws and is caught, leaving both fields
                        // unchanged; sessionToken is read from the top-level object, not from the
                        // data object.
                        JSONObject dataJson = responseJson.getJSONObject(StringDecoder2.decode(new byte[]{}, 182));

                        sessionId = dataJson.optString(StringDecoder2.decode(new byte[]{}, 111));
                        sessionToken = responseJson.optString(StringDecoder.decode(new byte[]{}, 141));
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        Log2.debugTagged(StringDecoder.decode(new byte[]{}, 247), StringDecoder.decode(new byte[]{}, 58) + ex.getMessage());
                    }
                } else {
                    Log2.debugLogged(StringDecoder2.decode(new byte[]{}, 32), StringDecoder2.decode(new byte[]{}, 218));
                }
            }
        }, StringDecoder2.decode(new byte[]{}, 235));
    }

    public String getStoredChannel() {
        return KvStore.getString(StringDecoder.decode(new byte[]{}, 76), "");
    }

    /**
     * The synchronized keyword serialises only callers of this method on this instance, because
     * the read and write are separate KvStore calls; for example, stored 3 with increment 2 writes
     * and returns 5.
     */
    public synchronized int incrementCounter(String key, int increment) {
        int currentValue = KvStore.getInt(key, 0);
        int newValue = currentValue + increment;
        KvStore.putInt(key, newValue);
        return newValue;
    }

    public byte[] compress(String text) {
        // The buffer is pre-sized to the input's byte length, and getBytes uses the platform
        // default charset both here and in the write call.
        ByteArrayOutputStream byteOutput = new ByteArrayOutputStream(text.getBytes().length);
        GZIPOutputStream gzipOutput = null;
        byte[] compressed = null;

        try {
            gzipOutput = new GZIPOutputStream(byteOutput);
            gzipOutput.write(text.getBytes());
            gzipOutput.close();
            compressed = byteOutput.toByteArray();
            byteOutput.close();
        } catch (IOException err) {
            err.printStackTrace();
        }

        // Returns null if an IOException occurred.
        return compressed;
    }

    public void saveConfigValues() {
        // An empty map is never written, so emptying configValues does not erase the previously
        // stored JSON.
        if (configValues != null && configValues.size() > 0) {
            JSONObject configJson = new JSONObject(configValues);
            KvStore.putString(StringDecoder2.decode(new byte[]{}, 3), configJson.toString());
        }
    }

    public void setUserId(String userId) {
        ReportCache.userId = userId;
    }

    public void flush() {
        saveConfigValues();
        persistStateValues();
    }

    public void persistStateValues() {
        // An empty stateValues is skipped in the same way, so the stored JSON can only be
        // replaced, never cleared, from here.
        if (stateValues != null && stateValues.size() > 0) {
            JSONObject stateJson = new JSONObject(stateValues);
            KvStore.putString(StringDecoder2.decode(new byte[]{}, 103), stateJson.toString());
        }
    }

    public void putInt(String key, int value) {
        KvStore.putInt(key, value);
    }

    public int getInt(String key, int defaultValue) {
        return KvStore.getInt(key, defaultValue);
    }

    /**
     * Returns the stored ID when present; otherwise it asks the Umeng SDK and stores a non-empty
     * answer. An empty answer returns "" without storing, and an exception returns whatever value
     * was read first.
     */
    public String getOrFetchUmengId(Context context) {
        String umengId = KvStore.getString(StringDecoder.decode(new byte[]{}, 43), "");

        try {
            if (TextUtils.isEmpty(umengId)) {
                umengId = UMConfigure.getUmengZID(context);
                if (TextUtils.isEmpty(umengId)) {
                    return "";
                }
                KvStore.putString(StringDecoder2.decode(new byte[]{}, 29), umengId);
            }
        } catch (Throwable err) {
            err.printStackTrace();
        }

        return umengId;
    }

    public boolean isFlagEnabled() {
        return KvStore.getBoolean(StringDecoder.decode(new byte[]{}, 154), false);
    }

    /**
     * Replaces stateValues wholesale and persists them; a null or empty argument is ignored, so
     * this method cannot clear the state.
     */
    public void reportMap(Map<String, Object> newValues) {
        try {
            if (newValues != null && newValues.size() > 0) {
                Log2.debugLogged(StringDecoder2.decode(new byte[]{}, 53), StringDecoder2.decode(new byte[]{}, 33) + newValues);

                if (stateValues != null) {
                    stateValues.clear();
                    stateValues.putAll(newValues);
                    persistStateValues();
                }
            }
        } catch (Throwable err) {
            err.printStackTrace();
            Log2.debugLogged(StringDecoder.decode(new byte[]{}, 237), StringDecoder.decode(new byte[]{}, 159) + err);
        }
    }

    /**
     * Returns false only when there is no connectivity service or no available active network; any
     * exception falls through to return true.
     */
    public boolean isNetworkAvailable(Context context) {
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getApplicationContext()
                    .getSystemService(StringDecoder.decode(new byte[]{}, 190));
            if (connectivityManager == null) {
                return false;
            }
            NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
            return activeNetwork != null && activeNetwork.isAvailable();
        } catch (Throwable err) {
            err.printStackTrace();
            Log2.debugTagged(StringDecoder2.decode(new byte[]{}, 51), StringDecoder.decode(new byte[]{}, 81) + err);
        }
        return true;
    }

    public int getStatus() {
        // Defaults to 1 when nothing is stored.
        return KvStore.getInt(StringDecoder.decode(new byte[]{}, 127), 1);
    }

    public String getServerKey() {
        // Falls back to StringConstants.decodedValue when the stored value is empty, without
        // saving it.
        String serverKey = KvStore.getString(StringDecoder2.decode(new byte[]{}, 164), "");
        if (TextUtils.isEmpty(serverKey)) {
            serverKey = StringConstants.decodedValue;
        }
        return serverKey;
    }

    public int getTimeout() {
        // Defaults to 30 when nothing is stored.
        return KvStore.getInt(StringDecoder.decode(new byte[]{}, 73), 30);
    }
}
