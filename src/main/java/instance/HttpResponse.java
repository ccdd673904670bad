package instance;

import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * The code's HTTP response; hands the work on to okhttp3.Response.
 */
public class HttpResponse {
    public final Response response;

    public HttpResponse(Response response) {
        this.response = response;
    }

    public int code() {
        return response.code();
    }

    public String message() {
        return response.message();
    }

    public ResponseBody body() {
        return response.body();
    }

    @Override
    public String toString() {
        return response.toString();
    }
}
