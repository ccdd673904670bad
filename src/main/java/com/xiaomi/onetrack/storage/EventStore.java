/*
 * Stores event records in a local SQLite table through a lazily created singleton that owns one
 * DatabaseHelper. Events come in through add, which posts an AddTask to HandlerPoster, and insert
 * writes a single row. queryEvents reads up to 100 rows that shouldRetry finds due, and
 * deleteByIds and markSent act on rows by id. A CleanupTask is posted when the store is built, and
 * cleanExpired removes matching rows. The helper object doubles as the lock, so the locked methods
 * run one at a time on a store, and most of them log failures and return -1, 0 or null instead of
 * throwing.
 */
package com.xiaomi.onetrack.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteBlobTooBigException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.xiaomi.onetrack.core.AppContextHolder;
import com.xiaomi.onetrack.core.Event;
import com.xiaomi.onetrack.storage.model.Record;
import com.xiaomi.onetrack.schedule.QueryResult;
import com.xiaomi.onetrack.cache.HandlerPoster;
import com.xiaomi.onetrack.storage2.TrackConfig;
import com.xiaomi.onetrack.util.Logger;

import guard.strings.runtime.decode.text.StringDecoder;
import guard.strings.runtime.decode.text.StringDecoder2;

import java.util.ArrayList;

public class EventStore {
    private static final String TAG = null;
    private static final String TABLE_NAME = null;
    private static EventStore instance;
    private static final int MAX_AGE_DAYS = 300;
    private static final int MAX_QUERY_COUNT = 100;
    private static final int MAX_RETRY_COUNT = 4;
    private static final int MAX_DB_SIZE = 200 * 1024;
    private static final int MAX_LEVEL = 7;
    /**
     * Holds the database and is also the monitor for insert, queryEvents, cleanExpired,
     * deleteByIds and markSent; clearAll and getEventCount take no lock of their own.
     */
    private final DatabaseHelper dbHelper;

    /**
     * Opens the database at version 1 with the default cursor factory; onUpgrade has an empty
     * body, so a version change runs no migration.
     */
    public static class DatabaseHelper extends SQLiteOpenHelper {
        private static final String DB_NAME = null;
        private static final int DB_VERSION = 1;
        public static final String COLUMN_ID = null;
        public static final String COLUMN_TYPE = null;
        public static final String COLUMN_NAME = null;
        public static final String COLUMN_TIME = null;
        public static final String COLUMN_DATA = null;
        public static final String COLUMN_PRIORITY = null;
        public static final String COLUMN_RETRY = null;
        public static final String COLUMN_CREATED = null;
        public static final String COLUMN_STATUS = null;

