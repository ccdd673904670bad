/*
 * Posts Runnables to a single Handler obtained from MessageDispatcher.getInstance(). The handler
 * sits in the nested MainHolder class, so it is created when that class is first used, and every
 * method here shares it.
 */
package app.assets.zip;

import android.os.Handler;

import app.messaging.MessageDispatcher;

public class ThreadUtils {

    /**
     * The delay is in milliseconds, counted from the moment of posting.
     */
    public static void postDelayed (Runnable runnable, long duration){

        MainHolder.getHandler().postDelayed(runnable,duration);
    }

    public static Handler getMainHandler(){

        return MainHolder.getHandler();
    }

    public static void post(Runnable runnable){

        MainHolder.getHandler().post(runnable);
    }

    public static class MainHolder{

        public static final Handler handler = MessageDispatcher.getInstance();

        public static Handler getHandler(){

            return handler;
        }
    }
}
