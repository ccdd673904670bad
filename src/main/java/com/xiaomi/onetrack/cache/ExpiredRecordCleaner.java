/*
 * Runnable that deletes stored rows older than a cutoff of midnight seven days ago, then sets
 * TrackConfig's enabled flag from the count that remains. All database work runs while holding the
 * store's database helper as a lock. A query first checks whether any row matches, and the delete
 * reuses the same selection and arguments.
 */
package com.xiaomi.onetrack.cache;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.xiaomi.onetrack.storage2.TrackConfig;
import com.xiaomi.onetrack.util.Logger;

import obfuscator.strings.runtime.decoding.impl.StringDecoder;
import obfuscator.strings.runtime.decoding.impl.StringDecoder2;

import java.util.Calendar;

/**
 * 清理一周前的过期数据
 */
public class ExpiredRecordCleaner implements Runnable {
    public final EventStore store;

    public ExpiredRecordCleaner(EventStore store) {
        this.store = store;
    }

    @Override
    public void run() {
        // Holding the helper's monitor serializes this cleanup with other code that synchronizes
        // on the same helper object.
        synchronized (EventStore.getDbHelper(this.store)) {
            Cursor cursor = null;
            try {
                SQLiteDatabase database = EventStore.getDbHelper(this.store).getWritableDatabase();
                long expiredTimeMills = getExpiredTimeMillis();
                String selection = StringDecoder.decode(new byte[]{}, 225);
                String[] selectionArgs = {String.valueOf(expiredTimeMills)};

                cursor = database.query(StringDecoder2.decode(new byte[]{}, 217), new String[]{}, selection,
                        selectionArgs, null, null, StringDecoder2.decode(new byte[]{}, 253));
                // When no row matches the cutoff, the delete and its log line are skipped.
                if (cursor.getCount() != 0) {
                    int nums = database.delete(StringDecoder.decode(new byte[]{}, 242), selection, selectionArgs);
                    Logger.debug(StringDecoder2.decode(new byte[]{}, 157), StringDecoder.decode(new byte[]{}, 155) + String.valueOf(nums));
                }
                long count = EventStore.getInstance().getCount();
                // Enabled is true only when the count from EventStore.getInstance() is zero; this
                // runs even when nothing was deleted.
                TrackConfig.setEnabled(count == 0);

                Logger.debug(StringDecoder.decode(new byte[]{}, 60), StringDecoder.decode(new byte[]{}, 231) + count);

            } catch (Exception e) {
                // Failures are logged as warnings and not rethrown; the finally block still closes
                // the cursor.
                Logger.warn(StringDecoder.decode(new byte[]{}, 190), StringDecoder2.decode(new byte[]{}, 6) + e);
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
    }

    /**
     * 获取过期时间戳
     */
    private long getExpiredTimeMillis() {
        Calendar currTime = Calendar.getInstance();
        currTime.setTimeInMillis(System.currentTimeMillis());

        // 7天之前的时间作为过期数据的时间戳
        currTime.set(Calendar.DAY_OF_YEAR, currTime.get(Calendar.DAY_OF_YEAR) - 7);
        // Calendar is lenient by default, so a negative day of year rolls into the previous year:
        // on 3 January, 3 - 7 = -4 becomes 27 December. From 10 March 15:30, the hour, minute and
        // second lines give 3 March 00:00:00 local time.
        currTime.set(Calendar.HOUR_OF_DAY, 0);
        currTime.set(Calendar.MINUTE, 0);
        currTime.set(Calendar.SECOND, 0);
        long expiredTimestamp = currTime.getTimeInMillis();
        return expiredTimestamp;
    }
}
