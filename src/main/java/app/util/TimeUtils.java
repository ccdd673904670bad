/*
 * Millisecond constants and an elapsed-time check.
 */
package app.util;

public final class TimeUtils {
    public static int DAY_MILLIS = 86400000;
    public static int HOUR_MILLIS = 3600000;
    public static int MINUTE_MILLIS = 60000;
    public static int SECOND_MILLIS = 1000;
    public static long INSTALL_WINDOW_MILLIS = DAY_MILLIS;

    public static boolean isExpired(long startMillis, long duration) {
        // Math.abs makes a future start time count too: with now 1000, start 5000 and duration
        // 3000, the difference is 4000, which exceeds 3000, so the span counts as expired.
        return Math.abs(System.currentTimeMillis() - startMillis) > duration;
    }
}
