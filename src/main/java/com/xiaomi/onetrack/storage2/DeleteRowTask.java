/*
 * Runnable that deletes the rows matching one value from a table, using the writable database of
 * the given ConfigManager's helper. The value is bound as a where argument, not joined into the
 * SQL text.
 */
package com.xiaomi.onetrack.storage2;

import android.database.sqlite.SQLiteDatabase;

import stringprotect.runtime.core.decode.impl.StringDecoder2;

/**
 * 删除数据行任务
 */
public class DeleteRowTask implements Runnable {
    public final ConfigManager configManager;
    public final String row;

    public DeleteRowTask(ConfigManager configManager, String str) {
        this.configManager = configManager;
        this.row = str;
    }

    @Override
    public void run() {
        try {
            SQLiteDatabase writableDatabase = ConfigManager.accessDbHelper(this.configManager).getWritableDatabase();
            String whereClause = StringDecoder2.decode(new byte[]{}, 114);
            writableDatabase.delete(StringDecoder2.decode(new byte[]{}, 128), whereClause, new String[]{this.row});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
