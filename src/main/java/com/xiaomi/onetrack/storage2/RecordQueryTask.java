/*
 * Looks up one cache record by key in the database reached through a ConfigManager and turns the
 * first matching row into a CacheRecord. Exceptions during the query are logged and give null,
 * while other throwables close the cursor and propagate; call just delegates to queryRecord.
 */
package com.xiaomi.onetrack.storage2;

import android.database.Cursor;
import android.text.TextUtils;

import com.xiaomi.onetrack.util.Logger;

import strings.guard.runtime.codec.impl.StringDecoder;
import strings.guard.runtime.codec.impl.StringDecoder2;

import java.util.concurrent.Callable;

import org.json.JSONObject;

public class RecordQueryTask implements Callable {

    public final ConfigManager database;
    public final String recordKey;

    public RecordQueryTask(ConfigManager db,String key){
        database=db;
        recordKey=key;
    }

    public CacheRecord queryRecord() throws Exception {

        Cursor cursor = null;

        CacheRecord record=null;
        boolean failed=false;

        try {
            try {
                String selection = StringDecoder.decode(new byte[]{}, 44);
                // recordKey is the single value in the selection arguments.
                cursor = ConfigManager.accessDbHelper(database).getWritableDatabase().query(StringDecoder2.decode(new byte[]{}, 155),
                        null,
                        selection,
                        new String[]{recordKey},
                        null, null, null);


                int indexKey = cursor.getColumnIndex(StringDecoder.decode(new byte[]{}, 176));
                int indexExtras = cursor.getColumnIndex(StringDecoder2.decode(new byte[]{}, 88));
                int indexData = cursor.getColumnIndex(StringDecoder2.decode(new byte[]{}, 15));
                int indexTS = cursor.getColumnIndex(StringDecoder.decode(new byte[]{}, 102));

                // Only the first matching row is read; if no row matches, record stays null.
                if (cursor.moveToNext()) {
                    record=new CacheRecord();
                    record.key=cursor.getString(indexKey);
                    String extParam=cursor.getString(indexExtras);
                    // A null or empty extras column leaves extras null instead of an empty
                    // JSONObject.
                    if(!TextUtils.isEmpty(extParam)){
                        record.extras=new JSONObject(extParam);
                    }
                    // parseSampleRate is called even when extras is null.
                    record.priority=ConfigManager.parseSampleRate(record.extras);
                    record.data=cursor.getString(indexData);
                    record.timestamp=cursor.getLong(indexTS);
                }
            } catch (Exception e2){
                Logger.log(StringDecoder.decode(new byte[]{}, 246),
                        e2.getMessage());
                failed=true;
            }
        } catch (Throwable t){
            // Any other failure: close the cursor and pass the error on
            if(null!=cursor){
                try {
                    cursor.close();
                } catch (Exception ignored){
                    Logger.log(StringDecoder2.decode(new byte[]{}, 89),
                            StringDecoder.decode(new byte[]{}, 254));
                }
            }
            throw t;
        }

        // A failed close is only logged, with a message picked by outcome, and never changes the
        // return value.
        if(null!=cursor){
            try {
                cursor.close();
            } catch (Exception ignored){
                if(failed){
                    Logger.log(StringDecoder.decode(new byte[]{}, 206),
                            StringDecoder2.decode(new byte[]{}, 244));
                } else if(record!=null){
                    Logger.log(StringDecoder2.decode(new byte[]{}, 9),
                            StringDecoder.decode(new byte[]{}, 15));
                } else {
                    Logger.log(StringDecoder2.decode(new byte[]{}, 231),
                            StringDecoder2.decode(new byte[]{}, 186));
                }
            }
        }
        // Returns null after a failure or when no row matched; otherwise returns the filled
        // record.
        return failed ? null : record;
    }


    @Override
    public Object call() throws Exception {
        return queryRecord();
    }
}
