/*
 * Caches analytics identity values (app key, oaid, device id, user id) and a JSON array of per-SDK
 * records in static fields, persists each change through KvStore, and attaches them to a tracked
 * report event. handleEvent routes incoming events to saveRecord, which updates the identity
 * fields or upserts a record keyed by SDK name and then writes the whole array back to storage.
 * restore reloads the persisted values into the static fields, and report reads only those fields.
 * All state is static and shared by every caller; the single instance only supplies the instance
 * methods.
 */
package app.analytics.core;

import android.os.Build;
import android.text.TextUtils;

import app.assets.zip.Log2;
import app.assets.zip.ServerClock;
import app.assets.zip.KvStore;
import app.net.Config;
import app.protect.text.codec.impl.StringDecoder;
import app.protect.text.codec.impl.StringDecoder2;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReportCache {
    /**
     * Created lazily by getInstance on its first call; all data lives in the static fields below,
     * not in the instance.
     */
    public static ReportCache instance;

    public static String userId;
    public static String appKey;

    public static String oaid;

    public static String deviceId;

    /**
     * Records persisted as one JSON string by saveRecord and rebuilt by restore; stays null until
     * one of them creates it.
     */
    public static JSONArray pendingRecords;

    /**
     * Set on the first expiry pass that finds a non-zero server time, so removeExpiredRecords
     * works at most once per process.
     */
    public static boolean synced;

    static {
        appKey = "";
        oaid = "";
        userId = "";
        deviceId = "";
    }

    public static ReportCache getInstance() {
        if (instance == null) {
            instance = new ReportCache();
        }
        return instance;
    }

    /**
     * Skips null and empty values, so a blank update never overwrites a value already persisted
     * under the key.
     */
    public static void putIfNotEmpty(String key, String value) {
        if (!TextUtils.isEmpty(value)) {
            KvStore.putString(key, value);
        }
    }

    /**
     * Requires a non-zero server time, so calls made before the clock is set return without
     * setting synced and can run the pass later.
     */
    public static void removeExpiredRecords(){
        if(ServerClock.getInstance().getNow().getTime() != 0 && !synced){
            synced = true;
            if((pendingRecords!= null) && (pendingRecords.length()>0)) {
                for(int i=0;i<pendingRecords.length();i++) {
                    try {
                        // Each record is handled in its own try, so one record that is malformed
                        // or lacks a numeric field is logged and the loop moves on.
                        JSONObject record =(JSONObject) pendingRecords.get(i);
                        if(record.has(StringDecoder2.decode(new byte[]{}, 158))){
                            // The stored string and the formatted server date are both split into
                            // parts, and the first three parts are compared numerically in order,
                            // so for example now 5,3,10 against stored 5,2,20 drops the record
                            // because the second part is larger.
                            String[] oldVersionStr = record.getString(StringDecoder2.decode(new byte[]{}, 245)).split(StringDecoder.decode(new byte[]{}, 19));
                            Date now = new Date(ServerClock.getInstance().getNow().getTime());
                            SimpleDateFormat sdf = new SimpleDateFormat(StringDecoder2.decode(new byte[]{}, 158));
                            String nowStr = sdf.format(now);
                            String[] nowVersionStr = nowStr.split(StringDecoder.decode(new byte[]{}, 209));
                            // Drop the record once the server date has passed the stored date
                            if((Integer.parseInt(nowVersionStr[0]) > Integer.parseInt(oldVersionStr[0]))
                                    ||
                                    ((Integer.parseInt(nowVersionStr[0]) == Integer.parseInt(oldVersionStr[0]))
                                            && (Integer.parseInt(nowVersionStr[1]) > Integer.parseInt(oldVersionStr[1])))
                                    ||
                                    ((Integer.parseInt(nowVersionStr[0]) == Integer.parseInt(oldVersionStr[0]))
                                            && (Integer.parseInt(nowVersionStr[1]) == Integer.parseInt(oldVersionStr[1]))
                                            && (Integer.parseInt(nowVersionStr[2]) > Integer.parseInt(oldVersionStr[2])))){
                                // JSONArray.remove exists only from API 19, so on older devices
                                // expired records are kept.
                                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
                                    pendingRecords.remove(i);
                                    // Steps back because removal shifts the next record into slot
                                    // i; without it that record would be skipped.
                                    i-=1;
                                }
                            }

                        }
                    } catch (Throwable t) {
                        t.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Handles three independent groups of keys in one call; a failed String cast in a later group
     * aborts the rest, yet values already persisted by earlier groups stay saved.
     */
    public static void saveRecord(Map<String, Object> params) {
        try {
            if (params.containsKey(StringDecoder.decode(new byte[]{}, 70))) {
                appKey = (String) params.get(StringDecoder2.decode(new byte[]{}, 36));
                putIfNotEmpty(StringDecoder2.decode(new byte[]{}, 11), appKey);
            }

            // One key names which identity field the accompanying value belongs to; a name
            // matching none of the three is ignored.
            if (params.containsKey(StringDecoder.decode(new byte[]{}, 241))) {
                String key = (String) params.get(StringDecoder.decode(new byte[]{}, 31));
                String value = (String) params.get(StringDecoder.decode(new byte[]{}, 74));
                if (TextUtils.equals(StringDecoder2.decode(new byte[]{}, 231), key)) {
                    ReportCache.oaid = value;
                    putIfNotEmpty(StringDecoder.decode(new byte[]{}, 26), oaid);
                } else if (TextUtils.equals(StringDecoder.decode(new byte[]{}, 91), key)) {
                    ReportCache.deviceId = value;
                    putIfNotEmpty(StringDecoder.decode(new byte[]{}, 164), deviceId);
                } else if (TextUtils.equals(StringDecoder.decode(new byte[]{}, 54), key)) {
                    userId = value;
                    putIfNotEmpty(StringDecoder.decode(new byte[]{}, 248), userId);
                }
            }

            if (params.containsKey(StringDecoder.decode(new byte[]{}, 203))) {
                String sdkName = (String) params.get(StringDecoder.decode(new byte[]{}, 161));
                // Optional fields default to empty strings, so an update lacking them clears the
                // values previously stored on a matching record.
                String ruleId = "";
                String group = "";
                String group_id = "";
                if (params.containsKey(StringDecoder.decode(new byte[]{}, 24))) {
                    ruleId = (String) params.get(StringDecoder2.decode(new byte[]{}, 105));
                }
                if (params.containsKey(StringDecoder.decode(new byte[]{}, 164))) {
                    group = (String) params.get(StringDecoder.decode(new byte[]{}, 49));
                }
                if (params.containsKey(StringDecoder.decode(new byte[]{}, 152))) {
                    group_id = (String) params.get(StringDecoder.decode(new byte[]{}, 160));
                }
                // Stays true when no stored record matched, so a new one is appended
                boolean isHit = true;
                // Upsert by SDK name: the first record with an equal name is overwritten in place
                // and the loop stops, so duplicate names further along are left untouched.
                if (pendingRecords != null && pendingRecords.length() > 0) {
                    for (int i = 0; i < pendingRecords.length(); i++) {
                        JSONObject r = (JSONObject) pendingRecords.get(i);
                        if (r.has(StringDecoder.decode(new byte[]{}, 169))) {
                            if (TextUtils.equals(r.getString(StringDecoder2.decode(new byte[]{}, 48)), sdkName)) {
                                r.put(StringDecoder2.decode(new byte[]{}, 108), sdkName);
                                r.put(StringDecoder.decode(new byte[]{}, 95), ruleId);
                                r.put(StringDecoder2.decode(new byte[]{}, 98), group);
                                r.put(StringDecoder2.decode(new byte[]{}, 201), group_id);
                                isHit = false;
                                break;
                            }
                        }
                    }
                } else {
                    // A non-null but empty array is kept; the loop is skipped and the new record
                    // is appended to it.
                    if (pendingRecords == null) {
                        pendingRecords = new JSONArray();
                    }
                }
                if (isHit) {
                    JSONObject r = new JSONObject();
                    r.put(StringDecoder2.decode(new byte[]{}, 177), sdkName);
                    r.put(StringDecoder.decode(new byte[]{}, 135), ruleId);
                    r.put(StringDecoder.decode(new byte[]{}, 121), group);
                    r.put(StringDecoder.decode(new byte[]{}, 225), group_id);
                    pendingRecords.put(r);
                }
                // The whole array is re-serialized and stored after every record change, so
                // storage holds the same records as memory at that point.
                String sync = pendingRecords.toString();
                putIfNotEmpty(StringDecoder2.decode(new byte[]{}, 58), sync);
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * Brings persisted values back into the static fields; report sees values saved in an earlier
     * process only after this has run.
     */
    public void restore() {
        ReportCache.appKey = KvStore.getString(StringDecoder2.decode(new byte[]{}, 48), "");
        ReportCache.oaid = KvStore.getString(StringDecoder.decode(new byte[]{}, 114), "");
        ReportCache.deviceId = KvStore.getString(StringDecoder.decode(new byte[]{}, 38), "");
        ReportCache.userId = KvStore.getString(StringDecoder.decode(new byte[]{}, 147), "");
        String sync = KvStore.getString(StringDecoder2.decode(new byte[]{}, 109), "");
        // The array is replaced only when stored text exists and parses; on a parse error the
        // current in-memory array is kept.
        if (sync.length() > 0) {
            try {
                pendingRecords = new JSONArray(sync);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The two checks are independent: one event type updates the app key, and two others are
     * forwarded whole to saveRecord.
     */
    public void handleEvent(String event, Map<String, Object> params) {
        if (TextUtils.equals(StringDecoder.decode(new byte[]{}, 137), event) && params.containsKey(StringDecoder2.decode(new byte[]{}, 195))) {
            ReportCache.appKey = (String) params.get(StringDecoder2.decode(new byte[]{}, 51));
            putIfNotEmpty(StringDecoder2.decode(new byte[]{}, 126), appKey);
        }

        if (TextUtils.equals(StringDecoder.decode(new byte[]{}, 176), event) || TextUtils.equals(StringDecoder2.decode(new byte[]{}, 85), event)) {
            saveRecord(params);

        }
    }

    /**
     * Returns a new three-entry map with errorCode boxed as an Integer; nothing here stores it in
     * the record array.
     */
    public HashMap<String, Object> buildRecord(int errorCode, String errorCause, String sdkName) {
        HashMap<String, Object> dimension = new HashMap<>();
        dimension.put(StringDecoder2.decode(new byte[]{}, 240), errorCode);
        dimension.put(StringDecoder.decode(new byte[]{}, 196), errorCause);
        dimension.put(StringDecoder2.decode(new byte[]{}, 194), sdkName);
        return dimension;
    }

    public void report(int reportPoint) {
        Log2.debugLogged(StringDecoder2.decode(new byte[]{}, 168), StringDecoder.decode(new byte[]{}, 42));
        HashMap properties = new HashMap<>();
        // The report point is sent as a string; the identity values are added only when non-empty,
        // so unset ones are left out rather than sent blank.
        properties.put(StringDecoder.decode(new byte[]{}, 89), "" + reportPoint);
        if (!TextUtils.isEmpty(appKey)) {
            properties.put(StringDecoder2.decode(new byte[]{}, 82), appKey);
        }
        if (!TextUtils.isEmpty(oaid)) {
            properties.put(StringDecoder.decode(new byte[]{}, 182), oaid);
        }
        if (!TextUtils.isEmpty(deviceId)) {
            properties.put(StringDecoder2.decode(new byte[]{}, 95), deviceId);
        }
        if (!TextUtils.isEmpty(userId)) {
            properties.put(StringDecoder.decode(new byte[]{}, 59), userId);
        }

        if ((pendingRecords != null) && (pendingRecords.length() > 0)) {
            // Expiry can empty the array, hence the second length check; removals change only
            // memory, and storage keeps the old list until saveRecord writes it again.
            removeExpiredRecords();
            if(pendingRecords.length() > 0){
                properties.put(StringDecoder.decode(new byte[]{}, 107), pendingRecords.toString());
            }
        }

        HashMap extras = Config.getInstance().stateValues;
        if((extras!=null) && (extras.size()>0)){
            // Config state values are merged last, so any entry sharing a key with the values
            // above replaces it.
            properties.putAll(extras);
            Log2.debugLogged(StringDecoder.decode(new byte[]{}, 230), StringDecoder2.decode(new byte[]{}, 222) + extras.size());
        }


        EventTracker.getInstance().trackEvent(StringDecoder.decode(new byte[]{}, 159), properties);
    }

}
