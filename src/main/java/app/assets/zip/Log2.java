/*
 * Thin static wrappers that forward a tag and message to the shared DebugMode instance at debug,
 * info or warn priority.
 */
package app.assets.zip;

import android.util.Log;

import app.sdk.core.util.log.DebugMode;

public final class Log2 {

    /**
     * The only variant that passes a Throwable through; every other method passes null.
     */
    public static void debugWithError(String tag, String message, Throwable throwable) {
        // DebugMode.get() is called on each log call rather than cached in a field.
        DebugMode into = DebugMode.get();
        into.log(Log.DEBUG, tag, message, throwable);
    }

    public static void debug(String tag, String message) {
        DebugMode into = DebugMode.get();
        into.log(Log.DEBUG, tag, message, null);
    }

    /**
     * Behaves exactly like debug and debugLogged: debug priority, no throwable.
     */
    public static void debugTagged(String tag, String message) {
        DebugMode into = DebugMode.get();
        into.log(Log.DEBUG, tag, message, null);
    }

    public static void debugLogged(String tag, String message) {
        DebugMode into = DebugMode.get();
        into.log(Log.DEBUG, tag, message, null);
    }

    public static void info(String tag, String message) {
        DebugMode into = DebugMode.get();
        into.log(Log.INFO, tag, message, null);
    }

    /**
     * Identical to info.
     */
    public static void infoLogged(String tag, String message) {
        DebugMode into = DebugMode.get();
        into.log(Log.INFO, tag, message, null);
    }

    public static void warn(String tag, String message) {
        DebugMode into = DebugMode.get();
        into.log(Log.WARN, tag, message, null);
    }

}
