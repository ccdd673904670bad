/*
 * Hands out one download task per ad data item from one shared manager and starts its download
 * when needed. obtainTask looks up or creates the task in the shared map and attaches the caller's
 * listener inside a logging wrapper. It then starts the download unless the task is already
 * downloading. The wrapper logs every callback but forwards only the ones that carry a task.
 */
package app.download;

import android.content.Context;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

import app.strings.StringDecoder2;
import app.strings.StringTable;
import app.util.Logger;

import java.util.HashMap;
import java.util.Map;

public class InstallManager<T extends BaseAdInfo> {

    /**
     * Volatile, so the double-checked locking in getInstance publishes a fully built manager to
     * other threads.
     */
    public static volatile InstallManager instance;
    /**
     * Keyed by the ad data's equals and hashCode, so equal data items share one task. Entries are
     * never removed here.
     */
    public Map<T, DownloadTask> tasks = new HashMap<>();

    public static InstallManager getInstance() {
        if (instance == null) {
            synchronized (InstallManager.class) {
                if (instance == null)
                    instance = new InstallManager();
            }
        }
        return instance;
    }

    public DownloadTask obtainTask(Context context, T data, InstallListener installListener) {
        // Only a non-null listener is wrapped, so the wrapper's delegate is never null when its
        // forwarding methods run.
        if (installListener != null)
            installListener = new LoggingInstallListener(installListener);
        DownloadTask task = tasks.get(data);
        if (task == null) {
            task = new DownloadTask(context);
            tasks.put(data, task);
        }
        // A null listener skips setListener, leaving the task with whatever listener it already
        // had.
        if (installListener != null)
            task.setListener(installListener);
        // For a task that is still downloading, the call only sets the listener. Otherwise the
        // download starts with the data's action URL and package name.
        if (!task.downloading) {
            task.startDownload(data.getActionUrl(), data.getPackageName());
        }
        return task;
    }

    /**
     * Logs every callback; only the task callbacks are forwarded to the delegate.
     */
    public static class LoggingInstallListener implements InstallListener {
        public InstallListener delegate;

        public LoggingInstallListener(InstallListener delegate) {
            this.delegate = delegate;
        }

        @Override
        public void onDownloadStart() {
            Logger.debugLong(StringTable.decode(new byte[]{}, 98),
                    StringTable.decode(new byte[]{}, 84));
        }

        @Override
        public void onDownloadProgress(int progress) {
            // The progress number is appended to a prefix and logged at error level rather than
            // debug.
            String message = StringDecoder2.decode(new byte[]{}, 110) + progress;
            Logger.errorLong(StringDecoder2.decode(new byte[]{}, 246), message);
        }

        @Override
        public void onPause(DownloadTask task) {
            Logger.debugLong(StringTable.decode(new byte[]{}, 192),
                    StringTable.decode(new byte[]{}, 214));
            delegate.onPause(task);
        }

        @Override
        public void onProgress(DownloadTask task, int progress) {
            // Passes an empty argument array, so neither the task nor the progress value goes into
            // the log. Only the fixed message is logged before forwarding.
            Logger.debugAll(StringDecoder2.decode(new byte[]{}, 17), new Object[]{});
            delegate.onProgress(task, progress);
        }

        @Override
        public void onError(DownloadTask task, String errorMsg) {
            Logger.debugAll(StringDecoder2.decode(new byte[]{}, 54), new Object[]{});
            delegate.onError(task, errorMsg);
        }

        @Override
        public void onStatusChanged(DownloadTask task, int status) {
            Logger.debugAll(StringDecoder2.decode(new byte[]{}, 180), new Object[]{});
            delegate.onStatusChanged(task, status);
        }

        @Override
        public void onCancel(DownloadTask task) {
            // Logs a tag and message pair, then hands the cancelled task to the delegate
            // unchanged.
            Logger.debugLong(StringDecoder2.decode(new byte[]{}, 78),
                    StringDecoder2.decode(new byte[]{}, 36));
            delegate.onCancel(task);
        }

        @Override
        public void onInstallStart() {
            // Logs only; the delegate is not told that installation started.
            Logger.debugLong(StringDecoder2.decode(new byte[]{}, 210),
                    StringTable.decode(new byte[]{}, 61));
        }

        @Override
        public void onInstallSuccess() {
            Logger.debugLong(StringTable.decode(new byte[]{}, 231),
                    StringTable.decode(new byte[]{}, 19));
        }
    }

}
