/*
 * Runnable that persists one event: it saves the event through this package's EventStore, also
 * adds it to the storage-package EventStore singleton, logs its category and payload, then asks
 * UploadManager to schedule an upload at the event's priority.
 */
package com.xiaomi.onetrack.cache;

import com.xiaomi.onetrack.core.Event;
import com.xiaomi.onetrack.util.Logger;

import obfuscator.strings.runtime.decoding.impl.StringDecoder;
import obfuscator.strings.runtime.decoding.impl.StringDecoder2;

/**
 * 数据库保存事件
 */
public class EventSaveTask implements Runnable {
    public final EventStore store;
    public final Event event;

    public EventSaveTask(EventStore store, Event event) {
        this.store = store;
        this.event = event;
    }

    @Override
    public void run() {
        // Any exception skips the remaining steps and is only logged, so a failed save never
        // schedules an upload and run never throws an Exception.
        try {
            EventStore.saveEvent(store,event);
            com.xiaomi.onetrack.storage.EventStore.getInstance().add(event);
            Logger.debug(StringDecoder2.decode(new byte[]{}, 230), StringDecoder2.decode(new byte[]{}, 3) + event.getCategory() + StringDecoder2.decode(new byte[]{}, 3) + event.getPayload().toString());
            int priority = event.getPriority();

            UploadManager.getInstance().scheduleUpload(priority, false);

        } catch (Exception e) {
            Logger.error(StringDecoder.decode(new byte[]{}, 194), StringDecoder.decode(new byte[]{}, 1), e);
        }
    }
}
