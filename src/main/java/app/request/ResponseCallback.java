/*
 * Single-method callback taking an HttpResponse, so a lambda can implement it.
 */
package app.request;

public interface ResponseCallback {
    void onResponse(HttpResponse response);
}
