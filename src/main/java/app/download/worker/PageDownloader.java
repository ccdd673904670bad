/*
 * Downloads one URL per request into the app's external Downloads folder, under the given file
 * name. A single worker thread runs the requests one at a time, in order. The worker streams the
 * body into the file and posts each notification step to the main thread: a start notification,
 * progress updates whenever the whole percentage rises, then completion with the file, or
 * cancellation on any failure. NotificationHelper keys every step by the request URL.
 */
package app.download.worker;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.notify.helper.NotificationHelper;
import app.request.HttpClientManager;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Downloads the files that a web page links to, one after another, with the app's HTTP client, into the app's
 * download folder.
 * NotificationHelper shows its start, progress and end, keyed by the URL, and keeps the file for NotificationReceiver.
 */
public class PageDownloader {
    private static PageDownloader instance;
    private final Context context;
    /**
     * A single thread, so queued downloads never overlap.
     */
    private final ExecutorService worker = Executors.newSingleThreadExecutor();

    public static class DownloadRequest {
        private final String url;
        private String title;
        private String fileName;

        public DownloadRequest(String url) {
            this.url = url;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setFileName(String fileName) {
            this.fileName = fileName;
        }
    }

    private PageDownloader(Context context) {
        // Keeps only the application context so the singleton holds no Activity.
        this.context = context.getApplicationContext();
    }

    /**
     * The first caller's context is kept; contexts passed by later callers are ignored.
     */
    public static synchronized PageDownloader getInstance(Context context) {
        if (instance == null) {
            instance = new PageDownloader(context);
        }
        return instance;
    }

    public void enqueue(DownloadRequest req) {
        NotificationHelper notifications = NotificationHelper.getInstance(context);
        Handler main = new Handler(Looper.getMainLooper());
        // The target path is fixed at enqueue time, on the caller's thread.
        File file = new File(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), req.fileName);
        worker.execute(() -> {
            // Posting to the main Handler keeps every NotificationHelper call on the main thread,
            // in the order the calls were posted.
            main.post(() -> notifications.showNotification(req.title, req.fileName, req.url, 0, 2));
            // The output file is opened, and truncated, before the request is made, so a failed
            // download can leave an empty or partial file.
            try (OutputStream out = new FileOutputStream(file)) {
                Response response = HttpClientManager.getInstance().client
                        .newCall(new Request.Builder().url(req.url).build()).execute();
                try (InputStream in = response.body().byteStream()) {
                    // A non-200 reply throws, so the catch cancels the notification instead of
                    // writing an error body to the file.
                    if (response.code() != 200) {
                        throw new IOException(response.message());
                    }
                    long length = response.body().contentLength();
                    byte[] buffer = new byte[8192];
                    long done = 0;
                    int read, shown = 0;
                    while ((read = in.read(buffer)) != -1) {
                        out.write(buffer, 0, read);
                        done += read;
                        // contentLength is -1 when the size is unknown, which keeps progress at 0
                        // throughout. Example: 3000 of 12000 bytes gives 3000*100/12000 = 25.
                        int progress = length > 0 ? (int) (done * 100 / length) : 0;
                        // Only a rise in whole percent posts an update, so a download posts at
                        // most 100 updates.
                        if (progress > shown) {
                            shown = progress;
                            // progress is a fresh local in each iteration, so each posted lambda
                            // carries its own value.
                            main.post(() -> notifications.updateProgress(progress, req.url));
                        }
                    }
                }
                // Reached only when the whole body has been read and written without an exception.
                main.post(() -> notifications.onDownloadComplete(file, req.url));
            } catch (Exception e) {
                // Any failure, whether a non-200 reply or an I/O error, cancels the notification
                // keyed by this URL.
                main.post(() -> notifications.cancel(req.url));
            }
        });
    }
}
