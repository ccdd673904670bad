/*
 * Immutable holder for one upload batch: the events JSON, a count, the ids of the stored events
 * and whether this batch is the last one.
 */
package com.xiaomi.onetrack.cache;

import java.util.ArrayList;

import org.json.JSONArray;

/**
 * 一批待上传的事件
 */
public class UploadBatch {
    public final JSONArray events;
    /**
     * Stored as given; nothing here checks that it matches the length of events or ids.
     */
    public final int count;
    /**
     * The ids of the stored rows that are in this batch.
     */
    public final ArrayList<Long> ids;
    public final boolean isLastBatch;

    public UploadBatch(JSONArray events, int count, ArrayList<Long> ids, boolean isLastBatch) {
        this.events = events;
        this.count = count;
        this.ids = ids;
        this.isLastBatch = isLastBatch;
    }
}
