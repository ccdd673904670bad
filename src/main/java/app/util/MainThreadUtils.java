/*
 * Exposes the shared cached thread pool as the I/O executor and hands main-thread tasks to
 * MainThreadRunner.
 */
package app.util;

import java.util.concurrent.ExecutorService;

import app.assets.zip.MainThreadRunner;

public final class MainThreadUtils {
    public static final ExecutorService ioExecutor = ThreadPools.EXECUTOR;

    public static void runOnMainThread(Runnable task) {
        MainThreadRunner.runOnMainThread(task);
    }
}
