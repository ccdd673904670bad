/*
 * Runnable that writes one local log entry synchronously when it runs.
 */
package com.xiaomi.onetrack.cache;

/**
 * 在后台写入一条本地日志
 */
public class LogRecordTask implements Runnable {
    public final String type;
    public final String event;

    public LogRecordTask(String type, String event) {
        this.type = type;
        this.event = event;
    }

    @Override
    public void run() {
        // Synchronous here because the task itself is expected to run off the caller's thread.
        LocalLogStore.recordSync(type, event);
    }
}
