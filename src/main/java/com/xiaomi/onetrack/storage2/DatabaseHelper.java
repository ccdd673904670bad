/*
 * SQLiteOpenHelper for the storage database at schema version 1. The framework calls onCreate when
 * the database is first opened and does not exist yet. onCreate runs one SQL statement and then
 * writes a log line.
 */
package com.xiaomi.onetrack.storage2;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import stringprotect.runtime.core.decode.impl.StringTable;
import stringprotect.runtime.core.decode.impl.StringDecoder2;

public class DatabaseHelper extends SQLiteOpenHelper {
    private static final String LOG_TAG = null;
    /**
     * Passed to the superclass. If this number is raised, the framework calls onUpgrade on
     * databases created with a lower version.
     */
    private static final int DATABASE_VERSION = 1;
    public static final String TABLE_A = null;
    public static final String TABLE_B = null;
    public static final String TABLE_C = null;
    public static final String TABLE_D = null;
    public static final String TABLE_E = null;
    public static final String TABLE_F = null;
    public static final String TABLE_G = null;
    public static final String TABLE_H = null;

    public DatabaseHelper(Context context) {
        // The cursor factory is null, so the framework's default cursor is used.
        super(context, StringTable.decode(new byte[]{}, 22), null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(StringTable.decode(new byte[]{}, 130));
        Log.d(StringTable.decode(new byte[]{}, 78), StringDecoder2.decode(new byte[]{}, 140));
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int i, int i1) {
    }
}
