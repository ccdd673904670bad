/*
 * Callback that receives a local log entry as a type and an event string.
 */
package com.xiaomi.onetrack.api;

/**
 * 接收本地日志
 */
public interface LogUploadCallback {
    void onLog(String type, String event);
}
