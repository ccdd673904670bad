/*
 * Receives broadcasts, keeps only those with one action and a token extra equal to the token given
 * at construction, then reads three integer extras: stage, progress and state. On a CPU pool
 * thread it maps the stage, and for stage 5 the state, to one static dispatch method. Each
 * dispatch method only calls an instance notify method, which logs and then calls one callback on
 * the listener set through setListener. release() clears that listener, so later broadcasts reach
 * no one.
 */
package app.download;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import app.util.Logger;
import app.util.ThreadPools;
import strings.codec.StringDecoder2;
import strings.codec.StringTable;

public class InstallReceiver extends BroadcastReceiver {

    /**
     * Null until setListener gets a non-null value, and null again after release(); while null,
     * notify methods only log.
     */
    public InstallListener listener;
    /**
     * Compared with TextUtils.equals, so a null token here matches a broadcast that has no token
     * extra.
     */
    public String token;

    public InstallReceiver(String token) {
        this.token = token;
    }

    @Override
    public void onReceive(final Context context, final Intent intent) {
        // A null intent or an empty action ends handling with no log and no callback.
        if (intent != null && !TextUtils.isEmpty(intent.getAction())) {
            String action = intent.getAction();
            if (!StringTable.decode(new byte[]{}, 117).equals(action)) {
                return;
            }

            // Only handle broadcasts addressed to this receiver's token
            String token = intent.getStringExtra(StringTable.decode(new byte[]{}, 200));
            if (!TextUtils.equals(this.token, token)) {
                return;
            }

            // Extras are read and listener callbacks run on the CPU pool, not on the thread that
            // delivered the broadcast, so listeners must not assume the main thread.
            ThreadPools.cpuThreadPool.execute(new Runnable() {
                @Override
                public void run() {
                    // Integer.MIN_VALUE marks a missing extra: a missing stage falls to the
                    // default branch and nothing is dispatched, while a missing state can be
                    // passed on as is.
                    int stage = intent.getIntExtra(StringTable.decode(new byte[]{}, 43), Integer.MIN_VALUE);
                    int progress = intent.getIntExtra(StringTable.decode(new byte[]{}, 204), Integer.MIN_VALUE);
                    int state = intent.getIntExtra(StringTable.decode(new byte[]{}, 186), Integer.MIN_VALUE);

                    Logger.debugAll(StringDecoder2.decode(new byte[]{}, 185), new Object[]{});
                    // Unknown stages return silently. Example: stage -3 with state 7 calls
                    // dispatchError with 7; stage 2 ignores both progress and state.
                    switch (stage) {
                        case -8:
                            dispatchCancel(InstallReceiver.this);
                            break;

                        case -3:
                            dispatchError(InstallReceiver.this, state);
                            break;

                        case -2:
                            dispatchStatus(InstallReceiver.this, state);
                            break;

                        case 1:
                            dispatchPaused(InstallReceiver.this);
                            break;

                        case 2:
                            dispatchComplete(InstallReceiver.this);
                            break;

                        case 4:
                            dispatchInstallSuccess(InstallReceiver.this);
                            break;
                        case 3:
                            dispatchInstallStart(InstallReceiver.this);
                            break;

                        case 5:
                            // Stage 5 is split again by state. State -3 dispatches waiting
                            // whatever the progress, state -2 with progress 40 dispatches progress
                            // 40, and any other state is dropped.
                            switch (state) {
                                case -3:
                                    dispatchWaiting(InstallReceiver.this);
                                    break;

                                case -2:
                                    dispatchProgress(InstallReceiver.this, progress);
                                    break;

                                default:
                                    return;
                            }
                            break;

                        default:
                            return;
                    }
                }
            });
        }
    }

    /**
     * Static forwarders take the receiver explicitly and only call the matching instance notify
     * method.
     */
    public static void dispatchProgress(InstallReceiver self, int progress) {
        self.notifyProgress(progress);
    }