        public DatabaseHelper(Context context) {
            super(context, StringDecoder2.decode(new byte[]{}, 244), null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // Runs only when the database file is first created, as a single SQL statement.
            db.execSQL(StringDecoder2.decode(new byte[]{}, 30));
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }

    /**
     * Takes its context from AppContextHolder, not from a caller, and posts cleanup at once, so
     * expired rows are cleared soon after the first access.
     */
    private EventStore() {
        Context context = AppContextHolder.getContext();
        this.dbHelper = new DatabaseHelper(context);
        startCleanup();
    }

    /**
     * Static bridge to the private insert; returns the new row id, or -1 for an invalid record or
     * a failed write.
     */
    public static long insertRecord(EventStore store, Record record) {
        return store.insert(record);
    }

    public static DatabaseHelper getDbHelper(EventStore store) {
        return store.dbHelper;
    }

    /**
     * Builds the instance on first use; init does not read its context argument, because the
     * constructor fetches its own.
     */
    public static EventStore getInstance() {
        if (instance == null) {
            init(AppContextHolder.getContext());
        }
        return instance;
    }

    public static void init(Context context) {
        if (instance == null) {
            synchronized (EventStore.class) {
                // The second check inside the lock means two threads that both pass the outer
                // check still create only one store.
                if (instance == null) {
                    instance = new EventStore();
                }
            }
        }
    }

    /**
     * The write is handed to HandlerPoster inside an AddTask rather than done on the caller's
     * thread; a throwable from posting is logged at debug and dropped, so callers never see it.
     */
    public void add(Event event) {
        try {
            HandlerPoster.post(new AddTask(this, event));
        } catch (Throwable th) {
            Logger.debug(StringDecoder.decode(new byte[]{}, 98), StringDecoder.decode(new byte[]{}, 59) + th.getMessage());
        }
    }

    private long insert(Record record) {
        synchronized (this.dbHelper) {
            try {
                // Invalid records are rejected before the database is opened, with -1 as the
                // result.
                if (!record.isValid()) {
                    Logger.warn(StringDecoder2.decode(new byte[]{}, 193), StringDecoder.decode(new byte[]{}, 202) + record.getTag());
                    return -1L;
                }
                SQLiteDatabase db = this.dbHelper.getWritableDatabase();
                ContentValues values = new ContentValues();
                values.put(StringDecoder.decode(new byte[]{}, 186), record.getType());
                values.put(StringDecoder2.decode(new byte[]{}, 16), record.getData());
                values.put(StringDecoder.decode(new byte[]{}, 180), record.getTag());
                values.put(StringDecoder.decode(new byte[]{}, 11), Long.valueOf(record.getTime()));
                values.put(StringDecoder.decode(new byte[]{}, 160), record.getName());
                // SQLiteDatabase.insert returns the new row id, or -1 if the row could not be
                // written.
                long rowId = db.insert(StringDecoder2.decode(new byte[]{}, 211), null, values);
                Logger.debug(StringDecoder2.decode(new byte[]{}, 63), StringDecoder.decode(new byte[]{}, 154) + rowId);
                // The row count costs an extra query, so it is fetched only when debug logging is
                // on.
                if (Logger.debugEnabled) {
                    Logger.debug(StringDecoder.decode(new byte[]{}, 90), StringDecoder2.decode(new byte[]{}, 73) + getEventCount());
                }
                return rowId;
            } catch (Throwable th) {
                Logger.debug(StringDecoder.decode(new byte[]{}, 101), StringDecoder.decode(new byte[]{}, 121) + th.getMessage());
                return -1L;
            }
        }
    }

    /**
     * A null where clause deletes every row; this runs with no lock of its own, and its only
     * caller here, queryEvents, already holds the helper's monitor.
     */
    private void clearAll() {
        try {
            this.dbHelper.getWritableDatabase().delete(StringDecoder.decode(new byte[]{}, 1), null, null);
            Logger.debug(StringDecoder.decode(new byte[]{}, 148), StringDecoder.decode(new byte[]{}, 242));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public QueryResult queryEvents() {
        synchronized (this.dbHelper) {
            Cursor cursor = null;
            try {
                SQLiteDatabase db = this.dbHelper.getReadableDatabase();
                cursor = db.query(StringDecoder2.decode(new byte[]{}, 255), null, null, null, null, null, StringDecoder2.decode(new byte[]{}, 136));
                int typeIndex = cursor.getColumnIndex(StringDecoder2.decode(new byte[]{}, 213));
                cursor.getColumnIndex(StringDecoder.decode(new byte[]{}, 122));
                cursor.getColumnIndex(StringDecoder2.decode(new byte[]{}, 23));
                cursor.getColumnIndex(StringDecoder2.decode(new byte[]{}, 81));
                int createdIndex = cursor.getColumnIndex(StringDecoder2.decode(new byte[]{}, 204));
                int nameIndex = cursor.getColumnIndex(StringDecoder.decode(new byte[]{}, 82));
                int retryIndex = cursor.getColumnIndex(StringDecoder.decode(new byte[]{}, 70));
                ArrayList<Record> records = new ArrayList<>();
                long timeNow = System.currentTimeMillis();
                int count = 0;
                while (cursor.moveToNext()) {
                    int retryCount = cursor.getInt(retryIndex);
                    long createdAt = cursor.getLong(createdIndex);
                    // The created time is passed as the second argument of shouldRetry, so a row
                    // with no retries is taken whatever its age.
                    if (shouldRetry(timeNow, createdAt, retryCount)) {
                        int type = cursor.getInt(typeIndex);
                        String name = cursor.getString(nameIndex);
                        Record record = new Record();
                        record.setName(name);
                        record.setType(type);
                        // The record's time comes from the created column and its count from the
                        // retry column; its other fields are left unset.
                        record.setTime(createdAt);
                        record.setCount(retryCount);
                        records.add(record);
                        count++;
                        // Caps a batch at 100 records; with 250 due rows, the first 100 in cursor
                        // order are returned and the loop stops.
                        if (count >= 100) {
                            break;
                        }
                    }
                }
                // Only false when a batch was read and rows remain after it.
                boolean allQueried = true;
                if (records.size() > 0) {
                    Logger.debug(StringDecoder.decode(new byte[]{}, 31), StringDecoder2.decode(new byte[]{}, 245) + records.size());
                    // After a stop at the cap the cursor still sits on the hundredth row, so rows
                    // are reported as remaining; it is after last only when moveToNext ran off the
                    // end.
                    if (!cursor.isAfterLast()) {
                        allQueried = false;
                    } else {
                        Logger.debug(StringDecoder.decode(new byte[]{}, 251), StringDecoder.decode(new byte[]{}, 188));
                    }
                }
                // count always equals records.size(), and with no due rows the result is an empty
                // list with allQueried true.
                return new QueryResult(count, records, allQueried);
            } catch (SQLiteBlobTooBigException e) {
                // A row too large for the cursor window: the whole table is cleared.
                Logger.error(StringDecoder.decode(new byte[]{}, 85), StringDecoder2.decode(new byte[]{}, 122), e);
                // After clearing, null is returned, so the caller gets no batch this round.
                clearAll();
                return null;
            } catch (Exception e) {
                Logger.debug(StringDecoder.decode(new byte[]{}, 167), "", e);
                // Any other failure also yields null but leaves the table untouched.
                return null;
            } finally {
                // Runs on every path, including the early returns, so the cursor is always
                // released.
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
    }

    public void startCleanup() {
        HandlerPoster.post(new CleanupTask(this));
    }

    /**
     * Queries first and deletes only when at least one row matches the same clause, so an empty
     * match costs no delete.
     */
    public void cleanExpired() {
        synchronized (this.dbHelper) {
            Cursor cursor = null;
            try {
                SQLiteDatabase db = this.dbHelper.getWritableDatabase();
                String whereClause = StringDecoder2.decode(new byte[]{}, 60);
                // The single bound argument is the number 4, passed as text.
                String[] whereArgs = {Long.toString(4L)};
                cursor = db.query(StringDecoder2.decode(new byte[]{}, 252), new String[0], whereClause, whereArgs, null, null, StringDecoder.decode(new byte[]{}, 91));
                if (cursor.getCount() != 0) {
                    int deleteCount = db.delete(StringDecoder2.decode(new byte[]{}, 46), whereClause, whereArgs);
                    byte[] tagBytes = new byte[]{-77, -41, -102, -11, -101, -14, -122, -23, -101, -42, -73, -39, -72, -33, -70, -56};
                    Logger.debug(StringDecoder2.decode(tagBytes, 242), StringDecoder2.decode(new byte[]{}, 164) + deleteCount);
                }
                if (Logger.debugEnabled) {
                    Logger.debug(StringDecoder.decode(new byte[]{}, 30), StringDecoder.decode(new byte[]{}, 212) + getEventCount());
                }
            } catch (Exception e) {
                // Errors are logged at info level and swallowed, so a failed cleanup leaves the
                // rows in place.
                Logger.info(StringDecoder2.decode(new byte[]{}, 166), StringDecoder2.decode(new byte[]{}, 9) + e);
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
    }

    /**
     * DatabaseUtils.queryNumEntries counts every row in the table; this takes no lock and is
     * called for debug logging from inside locked methods.
     */
    public long getEventCount() {
        SQLiteDatabase db = this.dbHelper.getReadableDatabase();
        return DatabaseUtils.queryNumEntries(db, StringDecoder2.decode(new byte[]{}, 241));
    }

    /**
     * Removes all given ids with one delete and returns how many rows went, or 0 for a null or
     * empty list or on any exception.
     */
    public int deleteByIds(ArrayList<Integer> ids) {
        synchronized (this.dbHelper) {
            if (ids == null || ids.size() == 0) {
                return 0;
            }
            try {
                SQLiteDatabase db = this.dbHelper.getWritableDatabase();
                // Sizes the builder from the digit count of the first id plus one, times the list
                // size, plus 16; for ids 12, 345 and 7 that is (2+1)*3+16 = 25 characters, and the
                // builder grows if longer ids need more.
                StringBuilder sb = new StringBuilder((Long.toString(ids.get(0).intValue()).length() + 1) * ids.size() + 16);
                sb.append(StringDecoder2.decode(new byte[]{}, 26)).append(StringDecoder2.decode(new byte[]{}, 245)).append(ids.get(0));
                int nIds = ids.size();
                // Starts at index 1 because the first id is already appended, so the separator
                // goes only between ids.
                for (int i = 1; i < nIds; i++) {
                    sb.append(StringDecoder2.decode(new byte[]{}, 53)).append(ids.get(i));
                }
                sb.append(StringDecoder.decode(new byte[]{}, 101));
                // The ids are written into the SQL text with no bound arguments; since they are
                // Integers, only digits and a minus sign can appear.
                int deleteCount = db.delete(StringDecoder2.decode(new byte[]{}, 71), sb.toString(), null);
                byte[] tagBytes = new byte[]{75, 47, 98, 13, 99, 10, 126, 17, 99, 46, 79, 33, 64, 39, 66, 48};
                Logger.debug(StringDecoder2.decode(tagBytes, 10), StringDecoder.decode(new byte[]{}, 91) + deleteCount);
                if (Logger.debugEnabled) {
                    byte[] messageBytes = new byte[]{68, 109, 103, 99, 101, 81, 115, 114, 84, 121, 112, 71, 73, 49, 99, 121, 69, 110, 77, 88, 78, 49, 111, 49, 87, 122, 74, 71, 75, 86, 116, 55, 67, 87, 119, 80, 89, 66, 74, 50, 86, 105, 82, 66, 76, 69, 48, 107, 83, 106, 107, 69, 10};
                    Logger.debug(StringDecoder.decode(new byte[]{}, 101), StringDecoder.decode(messageBytes, 111) + getEventCount());
                }
                return deleteCount;
            } catch (Exception e) {
                Logger.error(StringDecoder2.decode(new byte[]{}, 113), StringDecoder2.decode(new byte[]{}, 235) + e);
                return 0;
            }
        }
    }

    // No retries yet: always due; four or more: never; otherwise due once the delay for the retry has passed.
    public boolean shouldRetry(long now, long priority, int retryCount) {
        if (retryCount <= 0) {
            return true;
        }
        if (retryCount >= 4) {
            return false;
        }
        // Delay index is one less than the count: with retryCount 2 and getDelay(1) returning
        // 5000, now 10000 and a time of 4000 give 6000, which is due; Math.abs makes a time later
        // than now count by its distance as well.
        int retry = TrackConfig.getDelay(retryCount - 1);
        return Math.abs(now - priority) >= ((long) retry);
    }

    public void markSent(ArrayList<Integer> ids) {
        synchronized (this.dbHelper) {
            try {
                if (ids != null) {
                    if (ids.size() > 0) {
                        StringDecoder.decode(new byte[]{}, 205);
                        SQLiteDatabase db = null;
                        try {
                            try {
                                db = this.dbHelper.getWritableDatabase();
                                // All updates share one transaction, so each id is marked or none
                                // are.
                                db.beginTransaction();
                                for (Integer id : ids) {
                                    int i = id.intValue();
                                    // One SQL statement per id, built by String.format from four
                                    // strings and the id.
                                    db.execSQL(String.format(StringDecoder.decode(new byte[]{}, 76), StringDecoder.decode(new byte[]{}, 226), StringDecoder2.decode(new byte[]{}, 21), StringDecoder.decode(new byte[]{}, 212), StringDecoder2.decode(new byte[]{}, 57), Integer.valueOf(i)));
                                }
                                // Only reached when every statement succeeded; endTransaction then
                                // commits, and the database is closed afterwards.
                                db.setTransactionSuccessful();
                                if (db != null) {
                                    try {
                                        db.endTransaction();
                                        db.close();
                                    } catch (Exception e) {
                                        Logger.error(StringDecoder.decode(new byte[]{}, 184), StringDecoder.decode(new byte[]{}, 53) + e.getMessage());
                                    }
                                }
                            } catch (Exception e2) {
                                Logger.error(StringDecoder.decode(new byte[]{}, 141), StringDecoder2.decode(new byte[]{}, 170) + e2.getMessage());
                                if (db != null) {
                                    try {
                                        // An exception in the loop skips setTransactionSuccessful,
                                        // so endTransaction rolls back every update made so far.
                                        db.endTransaction();
                                        db.close();
                                    } catch (Exception e3) {
                                        Logger.error(StringDecoder.decode(new byte[]{}, 7), StringDecoder2.decode(new byte[]{}, 98) + e3.getMessage());
                                    }
                                }
                            }
                        } catch (Throwable th) {
                            if (db != null) {
                                try {
                                    db.endTransaction();
                                    db.close();
                                } catch (Exception e4) {
                                    Logger.error(StringDecoder2.decode(new byte[]{}, 101), StringDecoder2.decode(new byte[]{}, 58) + e4.getMessage());
                                }
                            }
                            // Errors and other throwables are rethrown after cleanup and land in
                            // the outer catch, which logs them at debug.
                            throw th;
                        }
                    }
                }
            } catch (Throwable e5) {
                Logger.debug(StringDecoder2.decode(new byte[]{}, 38), StringDecoder.decode(new byte[]{}, 92) + e5.getMessage());
            }
        }
    }
}
