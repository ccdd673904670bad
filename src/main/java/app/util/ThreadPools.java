package app.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

/**
 * Shared executors: EXECUTOR for short I/O tasks (tracking, reports), cpuThreadPool for work off the main
 * thread, reportExecutor runs reports one at a time, scheduledExecutor for timed tasks.
 */
public final class ThreadPools {
    public static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    public static final ExecutorService cpuThreadPool =
            Executors.newFixedThreadPool(Math.max(2, Runtime.getRuntime().availableProcessors()));
    public static final ExecutorService reportExecutor = Executors.newSingleThreadExecutor();
    public static final ScheduledExecutorService scheduledExecutor = Executors.newScheduledThreadPool(1);
}
