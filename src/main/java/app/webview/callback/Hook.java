/*
 * Empty interface with no members; WebViewApi.setHook takes it, so any implementing class can be
 * registered there.
 */
package app.webview.callback;

public interface Hook {
}
