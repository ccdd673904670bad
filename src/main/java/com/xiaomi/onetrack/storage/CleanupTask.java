/*
 * Deletes stored events older than midnight seven days ago and is meant to run as a Runnable on a
 * worker thread. It locks the object returned by EventStore.getDbHelper, builds the cutoff with
 * Calendar, and queries the table with that cutoff. It deletes those rows only when the query
 * finds any, then logs the result. Exceptions are logged, and the cursor is always closed.
 */
package com.xiaomi.onetrack.storage;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.xiaomi.onetrack.util.Logger;

import lib.strings.codec.runtime.decoder.StringDecoder;
import lib.strings.codec.runtime.decoder.StringDecoder2;

import java.util.Calendar;

/**
 * Description: 清理过期事件
 */
public class CleanupTask implements Runnable {
    public final EventStore dbHelper;

    public CleanupTask(EventStore h) {
        this.dbHelper = h;
    }

    @Override
    public void run() {
        // Holding this lock keeps the query and the delete together, so other code that
        // synchronizes on the same helper object cannot run between them.
        synchronized (EventStore.getDbHelper(dbHelper)) {
            Cursor cursor = null;
            try {
                SQLiteDatabase database = EventStore.getDbHelper(dbHelper).getWritableDatabase();

                // 七天前的零点
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(System.currentTimeMillis());
                // Calendar is lenient by default, so subtracting past day 1 rolls into the
                // previous year: day 3 becomes day -4, which is normalized to late December.
                calendar.set(Calendar.DAY_OF_YEAR, calendar.get(Calendar.DAY_OF_YEAR) - 7);
                calendar.set(Calendar.HOUR_OF_DAY, 0);
                calendar.set(Calendar.MINUTE, 0);
                calendar.set(Calendar.SECOND, 0);
                long triggerAtMillis = calendar.getTimeInMillis();
                String whereClause = StringDecoder.decode(new byte[]{}, 111);
                String whereArgs[] = {Long.toString(triggerAtMillis)};
                String columns[] = {};
                cursor = database.query(StringDecoder2.decode(new byte[]{}, 60), columns, whereClause, whereArgs, null, null, StringDecoder2.decode(new byte[]{}, 247));
                // The delete reuses the same whereClause and whereArgs, so it removes exactly the
                // rows matching the cutoff the query counted.
                if (cursor.getCount() != 0) {
                    int deleteCount = database.delete(StringDecoder.decode(new byte[]{}, 47), whereClause, whereArgs);
                    Logger.debug(StringDecoder.decode(new byte[]{68, 87, 107, 107, 83, 121, 86, 77, 79, 70, 99, 108, 97, 65, 108, 110, 66, 109, 69, 69, 100, 103, 61, 61, 10}, 76), StringDecoder2.decode(new byte[]{}, 47) + deleteCount);
                }
                if (Logger.debugEnabled) {
                    Logger.debug(StringDecoder.decode(new byte[]{}, 29), StringDecoder.decode(new byte[]{}, 123) + dbHelper.getEventCount());
                }
            } catch (Exception e) {
                Logger.error(StringDecoder.decode(new byte[]{}, 150), StringDecoder.decode(new byte[]{}, 217) + e);
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
    }
}
