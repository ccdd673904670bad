/*
 * Declares one load method taking a URL and two flags, so a lambda or method reference can
 * implement it.
 */
package app.webview.callback;

public interface Navigator {
    void load(String url, boolean force, boolean allowHistory);
}
