/*
 * Empty interface returned by WebViewApi's restoreFromBundle, restoreState and getBackForwardList,
 * so callers get only this type tag.
 */
package app.webview.callback;

public interface Result {
}
