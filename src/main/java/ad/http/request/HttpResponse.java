/*
 * Holds the status code, message and body stream of one HTTP reply, which ApiRequest reads through
 * getStream.
 */
package ad.http.request;

import java.io.InputStream;

public class HttpResponse {
    public int statusCode;
    public String message;
    public InputStream stream;

    public HttpResponse(int statusCode, String message, long contentLength, InputStream stream) {
        this.statusCode = statusCode;
        this.message = message;
        this.stream = stream;
    }

    public String getMessage() {
        return this.message;
    }

    public InputStream getStream() {
        return this.stream;
    }

    public int getStatusCode() {
        return this.statusCode;
    }

    /**
     * Only exactly 200 counts as success, so 204 or any other code returns false.
     */
    public boolean isSuccess() {
        return this.statusCode == 200;
    }
}
