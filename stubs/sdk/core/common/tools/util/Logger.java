// Stand-in for the payment SDK's log helper (sdk.core.common.tools.util.Logger): writes to the Android log.
package sdk.core.common.tools.util;

import android.util.Log;

public class Logger {
    public static void e(String tag, String message) {
        Log.e(tag, message);
    }

    public static void d(String tag, String message) {
        Log.d(tag, message);
    }
}
