package com.oyefvb.analytics;

import com.b.clj.PEEA;

/**
 * Device events of the remote-config client, reported as key behaviour events.
 */
public final class DeviceEventTracker {
    public static void trackDeviceEvent(String eventId) {
        PEEA.getInstance().reportKeyBehaviorEvent(eventId, null);
    }
}
