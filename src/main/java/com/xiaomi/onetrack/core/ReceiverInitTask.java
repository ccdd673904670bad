/*
 * Runnable that defers ReceiverManager.start to whichever executor runs it, passing the context
 * captured when the task was built.
 */
package com.xiaomi.onetrack.core;

import android.content.Context;

/**
 * 在后台注册广播接收器
 */
public class ReceiverInitTask implements Runnable {
    public final ReceiverManager manager;
    public final Context context;

    public ReceiverInitTask(ReceiverManager manager, Context context) {
        this.manager = manager;
        this.context = context;
    }

    @Override
    public void run() {
        ReceiverManager.start(context);
    }
}
