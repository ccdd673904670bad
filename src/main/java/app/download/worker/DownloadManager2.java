package app.download.worker;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;

/** Downloads a file that a web page links to, through the system's download manager, into the app's download folder. */
public class DownloadManager2 {
    private static DownloadManager2 instance;
    private final Context context;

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

    private DownloadManager2(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized DownloadManager2 getInstance(Context context) {
        if (instance == null) {
            instance = new DownloadManager2(context);
        }
        return instance;
    }

    public long enqueue(DownloadRequest req) {
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(req.url));
        request.setTitle(req.title);
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setDestinationInExternalFilesDir(context, Environment.DIRECTORY_DOWNLOADS, req.fileName);
        DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        return manager.enqueue(request);
    }
}
