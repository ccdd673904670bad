/*
 * Keeps a single ReceiverManager whose construction schedules a ReceiverInitTask on TaskExecutor,
 * passing it this instance and the application context. init creates that instance only on the
 * first call while instance is still null. start, which does not depend on init, registers one
 * shared static ActionReceiver for two decoded broadcast actions on the given context.
 */
package com.xiaomi.onetrack.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;

import com.xiaomi.onetrack.util.TaskExecutor;

import protect.strings.runtime.codec.text.StringDecoder;
import protect.strings.runtime.codec.text.StringDecoder2;

public class ReceiverManager {

    private static final String TAG = StringDecoder2.decode(new byte[]{}, 57);

    private static ReceiverManager instance;

    private ReceiverManager(Context context) {
        // The task receives the application context rather than whatever context the caller passed
        // in.
        Context appContext = context.getApplicationContext();
        TaskExecutor.execute(new ReceiverInitTask(this, appContext));
    }

    public static void init(Context context) {
        if (instance == null) {
            instance = new ReceiverManager(context);
        }
    }

    /**
     * A single receiver object is shared by every start call.
     */
    private static BroadcastReceiver actionReceiver = new ActionReceiver();

    public static void start(Context context) {
        registerActionReceiver(context);
    }

    private static void registerActionReceiver(Context context) {
        IntentFilter filter = new IntentFilter();
        filter.addAction(StringDecoder.decode(new byte[]{}, 86));
        filter.addAction(StringDecoder.decode(new byte[]{}, 48));
        // Each call builds a fresh filter with the same two actions and registers the shared
        // receiver on the given context.
        context.registerReceiver(actionReceiver, filter);
    }
}
