/*
 * Plain holder for one cached row. toString joins key, priority, timestamp, data and extras into
 * one string and leaves name out.
 */
package com.xiaomi.onetrack.storage2;

import strings.guard.runtime.codec.impl.StringDecoder;
import strings.guard.runtime.codec.impl.StringDecoder2;

import org.json.JSONObject;

public class CacheRecord {
    public String key;
    public String name;
    /**
     * When the record is loaded by RecordQueryTask, priority is computed from extras rather than
     * read from its own column.
     */
    public long priority;
    public long timestamp;
    public String data;
    public JSONObject extras;

    @Override
    public String toString() {
        return StringDecoder.decode(new byte[]{}, 3)
                +key+'\''+StringDecoder2.decode(new byte[]{}, 210)+priority+StringDecoder2.decode(new byte[]{}, 90)+timestamp
                +StringDecoder2.decode(new byte[]{}, 138)+data+'\''+StringDecoder.decode(new byte[]{}, 236)+extras+'\'' +
                '}';
    }
}
