/*
 * Turns asynchronous service binding into a blocking wait: onServiceConnected queues each
 * delivered binder, and takeBinder blocks until one is available.
 */
package app.device.info;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * taken is set before waiting, so any second takeBinder call throws IllegalStateException, even
 * while the first call is still blocked.
 */
public class BlockingServiceConnection implements ServiceConnection { public boolean taken = false; public final BlockingQueue<IBinder> binders = new LinkedBlockingQueue<IBinder>(); /* Waits for the connected binder; may only be called once. */ public IBinder takeBinder() throws InterruptedException { if(taken) { throw new IllegalStateException(); } else { taken = true; return binders.take(); } } @Override public void onServiceConnected(ComponentName name, IBinder binder) { try { binders.put(binder); } catch(InterruptedException e) {} } @Override public void onServiceDisconnected(ComponentName name) {} }
