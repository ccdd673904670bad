/*
 * Wraps one OkHttp client, built with fixed timeouts and no proxy, and runs GET and POST requests
 * through it, copying the status code, status message and body into an HttpResponse. The
 * synchronous methods block on execute() and return a result even when the call throws, so in that
 * case callers see the HttpResponse defaults. The asynchronous POST returns at once and hands its
 * result to a ResponseCallback on OkHttp's dispatcher thread instead. GETs and the async POST pass
 * their url through buildUrl, while postSync uses the url unchanged. getInstance lazily creates
 * one shared manager under a static lock.
 */
package app.request;

import app.assets.zip.Log2;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import java.io.IOException;
import java.net.Proxy;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;

public class HttpClientManager {

    /**
     * Left null if the constructor's setup throws, because that exception is ignored.
     */
    public OkHttpClient client;
    public HttpTimeouts config;
    public static HttpClientManager instance;
    /**
     * Written into the async result when the call fails before any HTTP response exists, so it
     * cannot be mistaken for a real HTTP status.
     */
    public static int errorCode = -1;
    public static String TAG = "HttpClientManager";

    public HttpClientManager() {
        try {
            config = new HttpTimeouts();
            OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
            // HttpTimeouts values are read as seconds, and the connect timeout comes from its
            // timer field.
            clientBuilder.connectTimeout(config.timer, TimeUnit.SECONDS);
            clientBuilder.readTimeout(config.readTimeout, TimeUnit.SECONDS);
            clientBuilder.writeTimeout(config.writeTimeout, TimeUnit.SECONDS);
            // Proxy.NO_PROXY makes OkHttp connect directly and ignore any system proxy settings.
            clientBuilder.proxy(Proxy.NO_PROXY);
            this.client = clientBuilder.build();
        } catch (Exception ignored) {
        }
    }

    public static String getTag() {
        return TAG;
    }

    public static ReentrantLock lock = new ReentrantLock();
    /**
     * The unlocked null test skips the lock once the instance exists. The second test inside the
     * lock stops two threads that both saw null from each building a manager.
     */
    public static HttpClientManager getInstance() {
        if (HttpClientManager.instance == null) {
            lock.lock();
            if (HttpClientManager.instance == null) {
                HttpClientManager.instance = new HttpClientManager();
            }
            lock.unlock();
        }
        return HttpClientManager.instance;
    }

