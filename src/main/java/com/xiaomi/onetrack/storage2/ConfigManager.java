/*
 * Keeps per-key configuration records from a SQLite table cached in memory and answers typed
 * lookups from them. Reads go through getConfig or findEntry, which call loadConfig when a key is
 * absent or flagged in the stale map. loadConfig posts a query task through HandlerPoster and
 * waits up to five seconds for its result. Writes go the other way: saveAsync posts a batch task,
 * and saveToDatabase upserts each record in one transaction and flags its key stale so the next
 * read reloads it. Typed getters fall back to the caller's default when an entry is missing or a
 * lookup throws.
 */
package com.xiaomi.onetrack.storage2;

import android.content.ContentValues;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import com.xiaomi.onetrack.cache.HandlerPoster;
import com.xiaomi.onetrack.core.AppContextHolder;
import com.xiaomi.onetrack.util.Logger;

import protector.runtime.strings.codec.decoder.StringDecoder;
import protector.runtime.strings.codec.decoder.StringUnscrambler;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 配置管理器
 */
public class ConfigManager {
    private static final String TAG = null;
    private static final int DEFAULT_RATE = 100;
    private DatabaseHelper dbHelper;
    /**
     * Records cached by key. A key enters only through loadConfig, and only with a non-null
     * record, because ConcurrentHashMap rejects null values.
     */
    private ConcurrentHashMap<String, CacheRecord> configs = new ConcurrentHashMap();
    /**
     * Per-key flag. True means the database row was rewritten after it was cached, so readers
     * should reload it. loadConfig resets it to false after a successful load.
     */
    private ConcurrentHashMap<String, Boolean> stale = new ConcurrentHashMap();

    /**
     * Builds the database helper from the context AppContextHolder holds when the singleton is
     * first created, so that context should be set before the first getInstance call.
     */
    private ConfigManager() {
        this.dbHelper = new DatabaseHelper(AppContextHolder.getContext());
    }

    public static ConfigManager getInstance() {
        return ConfigManager.SingletonHolder.getInstance();
    }

    /**
     * Returns at once without waiting. The stale flags are set only when the posted task reaches
     * saveToDatabase, so a read made before then can still return the old cached record.
     */
    public void saveAsync(ArrayList<CacheRecord> records) {
        HandlerPoster.post(new BatchWriteTask(this, records));
    }

