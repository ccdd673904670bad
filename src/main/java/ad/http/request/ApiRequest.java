/*
 * Runs one API call from start to finish. A subclass supplies the HttpRequest, the API name used
 * in log tags, and the body parser. The final methods here store the slot and app ids, pass a
 * session value and signing values to the request, hand it to a ResponseParser, and turn the reply
 * into a Result. Control goes request or requestWithParams, then execute, which calls
 * buildRequest, attachHeader, signRequest, parse, onResponse and handleResponse in that order.
 * Because slotId and appId are instance fields written by execute, calls that overlap on one
 * instance share them.
 */
package ad.http.request;

import android.content.Context;
import android.text.TextUtils;

import com.miui.zeus.mimo.sdk.server.http.Error;
import com.miui.zeus.mimo.sdk.server.http.HttpRequest;

import app.util.Logger;
import app.util.UuidUtils;
import app.util.net.ReportUrlBuilder;
import app.io.IoUtils;

import org.json.JSONObject;

import text.codec.StringDecoder;
import text.codec.StringDecoder2;

public abstract class ApiRequest<T extends BaseResponse> {
    public final String apiPath;

    /**
     * Set by execute on each call. If it is null or empty, signRequest logs a warning and skips
     * signing.
     */
    public String slotId;

    public String appId;

    public abstract HttpRequest buildRequest();

    public abstract T parseBody(String body);

    /**
     * TextUtils.isEmpty treats null and "" alike, so either one throws IllegalArgumentException.
     */
    public ApiRequest(String apiPath) {
        if (TextUtils.isEmpty(apiPath)) {
            throw new IllegalArgumentException(StringDecoder.decode(new byte[0], 144));
        } else {
            this.apiPath = apiPath;
            long requestStartTime = System.currentTimeMillis();
        }
    }

    /**
     * Called after the reply arrives and before handleResponse parses it, and does nothing by
     * default. requestTime is the millisecond clock value read just before parse sent the request.
     */
    public void onResponse(HttpResponse httpResponse, long requestTime) {
    }

    public abstract String getApiName();

    /**
     * Reads the whole stream into bytes and builds a String with the platform default charset,
     * then logs it at info level. It returns null when the response, its stream or the bytes read
     * are null.
     */
    public final String readResponseBody(HttpResponse response) {
        if (response != null && response.getStream() != null) {
            byte[] body = IoUtils.readBytes(response.getStream());
            if (body == null) {
                return null;
            } else {
                String bodyString = new String(body);
                Logger.infoLong(this.getLogTag(), String.format(StringDecoder.decode(new byte[0], 142), new Object[]{bodyString}));
                return bodyString;
            }
        } else {
            return null;
        }
    }

    /**
     * Checks run in this order: a null or empty body gives NULL_RESPONSE, a null parse gives
     * INVALID_RESPONSE, a failed body keeps its data with SERVER, and a successful body without
     * items keeps its data with NO_CONTENT. Only a successful body with items yields data and no
     * error, which is the only case where hasData is true.
     */
    public final Result<T> handleResponse(HttpResponse response) {
        String body = this.readResponseBody(response);
        if (TextUtils.isEmpty(body)) {
            Logger.warnLong(this.getLogTag(), StringDecoder2.decode(new byte[0], 78));
            return Result.ofError(Error.NULL_RESPONSE);
        } else {
            T respBody = this.parseBody(body);
            if (respBody == null) {
                Logger.warnLong(this.getLogTag(), StringDecoder2.decode(new byte[0], 15));
                return Result.ofError(Error.INVALID_RESPONSE);
            } else if (!respBody.isSuccess()) {
                Logger.warnLong(this.getLogTag(), StringDecoder.decode(new byte[0], 18) + respBody.getMessage());
                return Result.ofDataAndError(respBody, Error.SERVER);
            } else if (!respBody.hasItems()) {
                Logger.warnLong(this.getLogTag(), StringDecoder.decode(new byte[0], 182));
                return Result.ofDataAndError(respBody, Error.NO_CONTENT);
            } else {
                return Result.ofData(respBody);
            }
        }
    }

    public final Result<T> request(Context context, String slotId, String appId) {
        return this.requestWithParams(context, slotId, appId, null);
    }

    // postBody is accepted but not sent with the request
    public final Result<T> requestWithParams(Context context, String slotId, String appId, JSONObject postBody) {
        // Each call makes a new executor, which execute receives as its ResponseParser.
        UrlConnectionExecutor executor = new UrlConnectionExecutor();
        return this.execute(executor, context, slotId, appId);
    }

    /**
     * Any exception from building, signing, sending or parsing is logged and becomes an EXCEPTION
     * error, so callers always get a Result. A null from buildRequest passes through attachHeader
     * and signRequest and then throws at toString, so it also ends as EXCEPTION.
     */
    public final Result<T> execute(ResponseParser parser, Context context, String slotId, String appId) {
        try {
            // The ids are stored before buildRequest so that the subclass and signRequest read
            // this call's values.
            this.slotId = slotId;
            this.appId = appId;
            HttpRequest request = this.buildRequest();
            request = this.attachHeader(request);
            this.signRequest(request);
            Logger.infoLong(this.getLogTag(), StringDecoder2.decode(new byte[0], 234) + request.toString());
            long requestStartTime = System.currentTimeMillis();
            HttpResponse httpResponse = parser.parse(request);
            this.onResponse(httpResponse, requestStartTime);
            return this.handleResponse(httpResponse);
        } catch (Exception e) {
            Logger.error(this.getLogTag(), StringDecoder2.decode(new byte[0], 97), e);
            return Result.ofError(Error.EXCEPTION);
        }
    }

    /**
     * Passes a new UUID from getSessionId to the request's b method under a decoded name, so each
     * call gets a different value. A null request comes back as null.
     */
    public final HttpRequest attachHeader(HttpRequest httpRequest) {
        if (httpRequest == null) {
            return null;
        }
        String sessionId = this.getSessionId();
        httpRequest.b(StringDecoder.decode(new byte[0], 96), sessionId);
        return httpRequest;
    }

    /**
     * When the request is null or either id is empty, it only logs a warning. Otherwise it passes
     * the slot id to b first, then passes b a value that ReportUrlBuilder builds from c(), e(),
     * f() and the app id.
     */
    public final void signRequest(HttpRequest httpRequest) {
        if (httpRequest == null) {
            Logger.warnLong(this.getLogTag(), StringDecoder.decode(new byte[0], 230));
        } else if (TextUtils.isEmpty(this.slotId) || TextUtils.isEmpty(this.appId)) {
            Logger.warnLong(this.getLogTag(), StringDecoder.decode(new byte[0], 200));
        } else {
            String slotId = this.slotId;
            httpRequest.b(StringDecoder.decode(new byte[0], 198), slotId);
            String reportUrl = ReportUrlBuilder.buildReportUrl(httpRequest.c(), httpRequest.e(), httpRequest.f(), this.appId);
            httpRequest.b(StringDecoder2.decode(new byte[0], 160), reportUrl);
        }
    }

    /**
     * The tag is getApiName followed by two fixed decoded pieces, so it changes only with the API
     * name.
     */
    public final String getLogTag() {
        return this.getApiName() + StringDecoder2.decode(new byte[0], 83) + StringDecoder2.decode(new byte[0], 190);
    }

    public final String getSessionId() {
        return UuidUtils.generateUuid();
    }
}
