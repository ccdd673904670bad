/*
 * Sends JSON requests to a server whose address comes from app config: one registers a player's
 * name, password, phone and ID number, one queries status by name and ID number, and one reports a
 * payment with a running total. All three build a body and pass it to post, which adds the config
 * token, posts it asynchronously with OkHttp and reduces every outcome to a code, a message and a
 * color. Any failure becomes code -1. The singleton loads the saved total once, and addAndReport
 * is the only code shown that changes it.
 */
package app.stats.upload;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;

import app.assets.zip.KvStore;
import app.config2.AppConfig;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * The client of the real-name server: registers a player's real name, asks for a player's status and reports what
 * a player spends. The server address and the app's token are app config values; the server answers
 * {"code": 0 when done, "message": ..., "color": ...}.
 */
public class StatsClient {
    /**
     * These two constants are config keys looked up in AppConfig, not the address or token
     * themselves.
     */
    public static final String SERVER_URL = "auth_url";
    public static final String TOKEN = "auth_token";
    // where the player's total is kept between starts
    private static final String TOTAL = "auth_total";
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static StatsClient instance;

    /**
     * One client is shared by every request of the singleton.
     */
    private final OkHttpClient client = new OkHttpClient();
    // what the player has spent, in cents
    public int total;

    /**
     * The instance and its saved total are created only on the first call, so KvStore is read once
     * per process; synchronized stops two threads from each building an instance.
     */
    public static synchronized StatsClient getInstance() {
        if (instance == null) {
            instance = new StatsClient();
            instance.total = KvStore.getInt(TOTAL, 0);
        }
        return instance;
    }

    /**
     * Unlike the status methods, this one calls its callback without a null check, so callers must
     * pass one.
     */
    public void postWithToken(String name, String password, String phone, String idNumber, final ResultCallback callback) {
        JSONObject body = new JSONObject();
        try {
            body.put("name", name);
            body.put("password", password);
            body.put("phone", phone);
            body.put("idNumber", idNumber);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        post(body, new AnswerCallback() {
            @Override
            public void onAnswer(int code, String message, int color) {
                callback.onResult(code, message, color);
            }
        });
    }

    public void queryRemote(String name, String idNumber, final StatusCallback callback) {
        JSONObject body = new JSONObject();
        try {
            body.put("name", name);
            body.put("idNumber", idNumber);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        post(body, statusAnswer(callback));
    }

    // Adds a payment to the player's total and reports it.
    public void addAndReport(int amount, final StatusCallback callback) {
        // The add and the save share the instance lock so two payments can't overwrite each other;
        // e.g. a total of 500 plus 300 saves 800. The total is saved before the report is sent, so
        // it counts even if the report fails.
        synchronized (this) {
            total += amount;
            KvStore.putInt(TOTAL, total);
        }
        JSONObject body = new JSONObject();
        try {
            body.put("amount", amount);
            body.put("total", total);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        post(body, statusAnswer(callback));
    }

    // A status callback answered with the server's code: 1 when the code is 0, else 0.
    private static AnswerCallback statusAnswer(final StatusCallback callback) {
        return new AnswerCallback() {
            @Override
            public void onAnswer(int code, String message, int color) {
                if (callback != null) {
                    // The status code is the server code as text, e.g. "-1" with success 0 after a
                    // network error.
                    callback.onStatus(String.valueOf(code), code == 0 ? 1 : 0);
                }
            }
        };
    }

    /**
     * If the configured URL is invalid, the builder throws IllegalArgumentException and the
     * callback is answered at once on the caller's thread; otherwise the answer comes later on an
     * OkHttp thread.
     */
    private void post(JSONObject body, final AnswerCallback callback) {
        String url = AppConfig.getInstance().getValue(SERVER_URL);
        Request request;
        try {
            // The token is put into the caller's own JSON object, so the body passed in is
            // changed.
            body.put("token", AppConfig.getInstance().getValue(TOKEN));
            request = new Request.Builder().url(url).post(RequestBody.create(JSON, body.toString())).build();
        } catch (JSONException | IllegalArgumentException e) {
            callback.onAnswer(-1, e.toString(), 0);
            return;
        }
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onAnswer(-1, e.toString(), 0);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String text;
                // The body can be read only once, and try-with-resources closes it even when
                // reading throws.
                try (ResponseBody responseBody = response.body()) {
                    text = responseBody == null ? "" : responseBody.string();
                }
                // A non-2xx status or an empty body yields -1 with the HTTP reason phrase as the
                // message.
                if (!response.isSuccessful() || TextUtils.isEmpty(text)) {
                    callback.onAnswer(-1, response.message(), 0);
                    return;
                }
                try {
                    JSONObject answer = new JSONObject(text);
                    // Missing fields fall back to code -1, an empty message and color 0, so a
                    // reply without a code counts as a failure.
                    callback.onAnswer(answer.optInt("code", -1), answer.optString("message", ""), answer.optInt("color", 0));
                } catch (JSONException e) {
                    callback.onAnswer(-1, e.toString(), 0);
                }
            }
        });
    }

    private interface AnswerCallback {
        void onAnswer(int code, String message, int color);
    }

    public interface ResultCallback {
        void onResult(int code, String message, int backgroundColor);
    }

    public interface StatusCallback {
        void onStatus(String statusCode, int success);
    }
}
