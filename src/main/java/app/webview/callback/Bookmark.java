/*
 * Declares an empty interface with no methods, so implementing it only adds a type that code can
 * check for.
 */
package app.webview.callback;

public interface Bookmark {
}