    /**
     * Blocks with no timeout until the posted delete task has run. If the wait throws, the trace
     * is printed and the cached record is dropped anyway.
     */
    public void removeKey(String key) {
        FutureTask task = new FutureTask(new DeleteRowTask(this, key), (Object)null);
        HandlerPoster.post(task);

        try {
            task.get();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Only the cached record is removed. Any stale flag for the key stays, which does not
        // matter because an absent record already forces a reload.
        this.configs.remove(key);

    }

    /**
     * All five typed getters share one pattern: find the named entry, then read one field with a
     * strict JSONObject getter. A missing entry, a missing field or a value of the wrong type all
     * end in defaultValue.
     */
    public boolean getBoolean(String key, String name, String field, boolean defaultValue) {
        try {
            JSONObject entry = this.findEntry(key, name);
            if (entry == null) {
                Logger.debug(StringDecoder.decode(new byte[]{}, 125), StringDecoder.decode(new byte[]{}, 228));
                return defaultValue;
            }

            return entry.getBoolean(field);
        } catch (Exception e) {
            Logger.error(StringUnscrambler.decode(new byte[]{}, 1), StringDecoder.decode(new byte[]{}, 155) + e.toString());
            return defaultValue;
        }
    }

    public String getValue(String key) {
        CacheRecord record = this.getConfig(key);
        return record != null ? record.data : "";
    }

    /**
     * An absent record or a record without extras gives "", not null, so callers can't tell a
     * missing key from an empty value.
     */
    public String getJsonString(String key) {
        CacheRecord record = this.getConfig(key);
        return record != null && record.extras != null ? record.extras.optString(StringDecoder.decode(new byte[]{}, 195)) : "";
    }

    /**
     * Yields 0 both when the key is missing and when the field is absent, because optInt defaults
     * to 0.
     */
    public int getIntValue(String key) {
        CacheRecord record = this.getConfig(key);
        return record != null && record.extras != null ? record.extras.optInt(StringUnscrambler.decode(new byte[]{}, 137)) : 0;
    }

    public String getString(String key, String name, String field, String defaultValue) {
        try {
            JSONObject entry = this.findEntry(key, name);
            if (entry == null) {
                Logger.debug(StringDecoder.decode(new byte[]{}, 32), StringDecoder.decode(new byte[]{}, 145));
                return defaultValue;
            }

            return entry.getString(field);
        } catch (Exception e) {
            Logger.error(StringDecoder.decode(new byte[]{}, 157), StringUnscrambler.decode(new byte[]{}, 208) + e.toString());
            return defaultValue;
        }
    }

    public int getInt(String key, String name, String field, int defaultValue) {
        try {
            JSONObject entry = this.findEntry(key, name);
            if (entry == null) {
                Logger.debug(StringUnscrambler.decode(new byte[]{}, 231), StringDecoder.decode(new byte[]{}, 98));
                return defaultValue;
            }

            return entry.getInt(field);
        } catch (Exception e) {
            Logger.error(StringUnscrambler.decode(new byte[]{}, 231), StringDecoder.decode(new byte[]{}, 39) + e.toString());
            return defaultValue;
        }
    }

    public long getLong(String key, String name, String field, long defaultValue) {
        try {
            JSONObject entry = this.findEntry(key, name);
            if (entry == null) {
                Logger.debug(StringDecoder.decode(new byte[]{}, 228), StringDecoder.decode(new byte[]{}, 133));
                return defaultValue;
            }

            return entry.getLong(field);
        } catch (Exception e) {
            Logger.error(StringDecoder.decode(new byte[]{}, 209), StringUnscrambler.decode(new byte[]{}, 152) + e.toString());
            return defaultValue;
        }
    }

    public double getDouble(String key, String name, String field, double defaultValue) {
        try {
            JSONObject entry = this.findEntry(key, name);
            if (entry == null) {
                Logger.debug(StringDecoder.decode(new byte[]{}, 136), StringUnscrambler.decode(new byte[]{}, 186));
                return defaultValue;
            }

            return entry.getDouble(field);
        } catch (Exception e) {
            Logger.error(StringUnscrambler.decode(new byte[]{}, 53), StringDecoder.decode(new byte[]{}, 236) + e.toString());
            return defaultValue;
        }
    }

    /**
     * The has() check means an absent field gives false. A present field goes through optBoolean,
     * which also gives false for a value it can't read as a boolean.
     */
    public boolean getFlag(String key, String field) {
        try {
            CacheRecord record = this.getConfig(key);
            if (record != null && record.extras != null && record.extras.has(field)) {
                return record.extras.optBoolean(field);
            }
        } catch (Exception e) {
            Logger.error(StringDecoder.decode(new byte[]{}, 135), StringUnscrambler.decode(new byte[]{}, 71) + e.toString());
        }

        return false;
    }

    /**
     * Empty or null keys return null without touching the cache. Otherwise the returned record may
     * be the old cached one if the reload times out or fails, since loadConfig leaves the map
     * untouched in those cases.
     */
    public CacheRecord getConfig(String key) {
        Logger.debug(StringDecoder.decode(new byte[]{}, 200), StringDecoder.decode(new byte[]{}, 35) + key);
        if (TextUtils.isEmpty(key)) {
            return null;
        } else {
            Logger.debug(StringUnscrambler.decode(new byte[]{}, 84), StringDecoder.decode(new byte[]{}, 248) + this.stale + StringDecoder.decode(new byte[]{}, 80) + String.valueOf(this.configs.get(key)));

            try {
                // Reloads when nothing is cached or the key is flagged stale. A key that is
                // present but false in the stale map is served from memory.
                if (this.configs.get(key) == null || this.stale.containsKey(key) && (Boolean)this.stale.get(key)) {
                    this.loadConfig(key);
                }
            } catch (Exception e) {
                Logger.error(StringDecoder.decode(new byte[]{}, 118), StringUnscrambler.decode(new byte[]{}, 76) + e.getMessage());
            }

            return (CacheRecord)this.configs.get(key);
        }
    }

    /**
     * The query task runs wherever HandlerPoster runs it, and this thread waits on the FutureTask.
     */
    public void loadConfig(String key) {
        FutureTask task = new FutureTask(new RecordQueryTask(this, key));
        HandlerPoster.post(task);

        try {
            // A timeout, an interruption or a failure inside the task lands in the catch below.
            // The cache and stale flag are then left exactly as they were.
            CacheRecord record = (CacheRecord)task.get(5L, TimeUnit.SECONDS);
            // A null result, for example when no row matches, caches nothing. The next read will
            // query again.
            if (record != null) {
                this.configs.put(key, record);
                this.stale.put(key, false);
                if (Logger.enabled) {
                    Logger.debug(StringUnscrambler.decode(new byte[]{}, 216), StringUnscrambler.decode(new byte[]{}, 234) + key + StringUnscrambler.decode(new byte[]{}, 89) + record.toString());
                }
            }
        } catch (Exception e) {
            Logger.error(StringDecoder.decode(new byte[]{}, 35), StringUnscrambler.decode(new byte[]{}, 123) + e.toString());
        }

    }

    /**
     * Reads a percentage with a default of 100. Any value outside 0..100 becomes 100: 150 gives
     * 100, -5 gives 100, and 0 stays 0.
     */
    private static int clampSampleRate(JSONObject config) {
        int rate = 100;

        try {
            rate = config.optInt(StringUnscrambler.decode(new byte[]{}, 180), 100);
            if (rate < 0 || rate > 100) {
                rate = 100;
            }
        } catch (Exception e) {
            Logger.debug(StringDecoder.decode(new byte[]{}, 41), StringDecoder.decode(new byte[]{}, 226) + e.getMessage());
        }

        return rate;
    }

    /**
     * Public wrapper over the private clamp, so other classes get the same 0..100 rule.
     */
    public static int parseSampleRate(JSONObject config) {
        return clampSampleRate(config);
    }

    /**
     * Returns a percentage for the named entry. Empty keys and any unrecoverable case give 100.
     */
    public long getSampleRate(String key, String name) {
        if (TextUtils.isEmpty(key)) {
            return 100L;
        } else {
            try {
                // Unlike getConfig, only a missing record triggers a load here. A record flagged
                // stale is not reloaded by this check, though getInt below goes through findEntry,
                // which does reload it.
                if (this.configs.get(key) == null) {
                    this.loadConfig(key);
                }

                if (this.configs.get(key) != null) {
                    // Uses -1 as a marker. getInt returns it when the entry or the field is
                    // missing, or when the value is not an int.
                    int rate = this.getInt(key, name, StringDecoder.decode(new byte[]{}, 52), -1);
                    // Example: the entry lacks the field, so getInt yields -1 and the record's
                    // priority is returned instead. An entry holding 30 returns 30. A stored -1
                    // also falls through to priority.
                    if (rate == -1) {
                        CacheRecord record = (CacheRecord)this.configs.get(key);
                        if (record != null) {
                            Logger.debug(StringDecoder.decode(new byte[]{}, 30), StringDecoder.decode(new byte[]{}, 44) + record.priority);
                            return (long)record.priority;
                        }
                    }
                    Logger.debug(StringUnscrambler.decode(new byte[]{}, 131), StringUnscrambler.decode(new byte[]{}, 147) + rate);
                    return (long)rate;
                }
            } catch (Exception e) {
                Logger.error(StringDecoder.decode(new byte[]{}, 92), StringDecoder.decode(new byte[]{}, 31) + e.toString());
            }

            Logger.debug(StringDecoder.decode(new byte[]{}, 225), StringDecoder.decode(new byte[]{}, 190));
            return 100L;
        }
    }

    /**
     * Upserts every record in one transaction. If any record throws, endTransaction runs without
     * setTransactionSuccessful and the whole batch is rolled back.
     */
    private void saveToDatabase(ArrayList<CacheRecord> records) {
        SQLiteDatabase db = null;
        // These two flags only pick which message is logged if endTransaction itself fails: after
        // a commit, after an earlier logged failure, or neither.
        boolean committed = false;
        boolean failureLogged = false;

        try {
            db = this.dbHelper.getWritableDatabase();
            db.beginTransaction();
            String selection = StringUnscrambler.decode(new byte[]{}, 250);
            Iterator iterator = records.iterator();

            while(iterator.hasNext()) {
                CacheRecord record = (CacheRecord)iterator.next();
                ContentValues values = new ContentValues();
                values.put(StringDecoder.decode(new byte[]{}, 22), record.key);
                values.put(StringDecoder.decode(new byte[]{}, 14), record.timestamp);
                // extras and data are written only when non-null. On an update the existing column
                // values are then kept rather than cleared.
                if (record.extras != null) {
                    values.put(StringDecoder.decode(new byte[]{}, 144), record.extras.toString());
                }

                if (record.data != null) {
                    values.put(StringUnscrambler.decode(new byte[]{}, 201), record.data);
                }

                // Counts rows with this key to choose between update and insert. A key already
                // present is updated in place, so a duplicate key in the batch is written twice
                // and the later record wins.
                long count = DatabaseUtils.queryNumEntries(db, StringDecoder.decode(new byte[]{}, 110), selection, new String[]{record.key});
                if (count > 0L) {
                    int updated = db.update(StringDecoder.decode(new byte[]{}, 141), values, selection, new String[]{record.key});
                    Logger.debug(StringDecoder.decode(new byte[]{}, 76), StringDecoder.decode(new byte[]{}, 225) + updated);
                } else {
                    long rowId = db.insert(StringDecoder.decode(new byte[]{}, 171), (String)null, values);
                    Logger.debug(StringDecoder.decode(new byte[]{}, 72), StringUnscrambler.decode(new byte[]{}, 130) + rowId);
                }

                // the cached copy is outdated now and gets reloaded on the next read
                this.stale.put(record.key, true);
            }

            // Keys flagged before a failure stay flagged even though the batch rolls back. That
            // only forces a reload, which reads whatever the database then holds.
            db.setTransactionSuccessful();
            committed = true;
        } catch (Exception e) {
            Logger.error(StringUnscrambler.decode(new byte[]{}, 215), StringUnscrambler.decode(new byte[]{}, 176), e);
            failureLogged = true;
        } finally {
            // db stays null if getWritableDatabase threw, and then there is no transaction to end.
            if (db != null) {
                try {
                    db.endTransaction();
                } catch (Exception e) {
                    if (committed) {
                        Logger.error(StringDecoder.decode(new byte[]{}, 128), StringDecoder.decode(new byte[]{}, 89) + e);
                    } else if (failureLogged) {
                        Logger.error(StringUnscrambler.decode(new byte[]{}, 242), StringDecoder.decode(new byte[]{}, 173) + e);
                    } else {
                        Logger.error(StringDecoder.decode(new byte[]{}, 29), StringUnscrambler.decode(new byte[]{}, 59) + e);
                    }
                }
            }

        }

    }

    /**
     * Static accessor that lets other classes reach the private helper, given a manager instance.
     */
    public static DatabaseHelper accessDbHelper(ConfigManager manager) {
        return manager.dbHelper;
    }

    /**
     * Static entry point that runs the private batch write for the given manager on the caller's
     * thread.
     */
    public static void accessSaveToDatabase(ConfigManager manager, ArrayList records) {
        manager.saveToDatabase(records);
    }

    /**
     * Returns the first object in the record's extras array whose name field equals name, or null.
     * An empty key or name, a missing record, missing extras or a missing array all give null, and
     * so does any exception.
     */
    private JSONObject findEntry(String key, String name) {
        if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(name)) {
            try {
                if (this.configs.get(key) == null || this.stale.containsKey(key) && (Boolean)this.stale.get(key)) {
                    this.loadConfig(key);
                }

                CacheRecord record = (CacheRecord)this.configs.get(key);
                if (record != null && record.extras != null) {
                    JSONArray entries = record.extras.optJSONArray(StringUnscrambler.decode(new byte[]{}, 182));
                    if (entries == null) {
                        return null;
                    } else {
                        // Scans in array order, so with duplicate names the earliest entry is
                        // returned. An element that is not a JSON object throws, and the catch
                        // below turns that into null.
                        for(int index = 0; index < entries.length(); ++index) {
                            JSONObject entry = entries.getJSONObject(index);
                            if (TextUtils.equals(name, entry.optString(StringDecoder.decode(new byte[]{}, 117)))) {
                                if (Logger.enabled) {
                                    Logger.debug(StringDecoder.decode(new byte[]{}, 24), StringDecoder.decode(new byte[]{}, 38) + (entry != null ? entry.toString() : ""));
                                }

                                return entry;
                            }
                        }

                        return null;
                    }
                } else {
                    return null;
                }
            } catch (Exception e) {
                Log.e(StringDecoder.decode(new byte[]{}, 138), StringDecoder.decode(new byte[]{}, 162) + e.toString());
                return null;
            }
        } else {
            return null;
        }
    }

    /**
     * Holder-class singleton: INSTANCE is built when this class is first initialized, and the JVM
     * runs that initialization once even if several threads ask at the same time.
     */
    public static class SingletonHolder {
        private static final ConfigManager INSTANCE = new ConfigManager();

        public static ConfigManager getInstance() {
            return INSTANCE;
        }

        private SingletonHolder() {
        }
    }
}
