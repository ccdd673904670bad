/*
 * Fetches a remote resource into a local file on a four-thread pool and reports the result through
 * DownloadBase's callbacks. download drops duplicate, non-Wi-Fi and destination-less requests,
 * marks baseUrl in downloading, and queues a DownloadTask. The task requests baseUrl following
 * redirects, copies the body to the file path passed as url, then notifies the listener of success
 * or failure. downloading is shared between callers and pool threads, hence the synchronized set.
 */
package app.cache.download;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.miui.zeus.mimo.sdk.server.http.HttpRequest;

import ad.http.request.HttpResponse;
import ad.http.request.UrlConnectionExecutor;
import app.util.Logger;
import app.util.TimeUtils;
import app.io.IoUtils;
import app.util.net.NetUtils;
import guard.strings.StringDecoder;
import guard.strings.StringUnscrambler;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ResourceDownloader extends DownloadBase {
    public Context context;
    /**
     * At most four downloads run at once; further tasks wait in the pool's queue.
     */
    public ExecutorService executor = Executors.newFixedThreadPool(4);
    /**
     * baseUrls currently queued or running, used to skip repeated requests.
     */
    public Set<String> downloading = Collections.synchronizedSet(new HashSet<>());


    public ResourceDownloader(Context context) {
        // The application context is kept so the downloader does not hold on to a shorter-lived
        // context.
        this.context = context.getApplicationContext();
    }

    @Override
    public void download(String baseUrl, String url, boolean isWifiOpt) {
        // A baseUrl already in flight is ignored, and with isWifiOpt set the request is dropped
        // unless on Wi-Fi; neither case triggers a callback.
        if (downloading.contains(baseUrl) || (isWifiOpt && !NetUtils.isWifi(context))) {
            return;
        }
        // An empty destination path is dropped before the baseUrl is marked in flight.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        downloading.add(baseUrl);
        executor.execute(new DownloadTask(baseUrl, url));
    }

    /**
     * Passed as the timeout to every task's executeWithRedirects call.
     */
    public static final int TIMEOUT = 3 * TimeUtils.MINUTE_MILLIS;

    public class DownloadTask implements Runnable {
        public String url;
        public String baseUrl;

        public DownloadTask(String baseUrl, String url) {
            this.url = url;
            this.baseUrl = baseUrl;
        }

        @Override
        public void run() {
            UrlConnectionExecutor connectionExecutor = new UrlConnectionExecutor();
            // The request is built from baseUrl; url serves only as the output path.
            HttpResponse response = connectionExecutor.executeWithRedirects(HttpRequest.a(this.baseUrl), TIMEOUT);
            if (response != null && response.isSuccess()) {
                InputStream inputStream = response.getStream();
                if (inputStream != null) {
                    FileOutputStream fos = null;                    // 创建一个输出流，指定文件保存位置和文件名
                    try {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            // On API 26 and later the body is streamed straight to the path,
                            // replacing any existing file such as the empty temp file
                            // DiskCache.get creates.
                            Files.copy(inputStream, Paths.get(url), StandardCopyOption.REPLACE_EXISTING);
                        } else {
                            byte[] buffer = new byte[8 * 1024];
                            fos = new FileOutputStream(url);
                            int bytesRead;
                            // 从输入流读取数据并写入到输出流
                            while ((bytesRead = inputStream.read(buffer, 0, 1024)) != -1) {
                                fos.write(buffer, 0, bytesRead);
                            }
                        }
                    } catch (Exception e) {
                        String tag = StringDecoder.decode(new byte[]{}, 37);
                        Logger.errorLong(tag, StringDecoder.decode(new byte[]{}, 73) + e.getMessage()
                                + StringUnscrambler.decode(new byte[]{}, 252) + this.baseUrl);
                        // Any copy error reports failure with delay -1 and returns before
                        // notifySuccess; the finally block still closes both streams and clears
                        // the in-flight mark.
                        notifyFailed(baseUrl, -1);
                        return;
                    } finally {
                        IoUtils.closeQuietly(fos);
                        IoUtils.closeQuietly(inputStream);
                        // Clearing the mark lets a later download call for this baseUrl run again.
                        if (downloading != null && !downloading.isEmpty())
                            downloading.remove(baseUrl);
                    }
                }
                // Reached after the body has been copied to the destination.
                notifySuccess(baseUrl);
            } else {
                // A missing or unsuccessful response is logged with its status code and message
                // when available.
                if (response == null) {
                    Logger.errorLong(StringUnscrambler.decode(new byte[]{}, 43), StringDecoder.decode(new byte[]{}, 10));
                } else {
                    if (TextUtils.isEmpty(response.getMessage())) {
                        Logger.errorLong(StringDecoder.decode(new byte[]{}, 227), StringUnscrambler.decode(new byte[]{}, 219) + response.getStatusCode()
                                + StringDecoder.decode(new byte[]{}, 47) + baseUrl);
                    } else {
                        Logger.errorLong(StringDecoder.decode(new byte[]{}, 95), StringDecoder.decode(new byte[]{}, 95) + response.getStatusCode()
                                + StringUnscrambler.decode(new byte[]{}, 244) + response.getMessage() +
                                StringDecoder.decode(new byte[]{}, 1) + baseUrl);
                    }
                }
                // Cleared before notifying, so a retry triggered by the failure callback is not
                // rejected as a duplicate.
                downloading.remove(baseUrl);
                notifyFailed(baseUrl, -1);
            }
        }
    }
}
