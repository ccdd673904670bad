/*
 * Stores analytics events in one SQLite database, encrypting each payload as a blob, and hands
 * them back in batches capped by character count. The singleton comes from init or getInstance.
 * enqueueEvent posts an EventSaveTask through HandlerPoster, and saveEvent is the static way into
 * the private insertRecord. queryEvents reads rows in the query's sort order, decrypts and parses
 * each payload, and returns the row ids so that a later deleteEvents call can remove exactly those
 * rows. Inserts and deletes lock on dbHelper, and TrackConfig.setEnabled is set false after each
 * successful insert and set to "table empty" after each delete.
 */
package com.xiaomi.onetrack.cache;

import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteBlobTooBigException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.xiaomi.onetrack.core.AppContextHolder;
import com.xiaomi.onetrack.core.Event;
import com.xiaomi.onetrack.crypto.Base64Helper;
import com.xiaomi.onetrack.crypto.CipherUtil;
import com.xiaomi.onetrack.crypto.Digests;
import com.xiaomi.onetrack.storage2.TrackConfig;
import com.xiaomi.onetrack.util.AppInfo;
import com.xiaomi.onetrack.util.Logger;

import protect.runtime.base.strings.StringTable.StringDecoder;
import protect.runtime.base.strings.StringTable.StringDecoder2;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class EventStore {
    private static final String tableName = StringDecoder.decode(new byte[]{}, 221);
    private static final String columnName = StringDecoder.decode(new byte[]{}, 118);

    /**
     * Built once under the class lock in init; getInstance calls init lazily while this is still
     * null.
     */
    private static EventStore INSTANCE;
    private static final boolean DEBUG = false;

    private DatabaseHelper dbHelper;

    private static final int MAX_EVENTS = 300;
    /**
     * Limit on the encrypted payload length; insertRecord drops an event whose ciphertext is
     * 204,801 bytes but stores one of 204,800.
     */
    private static final int MAX_RECORD_BYTES = 200*1024;
    /**
     * Batch budget in decrypted characters for queryEvents; the row that reaches or passes it is
     * still included, and then reading stops.
     */
    private static final int MAX_TOTAL_CHARS = 300*1024;
    private static final int RETENTION_DAYS = 7;

    /**
     * One receiver object shared by every registration made in registerReceiver.
     */
    private static BroadcastReceiver eventReceiver = new IntentReceiver();
    /**
     * Opens the database named by the decoded string passed to super, at schema version 1, and
     * creates the schema from a single decoded statement.
     */
    public static class DatabaseHelper extends SQLiteOpenHelper {

        private static final int DATABASE_VERSION = 1;
        public static final String COLUMN_ID = null;
        public static final String COLUMN_TYPE = null;
        public static final String COLUMN_DATA = null;
        public static final String COLUMN_SIZE = null;
        public static final String COLUMN_STATUS = null;
        public static final String COLUMN_EXTRA = null;
        public static final String COLUMN_FLAG = null;
        public static final String COLUMN_TIMESTAMP = null;
        private static final String DATABASE_NAME = null;
        public static final String COLUMN_NAME = null;

        public DatabaseHelper(Context context) {
            super(context, StringDecoder2.decode(new byte[]{}, 53), null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // Runs only when the database file does not exist yet, so changes here do not reach
            // databases that already exist.
            String builder = StringDecoder.decode(new byte[]{}, 204);
            db.execSQL(builder);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }



    /**
     * Takes its context from AppContextHolder instead of a parameter, and posts the expired-record
     * cleaner as soon as the helper exists.
     */
    private EventStore() {

        Context context = AppContextHolder.getContext();
        dbHelper = new DatabaseHelper(context);
        scheduleTasks();
    }

    public static DatabaseHelper getDbHelper(EventStore eventStore) {
        return eventStore.dbHelper;
    }

    /**
     * Adds two decoded actions to the filter; init calls this on every invocation, including the
     * lazy one from getInstance.
     */
    private static void registerReceiver(Context context) {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(StringDecoder2.decode(new byte[]{}, 29));
        intentFilter.addAction(StringDecoder2.decode(new byte[]{}, 173));
        context.registerReceiver(eventReceiver, intentFilter);
    }

    /**
     * A null where clause deletes every row; failures are only printed, so the caller cannot tell
     * whether the wipe happened.
     */
    private void clearAll() {
        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            db.delete(StringDecoder2.decode(new byte[]{}, 215), null, null);
            Logger.debug(StringDecoder.decode(new byte[]{}, 228), StringDecoder2.decode(new byte[]{}, 252));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Counts rows with DatabaseUtils.queryNumEntries and takes no lock of its own; insertRecord
     * and deleteEvents call it while they already hold dbHelper.
     */
    public long getCount() {
        String EVENT_TABLE = StringDecoder.decode(new byte[]{}, 219);
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        return DatabaseUtils.queryNumEntries(db, EVENT_TABLE);
    }

    public static void saveEvent(EventStore store, Event event) {
        store.insertRecord(event);
    }



    public static EventStore getInstance() {
        if (INSTANCE == null) {
            init(AppContextHolder.getAppContext());
        }
        return INSTANCE;
    }

    /**
     * Holds the dbHelper lock for the whole insert, so it cannot interleave with deleteEvents. An
     * invalid event is logged with its category and dropped.
     */
    private void insertRecord(Event event) {
        synchronized (dbHelper) {
            if (!event.isValid()) {
                Logger.warn(StringDecoder.decode(new byte[]{}, 87), StringDecoder2.decode(new byte[]{}, 143) + event.getCategory());
                return;
            }

            SQLiteDatabase db = dbHelper.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put(StringDecoder2.decode(new byte[]{}, 117), event.getEventName());
            values.put(StringDecoder.decode(new byte[]{}, 80), event.getPluginId());
            values.put(StringDecoder.decode(new byte[]{}, 172), event.getCategory());
            values.put(StringDecoder.decode(new byte[]{}, 195), event.getPriority());
            // The stored timestamp is the moment of insertion, not a time taken from the event.
            values.put(StringDecoder.decode(new byte[]{}, 196), System.currentTimeMillis());
            // Encryption runs before the size check, so MAX_RECORD_BYTES limits ciphertext length,
            // not the JSON text.
            byte[] data = encrypt(event.getPayload().toString());
            if (data.length > MAX_RECORD_BYTES) {
                Logger.error(StringDecoder.decode(new byte[]{}, 216), StringDecoder2.decode(new byte[]{}, 193));
                return;
            }
            values.put(StringDecoder2.decode(new byte[]{}, 148), data);

            // insert returns -1 on failure, and then none of the follow-up steps run.
            long rowId = db.insert(StringDecoder.decode(new byte[]{}, 119), null, values);
            Logger.debug(StringDecoder2.decode(new byte[]{}, 210), StringDecoder2.decode(new byte[]{}, 145) + rowId);
            if (rowId != -1) {
                if (Logger.debugEnabled) {
                    Logger.debug(StringDecoder2.decode(new byte[]{}, 148), StringDecoder2.decode(new byte[]{}, 19) + getCount());
                }
                long millis = System.currentTimeMillis();
                // Only an event whose category equals one decoded value updates AppInfo's
                // last-event time.
                if (StringDecoder2.decode(new byte[]{}, 221).equals(event.getCategory())) {
                    AppInfo.setLastEventTime(millis);
                }
                // Runs after every stored row; deleteEvents later sets it again from the remaining
                // row count.
                TrackConfig.setEnabled(false);
            }
        }
    }

    /**
     * The null test is repeated inside the class lock so that two racing threads build only one
     * store; registerReceiver sits outside both checks and runs on each call.
     */
    public static void init(Context context) {
        if (INSTANCE == null) {
            synchronized (EventStore.class) {
                if (INSTANCE == null) {
                    INSTANCE = new EventStore();
                }
            }
        }
        registerReceiver(context);
    }

    /**
     * Synchronized on this, a different monitor from the dbHelper lock used by insertRecord; it
     * only posts the work and returns at once.
     */
    public synchronized void enqueueEvent(Event event) {
        HandlerPoster.post(new EventSaveTask(this, event));
    }

    public void scheduleTasks() {
        HandlerPoster.post(new ExpiredRecordCleaner(EventStore.this));
    }

    /**
     * Returns null when no row was collected, when the first row's priority is above maxPriority,
     * or on any exception; otherwise the batch carries the parsed payloads, their count and their
     * row ids.
     */
    public UploadBatch queryEvents(int maxPriority) {
        JSONObject json;
        String text;
        long rowId;
        JSONArray jsonArray = new JSONArray();
        Cursor cursor = null;
        ArrayList<Long> ids = new ArrayList<>();
        try {
            SQLiteDatabase db = this.dbHelper.getReadableDatabase();
            cursor = db.query(StringDecoder.decode(new byte[]{}, 64), null, null, null, null, null, StringDecoder2.decode(new byte[]{}, 222));
                int columnIndex = cursor.getColumnIndex(StringDecoder2.decode(new byte[]{}, 13));
                int columnIndex2 = cursor.getColumnIndex(StringDecoder2.decode(new byte[]{}, 53));
                cursor.getColumnIndex(StringDecoder2.decode(new byte[]{}, 214));
                cursor.getColumnIndex(StringDecoder2.decode(new byte[]{}, 231));
                int columnIndex3 = cursor.getColumnIndex(StringDecoder2.decode(new byte[]{}, 82));
                int columnIndex4 = cursor.getColumnIndex(StringDecoder.decode(new byte[]{}, 240));
                int columnIndex5 = cursor.getColumnIndex(StringDecoder.decode(new byte[]{}, 71));
                int count = 0;
                int totalLength = 0;
                boolean isFirst = true;
                while (cursor.moveToNext()) {
                    long id = cursor.getLong(columnIndex);
                    cursor.getLong(columnIndex5);
                    cursor.getString(columnIndex2);
                    byte[] blob = cursor.getBlob(columnIndex4);
                    String decrypted = null;
                    if (blob != null) {
                        decrypted = decrypt(blob);
                    }
                    // only the first row is checked against the priority limit
                    if (isFirst) {
                        int priority = cursor.getInt(columnIndex3);
                        // For example, with maxPriority 2 and a first row of priority 3, the
                        // method returns null at once, and the finally block still closes the
                        // cursor.
                        if (priority > maxPriority) {
                            Logger.debug(StringDecoder.decode(new byte[]{}, 234), StringDecoder.decode(new byte[]{}, 68) + maxPriority + StringDecoder2.decode(new byte[]{}, 72) + priority);
                            return null;
                        }
                        isFirst = false;
                    }
                        // A payload that is not valid JSON throws here, outside the inner try, and
                        // ends the whole query through the outer catch.
                        JSONObject parsed = new JSONObject(decrypted);
                        json = parsed;
                        text = decrypted;
                        rowId = id;
                try {
                        jsonArray.put(json);
                        ids.add(Long.valueOf(rowId));
                        count++;
                } catch (Exception e) {
                        Logger.error(StringDecoder.decode(new byte[]{}, 28), StringDecoder2.decode(new byte[]{}, 5), e);
                }
                // With three payloads of 120,000 characters each, the total is 240,000 after two
                // and 360,000 after three, so all three are kept and the loop stops.
                totalLength += text.length();
                if (totalLength >= MAX_TOTAL_CHARS) {
                    Logger.debug(StringDecoder.decode(new byte[]{}, 172), StringDecoder.decode(new byte[]{}, 72) + totalLength);
                    break;
                }
            }
            if (ids.size() > 0) {
                boolean hasMore = true;
                // After a break the cursor still points at the last row it read. true ^ x equals
                // !x, so hasMore is true only when that row's priority is above maxPriority; if
                // the loop ran off the end, hasMore stays true.
                if (!cursor.isAfterLast()) {
                    hasMore = true ^ (cursor.getInt(columnIndex3) <= maxPriority);
                } else {
                    Logger.debug(StringDecoder.decode(new byte[]{}, 242), StringDecoder.decode(new byte[]{}, 94));
                }
                return new UploadBatch(jsonArray, count, ids, hasMore);
            }
            return null;
        } catch (SQLiteBlobTooBigException e) {
            Logger.error(StringDecoder2.decode(new byte[]{}, 243), StringDecoder2.decode(new byte[]{}, 54), e);
            clearAll();
            return null;
        } catch (Exception e) {
            Logger.debug(StringDecoder2.decode(new byte[]{}, 75), "", e);
            return null;
        } finally {
            // Runs on every exit, including the early null return inside the loop.
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Holds the same dbHelper lock as insertRecord. The where clause is built from two decoded
     * prefixes, then the first id, then each further id after a decoded separator, then a decoded
     * closing piece.
     */
    public int deleteEvents(ArrayList<Long> ids) {
        synchronized (dbHelper) {
            if (ids != null && ids.size() != 0) {
                try {

                    SQLiteDatabase db = dbHelper.getWritableDatabase();
                    // Starting capacity assumes each id has as many digits as the first, plus one
                    // separator, plus 16; three ids starting at 1024 give (4+1)*3+16 = 31
                    // characters. The builder grows if a later id is longer.
                    StringBuilder builder = new StringBuilder((Long.toString(ids.get(0).longValue()).length() + 1) * ids.size() + 16);
                    builder.append(StringDecoder2.decode(new byte[]{}, 67));
                    builder.append(StringDecoder2.decode(new byte[]{}, 94));
                    builder.append(ids.get(0));
                    int size = ids.size();
                    for (int i = 1; i < size; i++) {
                        builder.append(StringDecoder2.decode(new byte[]{}, 154));
                        builder.append(ids.get(i));
                    }
                    builder.append(StringDecoder.decode(new byte[]{}, 69));
                    int delete = db.delete(StringDecoder2.decode(new byte[]{}, 117), builder.toString(), null);
                    Logger.debug(StringDecoder.decode(new byte[]{}, 228), StringDecoder.decode(new byte[]{}, 212) + delete);
                    long count = getInstance().getCount();
                    // Enabled only when no rows remain, the counterpart of insertRecord setting it
                    // false after each insert.
                    TrackConfig.setEnabled(count == 0);
                    Logger.debug(StringDecoder2.decode(new byte[]{}, 76), StringDecoder.decode(new byte[]{}, 43) + count);

                    return delete;
                } catch (Exception e) {
                    // Any failure is logged and falls through to return 0, the same result as a
                    // null or empty id list.
                    Logger.error(StringDecoder2.decode(new byte[]{}, 64), StringDecoder2.decode(new byte[]{}, 196) + e);
                }

            } else {
                return 0;
            }

        }
        return 0;
    }

    /**
     * The key from Base64Helper is hex-encoded by Digests.encodeHex with true as its second
     * argument, and the hex text's bytes serve as the CipherUtil key. decrypt derives the key the
     * same way, so the two methods must change together.
     */
    public static byte[] encrypt(String text) {
        String key = Base64Helper.getKey();
        String encodeHex = Digests.encodeHex(key.getBytes(), true);
        return CipherUtil.encrypt(text.getBytes(), encodeHex.getBytes());
    }

    /**
     * The plaintext is built with the platform default charset, which matches text.getBytes() in
     * encrypt; on Android that charset is UTF-8.
     */
    public static String decrypt(byte[] encryptedData) {
        String key = Base64Helper.getKey();
        String encodeHex = Digests.encodeHex(key.getBytes(), true);
        byte[] decryptedData = CipherUtil.decrypt(encryptedData, encodeHex.getBytes());
        return new String(decryptedData);
    }


}
