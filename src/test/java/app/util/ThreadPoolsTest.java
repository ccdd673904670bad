/*
 * Checks how work moves onto the main thread under Robolectric. MainThreadRunner.runOnMainThread,
 * called from a worker thread, only queues its runnable, which runs on the test thread once the
 * main looper is idled. Called on the main thread, it runs at once. ThreadUtils.postDelayed waits
 * for simulated looper time to pass.
 */
package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.assets.zip.MainThreadRunner;
import app.assets.zip.ThreadUtils;

@RunWith(RobolectricTestRunner.class)
public class ThreadPoolsTest {
    @Test
    public void runsWorkOffTheMainThreadAndPostsBackToIt() throws Exception {
        // The test thread is the main looper's thread here, so the posted runnable should see this
        // thread.
        final Thread main = Thread.currentThread();
        final AtomicReference<Thread> back = new AtomicReference<>();
        Thread worker = new Thread(new Runnable() {
            @Override
            public void run() {
                MainThreadRunner.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        back.set(Thread.currentThread());
                    }
                });
            }
        });
        worker.start();
        // Waits up to five seconds for the worker to finish posting.
        worker.join(5000);
        // Still null: the runnable is queued until the main looper is idled.
        assertEquals(null, back.get());
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(main, back.get());

        final AtomicReference<String> order = new AtomicReference<>("");
        ThreadUtils.postDelayed(new Runnable() {
            @Override
            public void run() {
                order.set(order.get() + "delayed");
            }
        }, 1000);
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                order.set(order.get() + "now,");
            }
        });
        // The direct call ran inline on the main thread, ahead of the delayed runnable queued
        // before it.
        assertEquals("now,", order.get());
        // One second of simulated time reaches the 1000 ms delay.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("now,delayed", order.get());
    }
}
