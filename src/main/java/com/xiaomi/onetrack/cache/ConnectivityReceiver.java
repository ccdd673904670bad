/*
 * Broadcast receiver that reacts to any broadcast by running a StartupTask for its retry handler
 * on TaskExecutor.
 */
package com.xiaomi.onetrack.cache;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.xiaomi.onetrack.util.TaskExecutor;

/**
 * 网络变化时重新安排上传
 */
public class ConnectivityReceiver extends BroadcastReceiver {
    /**
     * Public so that the StartupTask built in onReceive can reach the handler through this
     * receiver.
     */
    public final NetworkRetryHandler handler;

    public ConnectivityReceiver(NetworkRetryHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The intent itself is never read; the work runs on TaskExecutor instead of the broadcast
        // thread.
        TaskExecutor.execute(new StartupTask(this));
    }
}
