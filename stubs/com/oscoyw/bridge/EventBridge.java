// Stand-in for the outside game SDK's Kafka log report. No log server is here: a report is not sent.
package com.oscoyw.bridge;

public class EventBridge {
    public static void kafkaReport(int code, String log) {
    }
}
