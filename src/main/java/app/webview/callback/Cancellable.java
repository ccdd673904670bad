/*
 * Declares one no-argument cancel method; it is a separate type from CancelSource and
 * CancelTarget, so they are not interchangeable.
 */
package app.webview.callback;

public interface Cancellable {
    void cancel();
}
