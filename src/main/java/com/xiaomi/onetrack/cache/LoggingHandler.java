/*
 * Runs posted tasks on one background HandlerThread that is created on first use. Both post and
 * the creation path first log the calling thread's id.
 */
package com.xiaomi.onetrack.cache;

import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;

import strings.guard.runtime.codec.impl.StringDecoder;
import strings.guard.runtime.codec.impl.StringDecoder2;

/**
 * Posts runnables to a lazily created background handler thread.
 */
public class LoggingHandler {
    private final static String logTag= StringDecoder2.decode(new byte[]{}, 78);

    private static Handler handler;
    private static String threadName=StringDecoder2.decode(new byte[]{}, 178);

    public static void ensureHandler(){
        if(null==handler){
            synchronized (LoggingHandler.class){
                // The second check, made while holding the class lock, stops two callers that both
                // saw no handler from starting two threads.
                if(null==handler){
                    Log.d(StringDecoder.decode(new byte[]{}, 170), StringDecoder2.decode(new byte[]{}, 34)+ Thread.currentThread().getId());
                    HandlerThread thread=new HandlerThread(threadName);
                    thread.start();
                    handler=new Handler(thread.getLooper());
                }
            }
        }
    }

    public static void post(Runnable runnable){
        Log.d(StringDecoder.decode(new byte[]{}, 5), StringDecoder2.decode(new byte[]{}, 34)+ Thread.currentThread().getId());

        ensureHandler();
        // Every task goes to the same looper, so tasks run one at a time in the order they were
        // posted.
        handler.post(runnable);
    }
}
