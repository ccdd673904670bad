/*
 * Static helpers of the app's own reporting. START_TIME estimates when the process started.
 * reportSelf and reportLevel pass events to the app's stats reporter. request runs an asynchronous
 * GET on one shared, lazily made OkHttpClient, and its callback gets the body or "".
 */
package ad.bridge.host;

import android.os.Build;
import android.os.Process;
import android.os.SystemClock;

import java.io.IOException;
import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/** The app's own reports: the steps of the start (levels) and its own events, and plain GET requests. */
public class StatsReporter {
    /**
     * Fixed at class load. On API 24 and up it subtracts the uptime since process start from the
     * wall clock: wall 1,000,000, uptime 5,000 and start uptime 2,000 give 997,000. Below 24 it is
     * the class-load time.
     */
    private static final long START_TIME = System.currentTimeMillis()
            - (Build.VERSION.SDK_INT >= 24 ? SystemClock.uptimeMillis() - Process.getStartUptimeMillis() : 0);
    private static OkHttpClient client;

    // When the process started (ms since the epoch).
    public static long getStartTime() {
        return START_TIME;
    }

    public static void reportSelf(String event) {
        app.stats.report.StatsReporter.getInstance().sendEvent(event, new HashMap<String, String>());
    }

    public static void reportLevel(int level) {
        HashMap<String, String> info = new HashMap<>();
        info.put("level", String.valueOf(level));
        app.stats.report.StatsReporter.getInstance().sendEvent("level", info);
    }

    // GETs the url on a worker thread; the callback gets the body of a 200 answer, else "".
    public static void request(String url, final ResultCallback callback) {
        Request request;
        try {
            // Builder.url throws IllegalArgumentException for a malformed url; the callback then
            // gets "" at once, on the caller's thread.
            request = new Request.Builder().url(url).build();
        } catch (IllegalArgumentException e) {
            if (callback != null) {
                callback.onResult("");
            }
            return;
        }
        // Only one client is made and it is shared by all requests; the lock keeps concurrent
        // first calls from making two.
        synchronized (StatsReporter.class) {
            if (client == null) {
                client = new OkHttpClient();
            }
        }
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (callback != null) {
                    callback.onResult("");
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String body = "";
                // try-with-resources closes the body in every case; any code but 200, for example
                // 404, leaves the result "".
                try (ResponseBody responseBody = response.body()) {
                    if (response.code() == 200 && responseBody != null) {
                        body = responseBody.string();
                    }
                }
                if (callback != null) {
                    callback.onResult(body);
                }
            }
        });
    }

    public interface ResultCallback {
        void onResult(String result);
    }
}
