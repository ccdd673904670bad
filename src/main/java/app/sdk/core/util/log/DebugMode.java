package app.sdk.core.util.log;

import android.util.Log;

/**
 * Log output of Log2: writes each message, with the stack trace of its throwable, to the system log.
 */
public final class DebugMode {
    private static final DebugMode INSTANCE = new DebugMode();

    public static DebugMode get() {
        return INSTANCE;
    }

    public void log(int priority, String tag, String message, Throwable throwable) {
        if (throwable != null) {
            message = message + '\n' + Log.getStackTraceString(throwable);
        }
        Log.println(priority, tag, String.valueOf(message));
    }
}
