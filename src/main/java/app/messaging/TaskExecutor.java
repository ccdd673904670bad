package app.messaging;

import app.util.ThreadPools;

/** Runs work off the main thread, on the app's shared pool. */
public class TaskExecutor {
    private static final TaskExecutor INSTANCE = new TaskExecutor();

    public static TaskExecutor getInstance() {
        return INSTANCE;
    }

    public void execute(Runnable task) {
        ThreadPools.EXECUTOR.execute(task);
    }
}
