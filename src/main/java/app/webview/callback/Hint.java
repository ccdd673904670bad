/*
 * Empty interface with no members; WebViewApi.setClient accepts it, so any implementing class can
 * be passed as a client.
 */
package app.webview.callback;

public interface Hint {
}
