package app.messaging;

import android.os.Handler;

import app.util.AppGlobals;

/**
 * The main-thread Handler that posts the app's messages and tasks.
 */
public final class MessageDispatcher {

    public static Handler getInstance() {
        return AppGlobals.getMainHandler();
    }
}
