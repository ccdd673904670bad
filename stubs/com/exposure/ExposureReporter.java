// Stand-in for the native core of the outside game SDK that reports ad exposures and serves the update notice and
// its config string. No such core ships here: it keeps the settings it is given, sends nothing, and knows no update
// and no config (empty answers). Its listener types are the callbacks the core would call.
package com.exposure;

public class ExposureReporter {
    public interface StateListener {
        void onState(String state, int code);
    }

    public interface EventListener {
        void onEvent(int code, String key, String value);
    }

    public interface ResponseListener {
        void onResponse(String response);
    }

    public interface DataListener {
        void onData(String key, int code, String value);
    }

    private static String gameName = "";
    private static boolean forceUpdate;
    private static int logEnabled;

    public static void report(String position, String data) {
    }

    public static String fetchUpdateInfo() {
        return "";
    }

    public static void hideUpdate() {
    }

    public static String getConfigString() {
        return "";
    }

    public static void setForceUpdate(boolean force) {
        forceUpdate = force;
    }

    public static void setGameName(String name) {
        gameName = name;
    }

    public static void setLogEnabled(int enabled) {
        logEnabled = enabled;
    }
}
