/*
 * Runs upload work on a dedicated background HandlerThread behind a lazily created singleton.
 * getInstance builds the scheduler once. Its constructor starts the thread, binds an UploadHandler
 * to that thread's looper and registers a broadcast receiver on the application context.
 * requestUpload asks the handler to schedule message 0 after a delay read from TrackConfig, and
 * message 0 runs UploadTask.upload on the background thread. A message whose what equals
 * MSG_UPLOAD instead checks connectivity and, when connected, queues message 0 one second later,
 * so both paths end in the same upload.
 */
package com.xiaomi.onetrack.schedule;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.xiaomi.onetrack.core.AppContextHolder;
import com.xiaomi.onetrack.net.NetworkUtils;
import com.xiaomi.onetrack.storage2.TrackConfig;
import com.xiaomi.onetrack.util.Logger;

import iIi1iI1i.iIiII1Ii.iIiII1Ii.iIIi1iIi.iIIi1iIi.iIIi1iIi;
import iIi1iI1i.iIiII1Ii.iIiII1Ii.iIIi1iIi.iIIi1iIi.iIiII1Ii_2;

/**
 * 上传调度器，在后台线程中调度上传任务。
 */
public class UploadScheduler {
    private static final String TAG = null;
    private static final int MSG_UPLOAD = 10;

    private volatile static UploadScheduler instance;

    /**
     * 上传触发的 Handler。
     * <p>对同一个 what 已有待处理消息时不会重复调度，避免频繁上传。
     */
    private UploadHandler handler;

    private UploadScheduler() {
        HandlerThread thread = new HandlerThread(iIIi1iIi.iIIi1iIi(new byte[]{}, 189));
        // The thread must be started before getLooper is called, because getLooper on a thread
        // that is not alive returns null; every message is then handled on this thread rather than
        // the caller's.
        thread.start();
        handler = new UploadHandler(thread.getLooper());

        // 注册触发上传的广播接收器。
        registerUploadReceiver(AppContextHolder.getContext());
    }

    /**
     * 返回调度器持有的上传 Handler。
     */
    public static UploadHandler getHandler(UploadScheduler scheduler) {
        return scheduler.handler;
    }

    /**
     * 请求上传。
     * <p>按配置的延迟调度一次上传。
     */
    public void requestUpload() {
        // Message 0 is the code that handleMessage routes to UploadTask.upload; repeated calls
        // while one is already pending are dropped by schedule.
        handler.schedule(0);
    }

    /**
     * 在后台线程处理上传消息。
     */
    public static final class UploadHandler extends Handler {

        public UploadHandler(Looper looper) {
            super(looper);
        }

        /**
         * 调度一次上传。
         *
         * @param what 消息类型。
         */
        public void schedule(int what) {
            // Only one message per what may be pending: if one is queued, the call just logs and
            // the earlier deadline is kept, not pushed back. Example: two calls 100 ms apart with
            // a 5000 ms delay give one upload about 5000 ms after the first call.
            if (!hasMessages(what)) {
                long delay = TrackConfig.getDelay(what);
                Logger.log(iIIi1iIi.iIIi1iIi(new byte[]{}, 183),
                        iIiII1Ii_2.iIIi1iIi(new byte[]{}, 47) + what + iIiII1Ii_2.iIIi1iIi(new byte[]{}, 175)
                        + delay);
                sendDelayed(what, delay);
            } else {
                Logger.log(iIIi1iIi.iIIi1iIi(new byte[]{}, 7),
                        iIiII1Ii_2.iIIi1iIi(new byte[]{}, 6) + what);
            }
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Logger.log(iIiII1Ii_2.iIIi1iIi(new byte[]{}, 248),
                    iIiII1Ii_2.iIIi1iIi(new byte[]{}, 149) + msg.what);
            // Any what other than MSG_UPLOAD, including message 0 from requestUpload, runs the
            // upload directly on this handler's thread.
            if (msg.what == MSG_UPLOAD) {
                boolean isConnected = NetworkUtils.isNetworkConnected();
                Logger.log(iIIi1iIi.iIIi1iIi(new byte[]{}, 204),
                        iIIi1iIi.iIIi1iIi(new byte[]{}, 38) + isConnected);
                // When offline nothing is queued, so no upload happens until another trigger
                // arrives.
                if (isConnected) {
                    sendDelayed(0, 1000L); // 1 秒后开始上传
                }
            } else {
                UploadTask.upload();
            }
        }

        /**
         * 取消所有上传。
         */
        public void cancelAll() {
            // A null token removes every pending callback and message of any what on this handler.
            removeCallbacksAndMessages(null);
        }

        private void sendDelayed(int what, long millis) {
            // Removing first makes each call replace any pending message of the same what, so here
            // the latest delay wins, unlike schedule, which keeps the earlier one.
            removeMessages(what);
            Logger.log(iIiII1Ii_2.iIIi1iIi(new byte[]{}, 41),
                    iIIi1iIi.iIIi1iIi(new byte[]{}, 133) + what
                    + iIIi1iIi.iIIi1iIi(new byte[]{}, 50) + millis);
            sendEmptyMessageDelayed(what, millis);
        }

    }

    public static UploadScheduler getInstance() {
        // Double-checked locking: the volatile field lets the unlocked first check see a fully
        // constructed instance, and the second check inside the lock stops two threads from both
        // constructing one.
        if (instance == null) {
            synchronized (UploadScheduler.class) {
                if (instance == null) {
                    instance = new UploadScheduler();
                }
            }
        }
        return instance;
    }

    /**
     * Instance field initializers run before the constructor body, so this receiver already exists
     * when the constructor registers it.
     */
    private BroadcastReceiver uploadReceiver = new UploadReceiver(this);

    /**
     * 注册触发上传的广播接收器。
     */
    private void registerUploadReceiver(Context context) {
        // Without a context no receiver is registered, but uploads can still be triggered through
        // requestUpload.
        if (context == null) return;
        try {
            IntentFilter iFilter = new IntentFilter();
            iFilter.addAction(iIiII1Ii_2.iIIi1iIi(new byte[]{}, 45));
            context.registerReceiver(this.uploadReceiver, iFilter);
        } catch (Exception e) {
            Logger.log(iIiII1Ii_2.iIIi1iIi(new byte[]{}, 45),
                    iIiII1Ii_2.iIIi1iIi(new byte[]{}, 225) + e);
        }
    }
}
