package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.assets.zip.MainThreadRunner;
import app.assets.zip.ThreadUtils;
import app.messaging.MessageDispatcher;

@RunWith(RobolectricTestRunner.class)
public class ThreadPoolsTest {
    @Test
    public void runsWorkOffTheMainThreadAndPostsBackToIt() throws Exception {
        final Thread main = Thread.currentThread();
        assertSame(Looper.getMainLooper(), MessageDispatcher.getInstance().getLooper());
        assertSame(MessageDispatcher.getInstance(), ThreadUtils.getMainHandler());

        final AtomicReference<Thread> worker = new AtomicReference<>();
        final AtomicReference<Thread> back = new AtomicReference<>();
        ThreadPools.cpuThreadPool.submit(new Runnable() {
            @Override
            public void run() {
                worker.set(Thread.currentThread());
                MainThreadUtils.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        back.set(Thread.currentThread());
                    }
                });
            }
        }).get(5, TimeUnit.SECONDS);
        assertNotSame(main, worker.get());
        assertEquals(null, back.get());
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(main, back.get());

        final AtomicReference<String> order = new AtomicReference<>("");
        ThreadUtils.postDelayed2(new Runnable() {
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
        assertEquals("now,", order.get());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("now,delayed", order.get());

        Thread scheduled = ThreadPools.scheduledExecutor.schedule(Thread::currentThread, 10, TimeUnit.MILLISECONDS)
                .get(5, TimeUnit.SECONDS);
        Thread report = ThreadPools.reportExecutor.submit(Thread::currentThread).get(5, TimeUnit.SECONDS);
        Thread io = MainThreadUtils.ioExecutor.submit(Thread::currentThread).get(5, TimeUnit.SECONDS);
        assertNotSame(main, scheduled);
        assertNotSame(main, report);
        assertNotSame(main, io);
    }
}
