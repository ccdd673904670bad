package instance;

import java.io.IOException;

/**
 * The code's HTTP callback, in the shape of okhttp3.Callback.
 */
public interface HttpCallback {
    void onFailure(HttpRequest2 call, IOException e);

    void onResponse(HttpRequest2 call, HttpResponse response) throws IOException;
}
