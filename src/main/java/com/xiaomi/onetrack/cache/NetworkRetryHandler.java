/*
 * Drives event uploads on a looper thread: each message's what is an upload type handed to
 * UploadManager. A failed upload queues one retry message, whose delay doubles on each further
 * failure up to 20 minutes and resets after a success. The constructor registers a connectivity
 * receiver on this handler. schedule() queues or forces per-type uploads, and is ignored while a
 * retry is pending.
 */
package com.xiaomi.onetrack.cache;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.xiaomi.onetrack.core.AppContextHolder;
import com.xiaomi.onetrack.storage2.TrackConfig;
import com.xiaomi.onetrack.util.Logger;
import com.xiaomi.onetrack.util.TaskExecutor;

import protect.strings.runtime.decode.codec.AltStringDecoder;
import protect.strings.runtime.decode.codec.StringDecoder;

import java.util.concurrent.atomic.AtomicBoolean;

public class NetworkRetryHandler extends Handler {
    private static final String TAG = null;
    private static final int SHORT_DELAY = 5000;
    private static final int MEDIUM_DELAY = 15000;
    private static final int MAX_DELAY = 20 * 60 * 1000;
    private final int MSG_RETRY = 1000;
    private final int BASE_DELAY = 10000;
    private final int MAX_BACKOFF = 20 * 60 * 1000; // 20min
    /**
     * Current retry delay in ms. It is shared by the first retry posted from handleMessage and by
     * backoffRetry, starts at BASE_DELAY, and is reset there after a successful retry.
     */
    private int delay = BASE_DELAY;
    private AtomicBoolean registered = new AtomicBoolean(false);
    private BroadcastReceiver receiver = new ConnectivityReceiver(this);

    public NetworkRetryHandler(Looper looper) {
        super(looper);
        registerReceiver(AppContextHolder.getContext());
    }

    public static AtomicBoolean getRegistered(NetworkRetryHandler handler) {
        return handler.registered;
    }

    /**
     * Retries an upload of type 2. On failure it doubles delay and reposts one retry: from 10000
     * ms, successive failures give 20000, 40000, and so on to 640000, then 1280000 is clamped to
     * 1200000. On success it resets delay to 10000 and posts nothing.
     */
    private void backoffRetry() {
        boolean result = UploadManager.getInstance().uploadEvents(2);
        if (!result) {
            // Removing first keeps at most one retry message queued.
            removeMessages(MSG_RETRY);
            delay *= 2;
            if (delay > MAX_BACKOFF) {
                delay = MAX_BACKOFF;
            }
            Logger.log(AltStringDecoder.decode(new byte[]{}, 122), StringDecoder.decode(new byte[]{}, 124) + delay);
            sendEmptyMessageDelayed(MSG_RETRY, delay);
        } else {
            delay = BASE_DELAY;
            Logger.log(AltStringDecoder.decode(new byte[]{}, 95), StringDecoder.decode(new byte[]{}, 50));
        }
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // Every message, retries included, is dropped unless upload and tracking are allowed and
        // getEnabled() is false; a dropped retry is not rescheduled.
        if (!TrackConfig.isUploadAllowed() || !TrackConfig.isTrackAllowed() || TrackConfig.getEnabled()) {
            Logger.log(AltStringDecoder.decode(new byte[]{}, 215), AltStringDecoder.decode(new byte[]{}, 162) + TrackConfig.isUploadAllowed() + StringDecoder.decode(new byte[]{}, 245) + TrackConfig.isTrackAllowed() + StringDecoder.decode(new byte[]{}, 126) + TrackConfig.getEnabled());
            return;
        }
        int type = msg.what;
        if (type == MSG_RETRY) { // retry
            backoffRetry();
            return;
        }
        boolean result = UploadManager.getInstance().uploadEvents(type);
        Logger.log(AltStringDecoder.decode(new byte[]{}, 255), StringDecoder.decode(new byte[]{}, 74) + result + StringDecoder.decode(new byte[]{}, 225) + type);
        if (!result) {
            Logger.log(AltStringDecoder.decode(new byte[]{}, 53), AltStringDecoder.decode(new byte[]{}, 177));
            // A failed regular upload starts the backoff only when no retry is queued, using the
            // current delay without doubling it.
            if (!hasMessages(MSG_RETRY)) {
                sendEmptyMessageDelayed(MSG_RETRY, delay);
                Logger.log(AltStringDecoder.decode(new byte[]{}, 12), AltStringDecoder.decode(new byte[]{}, 116) + delay);
            }
        }
    }

    /**
     * Schedule a message to trigger upload.
     *
     * @param type upload type
     * @param force whether immediately upload
     */
    public void schedule(int type, boolean force) {
        // A pending retry already covers uploading, so requests are ignored until it fires.
        if (hasMessages(MSG_RETRY)) {
            Logger.log(AltStringDecoder.decode(new byte[]{}, 82), StringDecoder.decode(new byte[]{}, 90) + type);
            return;
        }
        // Forcing clears a queued message of this type so it is reposted with zero delay.
        if (force) {
            removeMessages(type);
        }
        if (!hasMessages(type)) {
            // Without force, an already queued message of this type keeps its timing.
            long du = force ? 0 : TrackConfig.getDelay(type);
            Logger.log(StringDecoder.decode(new byte[]{}, 32), StringDecoder.decode(new byte[]{}, 93) + type + StringDecoder.decode(new byte[]{}, 243) + du);
            scheduleDelayed(type, du);
        }
    }

    /**
     * Register the receiver so that it runs on this handler's thread.
     *
     * @param context app context
     */
    private void registerReceiver(Context context) {
        if (context == null) {
            return;
        }
        try {
            IntentFilter filter = new IntentFilter();
            filter.addAction(AltStringDecoder.decode(new byte[]{}, 234));
            // Passing this handler as scheduler runs the receiver's callbacks on this handler's
            // looper thread; failures are only logged.
            context.registerReceiver(receiver, filter, null, this);
        } catch (Exception ex) {
            Logger.log(StringDecoder.decode(new byte[]{}, 189), AltStringDecoder.decode(new byte[]{}, 22) + ex);
        }
    }

    private void scheduleDelayed(int type, long delay) {
        // Clean the message with the same type first.
        removeMessages(type);
        Logger.log(AltStringDecoder.decode(new byte[]{}, 9), AltStringDecoder.decode(new byte[]{}, 157) + type + StringDecoder.decode(new byte[]{}, 108) + delay);
        sendEmptyMessageDelayed(type, delay);
    }

    public void start() {
        // The start work runs on TaskExecutor, not on the caller's thread.
        TaskExecutor.execute(new NetworkRetryStartTask(this));
    }
}
