/*
 * Holds one random UUID session id, created when the class loads, so it stays the same for the
 * life of the process.
 */
package com.xiaomi.onetrack.util;

import java.util.UUID;

/**
 * 进程内会话
 */
public class SessionManager {
    // no code gives the SDK's version
    private static final String SDK_VERSION = "";
    private static final SessionManager INSTANCE = new SessionManager();
    private final String sessionId = UUID.randomUUID().toString();

    public static SessionManager getInstance() {
        return INSTANCE;
    }

    public String getSessionId() {
        return sessionId;
    }

    /**
     * Returns the SDK_VERSION constant unchanged.
     */
    public String getSdkVersion() {
        return SDK_VERSION;
    }
}
