/*
 * Runs a task on the main looper after a delay, then again every period, until stop is called or
 * schedule is called again.
 */
package app.ads.sdk.internal.impl.core;

import android.os.Handler;
import android.os.Looper;

/**
 * 主线程定时器：延迟 delay 后每隔 period 执行一次任务，直到 stop
 */
public class MainThreadTimer {
    public final Handler handler = new Handler(Looper.getMainLooper());
    public Runnable tick;

    public void schedule(long delay, final long period, final Runnable task) {
        stop();
        tick = new Runnable() {
            @Override
            public void run() {
                task.run();
                // Reposts only while this runnable is still the current tick, so a task that calls
                // stop or schedule ends the old loop.
                if (tick == this) {
                    handler.postDelayed(this, period);
                }
            }
        };
        handler.postDelayed(tick, delay);
    }

    public void stop() {
        if (tick != null) {
            handler.removeCallbacks(tick);
            tick = null;
        }
    }
}
