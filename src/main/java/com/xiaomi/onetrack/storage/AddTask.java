/*
 * Runnable that stores the records carried by an event; it skips anything that is not an
 * EventBatch, and any batch whose record list is null.
 */
package com.xiaomi.onetrack.storage;

import com.xiaomi.onetrack.core.Event;
import com.xiaomi.onetrack.storage.model.EventBatch;
import com.xiaomi.onetrack.storage.model.Record;

/**
 * 保存事件携带的记录
 */
public class AddTask implements Runnable {
    public final EventStore store;
    public final Event event;

    public AddTask(EventStore store, Event event) {
        this.store = store;
        this.event = event;
    }

    @Override
    public void run() {
        if (!(event instanceof EventBatch) || ((EventBatch) event).getRecords() == null) {
            return;
        }
        // Records are inserted one at a time in list order, so an empty list inserts nothing.
        for (Record record : ((EventBatch) event).getRecords()) {
            EventStore.insertRecord(store, record);
        }
    }
}
