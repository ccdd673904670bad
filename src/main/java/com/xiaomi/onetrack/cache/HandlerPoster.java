package com.xiaomi.onetrack.cache;

import android.os.Handler;
import android.os.HandlerThread;

import strings.guard.runtime.codec.impl.StringDecoder2;

/**
 * Posts runnables to a lazily created background handler thread.
 */
public class HandlerPoster {
    private static final String logTag= StringDecoder2.decode(new byte[]{}, 98);

    private static Handler handler;
    private static String threadName = StringDecoder2.decode(new byte[]{}, 189);

    /**
     * ensure a single handler thread exists
     */
    private static void ensureHandler(){
        if(null==handler){
            synchronized (HandlerPoster.class){
                if(null==handler){
                    HandlerThread thread=new HandlerThread(threadName);
                    thread.start();
                    handler=new Handler(thread.getLooper());
                }
            }
        }
    }

    /**
     * run runnable in work thread
     * @param runnable  the task to run
     */
    public static void post(Runnable runnable){
        ensureHandler();
        handler.post(runnable);
    }

}
