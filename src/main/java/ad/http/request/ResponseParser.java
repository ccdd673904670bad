/*
 * Sends a built HttpRequest and returns the raw HttpResponse used by ApiRequest.execute.
 */
package ad.http.request;

import com.miui.zeus.mimo.sdk.server.http.HttpRequest;

public interface ResponseParser {
    HttpResponse parse(HttpRequest request);
}
