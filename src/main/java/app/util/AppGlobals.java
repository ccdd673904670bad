/*
 * Holds process-wide static state: the application context, a lazily started worker handler, a
 * main-thread handler, a random per-process ID and debug and log flags. init must run first,
 * because getContext, getApplication and getWorkHandler throw IllegalStateException while
 * appContext is null. Changing the debug or loggable flag also sends a broadcast that carries the
 * new value.
 */
package app.util;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.text.TextUtils;

import app.lifecycle.AppLifecycle;
import app.device.DeviceUtils;
import app.analytics.track.BroadcastSender;
import strings.StringDecoder2;
import strings.StringTable;

import java.util.UUID;

public final class AppGlobals {
    public static Context appContext;
    public static Handler workHandler;
    /**
     * Bound to the main looper as soon as the class is initialized, so it needs no init call.
     */
    public static Handler mainHandler = new Handler(Looper.getMainLooper());
    public static boolean debug = false;
    public static boolean enabled = true;
    /**
     * Null until init runs; init fills it only when it is empty, so the random UUID then stays
     * fixed for the process.
     */
    public static String uuid;
    public static boolean loggable;

    public static boolean isEnabled() {
        return enabled;
    }

    public static void setEnabled(boolean enable) {
        enabled = enable;
    }

    public static boolean isDebug() {
        return debug;
    }

    public static void setDebug(boolean debugMode) {
        debug = debugMode;
        BroadcastSender.sendModeBroadcast(debugMode);
    }

    public static void setLoggable(boolean log) {
        loggable = log;
        // Switches Logger's debug output before the broadcast goes out.
        Logger.setDebug(log);
        BroadcastSender.sendStateBroadcast(loggable);
    }

    public static boolean isLoggable() {
        return loggable;
    }

    public static void checkInit() {
        if (appContext == null) {
            throw new IllegalStateException(StringTable.decode(new byte[]{}, 215));
        }
    }

    public static Application getApplication() {
        checkInit();
        // A context that is not an Application falls back to getApplicationContext, and the cast
        // throws ClassCastException if that is not an Application either.
        Application main = appContext instanceof Application ? (Application) appContext :
                (Application) appContext.getApplicationContext();
        return main;
    }

    public static Context getContext() {
        checkInit();
        return appContext;
    }

    public static Handler getWorkHandler() {
        checkInit();
        // The double check under the class lock lets concurrent first callers start only one
        // HandlerThread, whose name ends with the package name.
        if (workHandler == null) {
            synchronized (AppGlobals.class) {
                if (workHandler == null) {
                    HandlerThread handlerThread = new HandlerThread(StringDecoder2.decode(new byte[]{}, 236) + appContext.getPackageName());
                    // A newly constructed thread is not alive, so this starts it; getLooper then
                    // blocks until that thread's looper is ready.
                    if (!handlerThread.isAlive()) {
                        handlerThread.start();
                    }
                    workHandler = new Handler(handlerThread.getLooper());
                }
            }
        }
        return workHandler;
    }

    public static Handler getMainHandler() {
        return mainHandler;
    }

    public static String getUuid() {
        return uuid;
    }

    public static void init(Context ctx) {
        // The first call wins: once appContext is set, contexts passed to later calls are ignored.
        if (appContext == null) {
            appContext = ctx instanceof Application ? ctx : DeviceUtils.getAppContext(ctx);
        }
        if (TextUtils.isEmpty(uuid)) {
            uuid = UUID.randomUUID().toString();
        }
        // Lifecycle registration runs only when the stored context is an Application, and it runs
        // again on every init call, not just the first.
        if (appContext instanceof Application) {
            AppLifecycle.register((Application) appContext);
        }
    }
}
