/*
 * Declares a single cancel method with no arguments, making it a functional interface that a
 * lambda can implement.
 */
package app.webview.callback;

public interface CancelTarget {
    void cancel();
}
