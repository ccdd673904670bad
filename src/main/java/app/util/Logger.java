/*
 * Writes Android log messages filtered by one global numeric level, building each tag from a
 * prefix, the caller's class name, the optional global tag and scope, and the current thread's
 * name. Each level method checks logLevel first. It then passes the text either through
 * formatMessage, which appends a stack trace with IP addresses masked, or through logChunked,
 * which splits long text into 3000-character pieces. The static block reads the main looper when
 * the class loads, so mainThreadId and logPrefix are set before any tag is built.
 */
package app.util;

import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;

import decoder.runtime.core.strings.table.StringDecoder2;
import decoder.runtime.core.strings.table.StringTable;

/**
 * Log levels: 0 error, 1 warn, 2 info, 3 debug, 4 verbose.
 */
public class Logger {

    /**
     * Volatile so a scope set on one thread is seen by buildTag on other threads; when non-empty
     * it is inserted into every tag.
     */
    public static volatile String scope;
    /**
     * A message passes when logLevel is at least its level, so the default 1 lets only errors and
     * warnings through.
     */
    public static int logLevel = 1;
    public static String tag;

    /**
     * Id of main thread that is used for logging purpose
     */
    public static long mainThreadId;
    /**
     * Prefix of every log tag
     */
    public static String logPrefix;

    static {
        // Recorded once so buildTag can recognise main-thread calls by comparing thread ids.
        mainThreadId = Looper.getMainLooper().getThread().getId();
        logPrefix = StringDecoder2.decode(new byte[]{}, 73);
    }

    public static void setDebug(boolean enabled) {
        // 1000 exceeds every level used here, so enabling debug lets all level methods log;
        // disabling returns to errors and warnings only.
        Logger.logLevel = enabled ? 1000 : 1;
    }

    public static void debug(String tag, String message, Throwable throwable) {
        if (logLevel >= 3) {
            Log.d(buildTag(tag), formatMessage(message, throwable));
        }
    }

    public static void info(String tag, String message, Throwable throwable) {
        if (logLevel >= 2) {
            Log.i(buildTag(tag), formatMessage(message, throwable));
        }
    }

    public static void error(String tag, String message, Throwable throwable) {
        // This holds unless logLevel is set negative, so errors are logged both at the default
        // level and in debug mode.
        if (logLevel >= 0) {
            Log.e(buildTag(tag), formatMessage(message, throwable));
        }
    }

    public static void warn(String tag, String message, Throwable throwable) {
        if (logLevel >= 1) {
            Log.w(buildTag(tag), formatMessage(message, throwable));
        }
    }

    /**
     * Unlike warn, this takes no throwable and skips formatMessage, so the text is logged
     * unchanged in pieces.
     */
    public static void warnLong(String tag, String message) {
        if (logLevel >= 1) {
            logChunked(buildTag(tag), message, 1);
        }
    }

    public static void errorLong(String tag, String message) {
        if (logLevel >= 0) {
            logChunked(buildTag(tag), message, 0);
        }
    }

    public static void debugLong(String tag, String message) {
        if (logLevel >= 3) {
            logChunked(buildTag(tag), message, 3);
        }
    }

    public static void infoLong(String tag, String message) {
        if (logLevel >= 2) {
            logChunked(buildTag(tag), message, 2);
        }
    }

    /**
     * Null entries are skipped and the rest are joined with no separator; a null array logs
     * nothing.
     */
    public static void debugAll(String tag, Object... objects) {
        if (logLevel >= 3 && objects != null) {
            final StringBuilder stringBuilder = new StringBuilder();
            for (Object object : objects) {
                if (object != null) {
                    stringBuilder.append(object.toString());
                }
            }
            debugLong(tag, stringBuilder.toString());
        }
    }

    /**
     * Logs large message by chunks of 3000 characters
     *
     * @param tag      - Log tag
     * @param message  - Large message
     * @param logLevel - Log level
     */
    public static void logChunked(String tag, String message, int logLevel) {
        // Null or empty messages return at once.
        if (TextUtils.isEmpty(message))
            return;
        // The loop runs length/3000 + 1 times: 6500 characters give pieces of 3000, 3000 and 500,
        // while for exactly 6000 the third pass has start equal to end and is skipped by the check
        // below.
        for (int i = 0; i <= (message.length() / 3000); i++) {
            int start = i * 3000;
            int end = Math.min(message.length(), (i + 1) * 3000);
            if (start < end) {
                String partialMessage = message.substring(start, end);
                // logChunked does not check logLevel itself, since its callers do; a level outside
                // 0 to 4 matches no case and logs nothing.
                switch (logLevel) {
                    case 4:
                        Log.v(tag, partialMessage);
                        break;
                    case 3:
                        Log.d(tag, partialMessage);
                        break;
                    case 2:
                        Log.i(tag, partialMessage);
                        break;
                    case 1:
                        Log.w(tag, partialMessage);
                        break;
                    case 0:
                        Log.e(tag, partialMessage);
                        break;
                }
            }
        }
    }

    /**
     * Builds the log tag from the prefix, the class name, the tag, the scope and the thread name
     *
     * @param className - Name of class
     * @return - Tag
     */
    public static String buildTag(String className) {
        String threadName;
        // The main thread gets a fixed label, other threads use their name, or their numeric id
        // when the name is empty.
        if (mainThreadId == Thread.currentThread().getId()) {
            threadName = StringDecoder2.decode(new byte[]{}, 190);
        } else if (!TextUtils.isEmpty(Thread.currentThread().getName())) {
            threadName = Thread.currentThread().getName();
        } else {
            threadName = String.valueOf(Thread.currentThread().getId());
        }
        StringBuilder stringBuilder = new StringBuilder();

        stringBuilder.append(logPrefix);

        stringBuilder.append(StringTable.get(new byte[]{}, 192)).append(className).append(StringTable.get(new byte[]{}, 154));

        // This is the static tag field, not the className parameter, so it applies to every
        // message.
        if (!TextUtils.isEmpty(tag)) {
            stringBuilder
                    .append(tag)
                    .append(StringDecoder2.decode(new byte[]{}, 16));
        }
        if (!TextUtils.isEmpty(scope)) {
            stringBuilder
                    .append(StringDecoder2.decode(new byte[]{}, 28))
                    .append(scope)
                    .append(StringDecoder2.decode(new byte[]{}, 93))
                    .append(StringTable.get(new byte[]{}, 237));
        }
        stringBuilder.append(StringTable.get(new byte[]{}, 188))
                .append(threadName)
                .append(StringDecoder2.decode(new byte[]{}, 81));

        return stringBuilder.toString();
    }


    /**
     * Appends the stack trace to the message, with IP addresses masked
     */
    public static String formatMessage(String message, Throwable t) {
        // Log.getStackTraceString returns an empty string for a null throwable, so messages
        // without one get only the separator appended.
        String stackTrace = Log.getStackTraceString(t);
        // Any text matching Patterns.IP_ADDRESS in the trace is replaced before logging.
        stackTrace = Patterns.IP_ADDRESS.matcher(stackTrace).replaceAll(StringDecoder2.decode(new byte[]{}, 100));
        return message +
                                 StringDecoder2.decode(new byte[]{}, 78) +
                                 stackTrace;
    }


}
