/*
 * Hands a URL to HttpClientManager's single instance and returns its HttpResponse unchanged.
 */
package app.request;

public class RequestClient {
    public HttpResponse get(String url) {
        return HttpClientManager.getInstance().getSyncText(url);
    }
}