    public static void dispatchInstallSuccess(InstallReceiver self) {
        self.notifyInstallSuccess();
    }

    public static void dispatchCancel(InstallReceiver self) {
        self.notifyCancel();
    }

    public static void dispatchComplete(InstallReceiver self) {
        self.notifyComplete();
    }

    public static void dispatchStatus(InstallReceiver self, int status) {
        self.notifyStatus(status);
    }

    public static void dispatchError(InstallReceiver self, int action) {
        self.notifyError(action);
    }

    public static void dispatchWaiting(InstallReceiver self) {
        self.notifyWaiting();
    }

    public static void dispatchPaused(InstallReceiver self) {
        self.notifyPaused();
    }

    public static void dispatchInstallStart(InstallReceiver self) {
        self.notifyInstallStart();
    }

    public final void notifyInstallStart() {
        Logger.debugLong(StringTable.decode(new byte[]{}, 144), StringDecoder2.decode(new byte[]{}, 106));
        // Copying the field to a local means a release() on another thread after the null check
        // cannot make the call throw; every notify method repeats this pattern.
        InstallListener listener = this.listener;
        if (listener != null) {
            listener.onInstallStart();
        }
    }

    public final void notifyPaused() {
        Logger.debugLong(StringDecoder2.decode(new byte[]{}, 233), StringTable.decode(new byte[]{}, 10));
        InstallListener listener = this.listener;
        if (listener != null) {
            listener.onPause(null);
        }
    }

    public final void notifyInstallSuccess() {
        Logger.debugLong(StringTable.decode(new byte[]{}, 133), StringDecoder2.decode(new byte[]{}, 176));

        InstallListener listener = this.listener;
        if (listener != null) {
            listener.onInstallSuccess();
        }
    }

    public final void notifyStatus(int status) {
        Logger.debugLong(StringTable.decode(new byte[]{}, 254), StringTable.decode(new byte[]{}, 124));

        InstallListener listener = this.listener;
        if (listener != null) {
            // Passes null as the first argument, so the listener receives only the status value.
            listener.onProgress(null, status);
        }
    }

    public final void notifyProgress(int progress) {
        Logger.debugLong(StringTable.decode(new byte[]{}, 251), StringTable.decode(new byte[]{}, 57));

        InstallListener listener = this.listener;
        if (listener != null) {
            listener.onStatusChanged(null, progress);
        }
    }

    public final void notifyError(int err) {
        Logger.debugLong(StringTable.decode(new byte[]{}, 229), StringTable.decode(new byte[]{}, 204));

        InstallListener listener = this.listener;
        if (listener != null) {
            listener.onDownloadProgress(err);
        }
    }

    public final void notifyWaiting() {
        Logger.debugLong(StringDecoder2.decode(new byte[]{}, 237), StringTable.decode(new byte[]{}, 64));

        InstallListener listener = this.listener;
        if (listener != null) {
            listener.onCancel(null);
        }
    }

    public final void notifyComplete() {
        Logger.debugLong(StringDecoder2.decode(new byte[]{}, 194), StringTable.decode(new byte[]{}, 106));

        InstallListener listener = this.listener;
        if (listener != null) {
            // Both arguments are null, so the listener gets no detail with this event.
            listener.onError(null, null);
        }
    }

    public final void notifyCancel() {
        Logger.debugLong(StringTable.decode(new byte[]{}, 28), StringDecoder2.decode(new byte[]{}, 90));

        InstallListener listener = this.listener;
        if (listener != null) {
            listener.onDownloadStart();
        }
    }

    /**
     * A null argument is ignored rather than clearing the listener; release() is the way to detach
     * it.
     */
    public void setListener(InstallListener listener) {
        if (listener == null) {
            return;
        }
        this.listener = listener;
    }

    public void release() {
        // After this, broadcasts are still filtered and logged but reach no listener, until a
        // later setListener attaches one again.
        this.listener = null;
    }
}
