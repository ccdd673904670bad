package instance;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * The code's request body; hands the work on to okhttp3.RequestBody.
 */
public class Keys {
    public final RequestBody body;

    public Keys(RequestBody body) {
        this.body = body;
    }

    public static Keys create(MediaType contentType, byte[] content) {
        return new Keys(RequestBody.create(contentType, content));
    }

    public static Keys create(MediaType contentType, String content) {
        return new Keys(RequestBody.create(contentType, content));
    }
}
