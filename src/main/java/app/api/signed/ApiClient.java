/*
 * Sends a key to the configured server through StatsReporter.request and turns the JSON reply into
 * an ApiResult. The result goes first to the shared static token listener, when it holds a token,
 * and then to the per-call callback; sendReport forwards text to the report channel as a "report"
 * event.
 */
package app.api.signed;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;

import ad.bridge.host.StatsReporter;
import app.config2.AppConfig;

/**
 * The CD-key client: redeems a key at the key server (an app config address, the key appended) and tells the result
 * to the caller and to the token listener. The server answers {"message": ..., "token": ..., "domain": ...}.
 */
public class ApiClient {
    public static final String SERVER_URL = "cdkey_url";
    private static TokenListener listener;

    /**
     * Enabled only when the app config holds a non-empty server address; requestAsync does not
     * check this itself.
     */
    public static boolean isEnabled() {
        return !TextUtils.isEmpty(AppConfig.getInstance().getValue(SERVER_URL));
    }

    public static void setListener(TokenListener tokenListener) {
        listener = tokenListener;
    }

    public static void requestAsync(String key, final ResultCallback callback) {
        String url;
        try {
            // The key is URL-encoded and appended with no separator, so the configured address
            // must already end with whatever should come before the key.
            url = AppConfig.getInstance().getValue(SERVER_URL) + URLEncoder.encode(key, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            url = "";
        }
        StatsReporter.request(url, new StatsReporter.ResultCallback() {
            @Override
            public void onResult(String answer) {
                // Fields default to empty strings, so a reply that is not JSON or lacks a field
                // still yields a result with empty values rather than null.
                ApiResult result = new ApiResult();
                try {
                    JSONObject json = new JSONObject(answer);
                    result.message = json.optString("message");
                    result.token = json.optString("token");
                    result.domain = json.optString("domain");
                } catch (JSONException ignored) {
                }
                // The listener hears only replies that carry a non-empty token, while the callback
                // hears every reply, failures included.
                if (listener != null && !TextUtils.isEmpty(result.token)) {
                    listener.onTokens(result.domain, result.token, result.message);
                }
                if (callback != null) {
                    callback.onComplete(result);
                }
            }
        });
    }

    // Hands a report of the game on to the app's report channel.
    public static void sendReport(String data) {
        HashMap<String, String> info = new HashMap<>();
        info.put("data", data);
        app.stats.report.StatsReporter.getInstance().sendEvent("report", info);
    }

    public static class ApiResult {
        public String message = "";
        public String token = "";
        public String domain = "";
    }

    public interface ResultCallback {
        void onComplete(ApiResult result);
    }

    public interface TokenListener {
        void onTokens(String domain, String token, String message);
    }
}
