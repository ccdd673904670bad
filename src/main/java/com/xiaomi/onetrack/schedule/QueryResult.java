/*
 * Holds one query's outcome: a count, the fetched records and whether this was the final batch;
 * the references are final but the list stays mutable.
 */
package com.xiaomi.onetrack.schedule;

import com.xiaomi.onetrack.storage.model.Record;

import java.util.ArrayList;

/**
 * 一次查询得到的待发送记录
 */
public class QueryResult {
    public final int count;
    public final ArrayList<Record> records;
    public final boolean lastBatch;

    public QueryResult(int count, ArrayList<Record> records, boolean lastBatch) {
        this.count = count;
        this.records = records;
        this.lastBatch = lastBatch;
    }
}
