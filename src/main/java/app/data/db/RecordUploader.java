/*
 * Stores event records as JSON text in a SQLite table and sends the oldest, up to 100 at a time,
 * as one JSON array compressed by Config and posted to uploadUrl. Rows are deleted only after a
 * 200 reply. initDb must run before insertRecord or countRecords, and upload does nothing until
 * both the helper and uploadUrl are set. The single shared instance guards its state with its own
 * lock, and the uploading flag stops a second upload from starting while one is in flight.
 */
package app.data.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import app.assets.zip.Log2;
import app.net.Config;
import app.request.HttpClientManager;
import app.request.HttpResponse;

/**
 * The event records of EventTracker: kept in a database and sent in gzipped batches to uploadUrl; a batch the server
 * accepts is deleted. No code hands over an upload address, so uploadUrl stays empty (and nothing is sent) unless set.
 */
public class RecordUploader {
    private static final String TAG = "RecordUploader";
    private static final String DB_NAME = "event_records.db";
    private static final String TABLE = "records";
    /**
     * The number of rows taken per upload call; later rows wait for the next call.
     */
    private static final int BATCH_SIZE = 100;
    private static RecordUploader instance;
    private SQLiteOpenHelper helper;
    /**
     * True from the reading of a batch until its POST finishes, and changed only under this
     * instance's lock, so overlapping calls do not send the same rows twice.
     */
    private boolean uploading;
    /**
     * Read once at the start of upload; a null or empty value makes upload return without touching
     * the database.
     */
    public String uploadUrl;

    public static synchronized RecordUploader getInstance() {
        if (instance == null) {
            instance = new RecordUploader();
        }
        return instance;
    }

    /**
     * Builds the helper only once; later calls keep the first one, even with another Context. The
     * application context is used so the helper holds no Activity.
     */
    public synchronized void initDb(Context context) {
        if (helper != null) {
            return;
        }
        helper = new SQLiteOpenHelper(context.getApplicationContext(), DB_NAME, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // _id grows with each insert, so ordering by it in upload sends records in the
                // order they were inserted.
                db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, type TEXT, data TEXT)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    public synchronized void insertRecord(String type, String data) {
        ContentValues values = new ContentValues();
        values.put("type", type);
        values.put("data", data);
        // data is stored as given, but upload parses each value as a JSONObject, so it must be the
        // text of a JSON object.
        helper.getWritableDatabase().insert(TABLE, null, values);
    }

    public synchronized int countRecords() {
        return (int) DatabaseUtils.queryNumEntries(helper.getReadableDatabase(), TABLE);
    }

    /**
     * Reads the oldest batch under the lock and sends it outside the lock, so inserts can continue
     * during the network call. On any reply other than 200, or on an error, the rows stay for the
     * next call.
     */
    public void upload() {
        String url = uploadUrl;
        List<Long> ids = new ArrayList<>();
        JSONArray batch = new JSONArray();
        synchronized (this) {
            if (helper == null || uploading || TextUtils.isEmpty(url)) {
                return;
            }
            try (Cursor cursor = helper.getReadableDatabase().query(TABLE, new String[]{"_id", "data"},
                    null, null, null, null, "_id", String.valueOf(BATCH_SIZE))) {
                while (cursor.moveToNext()) {
                    ids.add(cursor.getLong(0));
                    // If any data value in the batch fails to parse, the catch below ends the call
                    // with nothing sent.
                    batch.put(new JSONObject(cursor.getString(1)));
                }
            } catch (Exception e) {
                Log2.debugLogged(TAG, "read records: " + e);
                return;
            }
            if (ids.isEmpty()) {
                return;
            }
            // Set before the lock is released so that a concurrent upload sees it and returns.
            uploading = true;
        }
        try {
            HttpResponse response = HttpClientManager.getInstance().postBytes(url,
                    Config.getInstance().compress(batch.toString()));
            if (response != null && response.getCode() == 200) {
                // Only the ids read for this batch are deleted, so records inserted during the
                // POST stay.
                delete(ids);
            }
        } catch (Exception e) {
            Log2.debugLogged(TAG, "upload: " + e);
        } finally {
            // The finally block clears the flag even when the POST throws; without it, no later
            // upload could start.
            synchronized (this) {
                uploading = false;
            }
        }
    }

    /**
     * Deletes the rows one at a time by _id, under the same lock as inserts.
     */
    private synchronized void delete(List<Long> ids) {
        SQLiteDatabase db = helper.getWritableDatabase();
        for (Long id : ids) {
            db.delete(TABLE, "_id = ?", new String[]{String.valueOf(id)});
        }
    }
}
