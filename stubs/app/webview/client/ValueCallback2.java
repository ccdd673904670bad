// Stand-in for the X5 (Tencent TBS) web view's ValueCallback, under the package name the code uses.
package app.webview.client;

public interface ValueCallback2<T> {
    void onReceiveValue(T value);
}
