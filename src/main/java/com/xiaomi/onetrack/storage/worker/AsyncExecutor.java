/*
 * Runs posted tasks one at a time, in the order they were posted, on a single background
 * HandlerThread that is created on the first post.
 */
package com.xiaomi.onetrack.storage.worker;

import android.os.Handler;
import android.os.HandlerThread;

import lib.strings.codec.runtime.decoder.StringDecoder2;

/**
 * Description: 异步执行
 */
public class AsyncExecutor {

    private static final String key = StringDecoder2.decode(new byte[]{}, 170);
    private static String threadName = StringDecoder2.decode(new byte[]{}, 238);
    private static Handler handler;

    private static void ensureHandler() {
        // The check is repeated inside the lock so that two threads racing on the first post start
        // only one thread.
        if (handler == null) {
            synchronized (AsyncExecutor.class) {
                if (null == handler) {
                    HandlerThread thread = new HandlerThread(threadName);
                    thread.start();

                    handler = new Handler(thread.getLooper());
                }
            }
        }
    }

    public static void post(Runnable r) {

        ensureHandler();
        handler.post(r);

    }
}
