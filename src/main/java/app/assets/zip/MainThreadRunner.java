/*
 * Runs a task on the Android main thread, running it inline when the caller is already there.
 */
package app.assets.zip;

import android.os.Looper;

public class MainThreadRunner {

    /**
     * 在主线程上直接执行，否则投递执行
     */
    public static void runOnMainThread(Runnable task) {
        // myLooper() is null on threads without a Looper, so such threads take the post path.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            ThreadUtils.post(task);
        }
    }

}
