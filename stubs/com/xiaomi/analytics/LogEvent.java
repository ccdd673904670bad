// Stand-in for the Xiaomi analytics SDK's log event (com.xiaomi.analytics.LogEvent): the id kinds a tracker can use.
package com.xiaomi.analytics;

public class LogEvent {
    public enum IdType {
        TYPE_DEFAULT, TYPE_GUID
    }
}
