/*
 * Declares a single-method cancel contract, so a lambda or method reference can implement it;
 * StopHandle extends this type.
 */
package app.webview.callback;

public interface CancelSource {
    void cancel();
}
