/*
 * Builds a POST request whose JSON body bundles device details, full and app info from
 * DeviceInfoCollector, the host app's name and version, and DeviceInfo output, then parses the
 * reply into a DataResponse. init must run first, because it sets the context, appInfo and
 * startTime fields that the building, parsing and response methods read. init then fetches through
 * the inherited request method. A success flag in the reply's data turns AnalyticsReporter on or
 * off. Each outcome (cached data, parse failure, error code, failure kind, non-success HTTP
 * status) is reported through AnalyticsReporter.reportEvent, keyed by the host app's name.
 */
package app.ad.load;

import android.content.Context;

import com.miui.zeus.mimo.sdk.server.http.HttpRequest;

import ad.http.request.ApiRequest;
import ad.http.request.HttpResponse;
import ad.http.request.Result;
import app.analytics.track.AnalyticsReporter;
import app.device.info.DeviceInfoCollector;
import app.net.model.DataResponse;
import app.net.model.JsonParams;
import app.util.AppGlobals;
import app.util.Logger;
import device.info.DeviceInfo;
import text.crypto.strings.decode.core.StringCipher;
import text.crypto.strings.decode.core.StringDecoder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DeviceReportRequest extends ApiRequest<DataResponse> {
    /**
     * Set by init. buildDeviceJson, buildRequest and the DeviceInfo call read it.
     */
    public Context context;
    /**
     * Host app name and version. Set by init and read when building the body, headers and
     * analytics events, so a null here throws where appInfo.name is read outside a try.
     */
    public JsonParams appInfo;
    /**
     * Wall-clock millis taken in init. Events from init and parseBody use it as their start time.
     */
    public long startTime;

    public DeviceReportRequest(String str) {
        super(str);
    }

    public final JSONObject buildDeviceJson() throws JSONException {
        JSONObject jSONObject = DeviceInfoCollector.collectDeviceInfo(this.context);
        // Adds one fixed key and value on top of whatever the collector returned. A JSONException
        // from put propagates to buildRequest's catch.
        jSONObject.put(StringDecoder.decode(new byte[]{}, 82), StringDecoder.decode(new byte[]{}, 168));
        return jSONObject;
    }

    public final JSONObject buildDefaultJson() {
        JSONObject jSONObject = new JSONObject();
        try {
            jSONObject.put(StringDecoder.decode(new byte[]{}, 158), StringCipher.decode(new byte[]{}, 52));
            return jSONObject;
        } catch (Exception e) {
            // On failure the object is returned as filled so far, possibly empty, rather than
            // null.
            return jSONObject;
        }
    }

    public final JSONArray buildInfoArray() {
        JSONArray jSONArray = new JSONArray();
        try {
            JSONObject jSONObject = new JSONObject();
            jSONObject.put(StringCipher.decode(new byte[]{}, 46), appInfo.name);
            jSONObject.put(StringDecoder.decode(new byte[]{}, 128), appInfo.version);
            jSONArray.put(jSONObject);
        } catch (Exception e) {
            // If appInfo is null, the resulting exception lands here, and an empty array is
            // returned instead of failing the request.
            Logger.error(StringDecoder.decode(new byte[]{}, 195), StringDecoder.decode(new byte[]{}, 145), e);
        }
        return jSONArray;
    }

    @Override
    public HttpRequest buildRequest() {
        // A failure anywhere in the try below is only logged. The same request object is returned
        // with whatever was set before the failure, so later fields may be absent.
        HttpRequest create = HttpRequest.a(this.apiPath);
        create.a(HttpRequest.Method.POST);
        try {
            JSONObject jSONObject = new JSONObject();
            jSONObject.put(StringCipher.decode(new byte[]{}, 147), buildDeviceJson());
            jSONObject.put(StringDecoder.decode(new byte[]{}, 244), DeviceInfoCollector.collectFullInfo(this.context));
            jSONObject.put(StringDecoder.decode(new byte[]{}, 215), DeviceInfoCollector.collectAppInfo(this.context));
            jSONObject.put(StringCipher.decode(new byte[]{}, 142), buildInfoArray());
            jSONObject.put(StringCipher.decode(new byte[]{}, 221), buildDefaultJson());
            jSONObject.put(StringCipher.decode(new byte[]{}, 137), DeviceInfo.collect(this.context));
            create.b(StringCipher.decode(new byte[]{}, 11), jSONObject.toString());
            create.b(StringDecoder.decode(new byte[]{}, 232), this.appInfo.name);
            // The constant renders as the text "2.1".
            create.b(StringDecoder.decode(new byte[]{}, 14), String.valueOf(2.1d));
            create.a(StringDecoder.decode(new byte[]{}, 222), StringCipher.decode(new byte[]{}, 115));
            // Body and request dumps are written only when AppGlobals.isLoggable() is true.
            if (AppGlobals.isLoggable()) {
                Logger.debugAll(StringDecoder.decode(new byte[]{}, 213), StringDecoder.decode(new byte[]{}, 14), jSONObject.toString());
                Logger.debugAll(StringDecoder.decode(new byte[]{}, 149), StringCipher.decode(new byte[]{}, 55), create.toString());
            }
        } catch (Exception e) {
            Logger.error(StringDecoder.decode(new byte[]{}, 97), StringDecoder.decode(new byte[]{}, 215), e);
        }
        return create;
    }

    @Override
    public DataResponse parseBody(String str) {
        try {
            DataResponse parse = DataResponse.parse(str);
            if (parse.isSuccess() && parse.getData() != null) {
                // The flag defaults to true when the key is absent. It is applied only for a
                // successful reply with non-null data, so failed replies leave the reporter's
                // state unchanged.
                AnalyticsReporter.setEnabled(parse.getData().optBoolean(StringDecoder.decode(new byte[]{}, 252), true));
            }
            return parse;
        } catch (Exception e) {
            Logger.error(StringDecoder.decode(new byte[]{}, 48), StringDecoder.decode(new byte[]{}, 14), e);
            // Any parse exception ends here. The event carries the exception message, and null is
            // returned to the caller.
            AnalyticsReporter.reportEvent(this.appInfo.name, StringCipher.decode(new byte[]{}, 156), StringDecoder.decode(new byte[]{}, 54), this.startTime, e.getMessage());
            return null;
        }
    }

    public Result<DataResponse> loadCache() {
        return request(this.context, StringCipher.decode(new byte[]{}, 203), StringDecoder.decode(new byte[]{}, 13));
    }

    @Override
    public String getApiName() {
        return StringCipher.decode(new byte[]{}, 128);
    }

    public Result<DataResponse> init(Context context, JsonParams jsonParams) {
        this.context = context;
        this.appInfo = jsonParams;
        this.startTime = System.currentTimeMillis();
        // A null result sends no event and is passed straight back.
        Result<DataResponse> loadCache = loadCache();
        if (loadCache != null) {
            if (loadCache.hasData()) {
                // The success event carries an empty message.
                AnalyticsReporter.reportEvent(this.appInfo.name, StringCipher.decode(new byte[]{}, 40), StringCipher.decode(new byte[]{}, 238), this.startTime, "");
            } else {
                String msg;
                String category;
                String event;
                // Report the server error code when present, otherwise the failure kind
                if (loadCache.getData() == null || loadCache.getData().getErrorCode() == 0) {
                    // Uses name() of the result's error value. For a reply whose error code is 0,
                    // for example, that name is sent rather than "0".
                    msg = loadCache.getError().name();
                    category = StringCipher.decode(new byte[]{}, 64);
                    event = StringCipher.decode(new byte[]{}, 60);
                } else {
                    // A code of 500, for example, is sent as the message "500".
                    msg = String.valueOf(loadCache.getData().getErrorCode());
                    category = StringDecoder.decode(new byte[]{}, 64);
                    event = StringCipher.decode(new byte[]{}, 22);
                }
                AnalyticsReporter.reportEvent(this.appInfo.name, category, event, this.startTime, msg);
            }
        }
        return loadCache;
    }

    @Override
    public void onResponse(HttpResponse httpResponse, long j) {
        // The superclass handles the response first. The error event below is extra reporting
        // only.
        super.onResponse(httpResponse, j);
        if (httpResponse != null && !httpResponse.isSuccess()) {
            Logger.errorLong(StringDecoder.decode(new byte[]{}, 73), StringDecoder.decode(new byte[]{}, 85));
            // Uses the callback's own timestamp j rather than startTime. The message is a fixed
            // prefix followed by the HTTP status code.
            AnalyticsReporter.reportEvent(this.appInfo.name, StringDecoder.decode(new byte[]{}, 35), StringCipher.decode(new byte[]{}, 119), j, StringDecoder.decode(new byte[]{}, 142) + httpResponse.getStatusCode());
        }
    }
}