    /**
     * Both handlers fill the one HttpResponse created below. If building the request throws, for
     * example on a malformed url, the stack trace is printed and the callback is never called.
     */
    public void postBodyAsync(String url, Map<String, String> params, final ResponseCallback callback, String content) {
        try {
            Request.Builder builder = new Request.Builder();
            builder.url(buildUrl(url, params));
            // A null media type sends the body without a Content-Type header.
            builder.post(RequestBody.create(null, content));
            Request httpRequest = builder.build();
            final HttpResponse result = new HttpResponse();
            client.newCall(httpRequest).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    Log2.debugLogged(getTag(), iIi1iI1i.iIiII1Ii.iIiII1Ii.iIIi1iIi.iIIi1iIi.iIiII1Ii_2.iIIi1iIi(new byte[]{}, 93) + e.toString());
                    // Covers transport failures such as timeouts or refused connections: code
                    // becomes errorCode (-1), message becomes the exception text, and body stays
                    // "". With a null callback the failure is only logged.
                    if (callback != null) {
                        result.setCode(errorCode);
                        result.setMessage(e.getMessage());
                        callback.onResponse(result);
                    }
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    Log2.debugLogged(getTag(), iIi1iI1i.iIiII1Ii.iIiII1Ii.iIIi1iIi.iIIi1iIi.iIiII1Ii_2.iIIi1iIi(new byte[]{}, 228) + response.toString());
                    // Every HTTP status, including 4xx and 5xx, arrives here rather than in
                    // onFailure. The body is read fully into a string on the callback thread.
                    if (callback != null) {
                        result.setCode(response.code());
                        result.setMessage(response.message());
                        result.setBody(response.body().string());
                        callback.onResponse(result);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Appends the query parameters to the url
    public final String buildUrl(String url, Map<String, String> params) {
        // An empty map also returns url unchanged, because the loop below never runs.
        if (params == null) {
            return url;
        }
        StringBuilder sb = new StringBuilder(url);
        boolean first = true;
        for (Map.Entry<String, String> entry : params.entrySet()) {
            // The first entry gets its own separator only when url lacks the tested string. Later
            // entries, and the first entry when that string is present, use the separator below.
            // Keys and values are appended exactly as given.
            if (first && !url.contains(iIi1iI1i.iIiII1Ii.iIiII1Ii.iIIi1iIi.iIIi1iIi.iIIi1iIi.iIIi1iIi(new byte[]{}, 176))) {
                sb.append(iIi1iI1i.iIiII1Ii.iIiII1Ii.iIIi1iIi.iIIi1iIi.iIIi1iIi.iIIi1iIi(new byte[]{}, 154));
                sb.append(entry.getKey());
                sb.append(iIi1iI1i.iIiII1Ii.iIiII1Ii.iIIi1iIi.iIIi1iIi.iIiII1Ii_2.iIIi1iIi(new byte[]{}, 76));
                sb.append(entry.getValue());
                first = false;
                continue;
            }
            sb.append(iIi1iI1i.iIiII1Ii.iIiII1Ii.iIIi1iIi.iIIi1iIi.iIiII1Ii_2.iIIi1iIi(new byte[]{}, 169));
            sb.append(entry.getKey());
            sb.append(iIi1iI1i.iIiII1Ii.iIiII1Ii.iIIi1iIi.iIIi1iIi.iIiII1Ii_2.iIIi1iIi(new byte[]{}, 148));
            sb.append(entry.getValue());
        }
        return sb.toString();
    }

    /**
     * Stores the raw body bytes and also decodes them into body. On any exception the partly
     * filled result is returned, for example code 500 and an empty body when the connection fails.
     */
    public HttpResponse getSync(String url, Map<String, String> params) {
        Request.Builder builder = new Request.Builder();
        builder.url(buildUrl(url, params));
        Request httpRequest = builder.build();
        final HttpResponse result = new HttpResponse();
        try {
            Response response = client.newCall(httpRequest).execute();
            result.setCode(response.code());
            result.setMessage(response.message());
            result.setBytes(response.body().bytes());
            // new String(byte[]) decodes with the platform default charset.
            result.setBody(new String(result.getBytes()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * GET with no query parameters.
     */
    public HttpResponse getSyncText(String url) {
        return getSyncText(url, null);
    }

    public HttpResponse getSync(String url) {
        return getSync(url, null);
    }

    /**
     * Wraps the bytes with a fixed media type and sends them through postSync.
     */
    public HttpResponse postBytes(String url, byte[] bytes) {
        RequestBody content = RequestBody.create(MediaType.parse(iIi1iI1i.iIiII1Ii.iIiII1Ii.iIIi1iIi.iIIi1iIi.iIIi1iIi.iIIi1iIi(new byte[]{}, 149)), bytes);
        return postSync(url, content);
    }

    /**
     * Unlike getSync, OkHttp's string() decodes using the response's Content-Type charset (UTF-8
     * by default), and bytes stays null.
     */
    public HttpResponse getSyncText(String url, Map<String, String> params) {
        Request.Builder builder = new Request.Builder();
        builder.url(buildUrl(url, params));
        Request httpRequest = builder.build();
        final HttpResponse result = new HttpResponse();
        try {
            Response response = client.newCall(httpRequest).execute();
            result.setCode(response.code());
            result.setMessage(response.message());
            result.setBody(response.body().string());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Sends text under a fixed media type through postSync.
     */
    public HttpResponse postString(String url, String text) {
        RequestBody requestBody = RequestBody.create(MediaType.parse(iIi1iI1i.iIiII1Ii.iIiII1Ii.iIIi1iIi.iIIi1iIi.iIiII1Ii_2.iIIi1iIi(new byte[]{}, 89)), text);
        return postSync(url, requestBody);
    }

    /**
     * Logs the url and the body's toString before sending. Exceptions are logged through Log2
     * rather than printed, and the result keeps its defaults.
     */
    public HttpResponse postSync(String url, RequestBody content) {
        Log2.debugLogged(TAG, iIi1iI1i.iIiII1Ii.iIiII1Ii.iIIi1iIi.iIIi1iIi.iIIi1iIi.iIIi1iIi(new byte[]{}, 142) + url + iIi1iI1i.iIiII1Ii.iIiII1Ii.iIIi1iIi.iIIi1iIi.iIIi1iIi.iIIi1iIi(new byte[]{}, 239) + content.toString());
        Request.Builder builder = new Request.Builder();
        builder.url(url);
        builder.post(content);
        Request httpRequest = builder.build();
        final HttpResponse result = new HttpResponse();
        try {
            Response response = client.newCall(httpRequest).execute();
            result.setCode(response.code());
            result.setMessage(response.message());
            result.setBody(response.body().string());
        } catch (Exception e) {
            Log2.debugTagged(TAG, e.getMessage());
        }
        return result;
    }
}
