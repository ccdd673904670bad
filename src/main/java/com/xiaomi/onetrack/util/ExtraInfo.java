/*
 * Returns the process-wide session id held by SessionManager's singleton.
 */
package com.xiaomi.onetrack.util;

/**
 * 事件附加信息
 */
public class ExtraInfo {
    public String getSessionId() {
        return SessionManager.getInstance().getSessionId();
    }
}
