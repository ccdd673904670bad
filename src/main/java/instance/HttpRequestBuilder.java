package instance;

import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * The code's HTTP request; hands the work on to okhttp3.Request. Its builder sends a GET unless a body is set
 * or post() is called.
 */
public class HttpRequestBuilder {
    public final Request request;

    public HttpRequestBuilder(Request request) {
        this.request = request;
    }

    @Override
    public String toString() {
        return request.toString();
    }

    public static class Builder {
        public final Request.Builder builder = new Request.Builder();
        public RequestBody body;
        public boolean post;

        public Builder url(String url) {
            builder.url(url);
            return this;
        }

        public Builder body(String content) {
            return body(Keys.create(null, content));
        }

        public Builder body(Keys content) {
            body = content.body;
            post = true;
            return this;
        }

        public Builder post() {
            post = true;
            return this;
        }

        public HttpRequestBuilder build() {
            if (post) {
                builder.post(body != null ? body : RequestBody.create(null, new byte[0]));
            }
            return new HttpRequestBuilder(builder.build());
        }
    }
}
