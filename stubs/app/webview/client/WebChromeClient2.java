// Stand-in for the X5 (Tencent TBS) web view's WebChromeClient, under the package name the code uses.
// com.tencent.smtt.sdk.WebView calls these from the Android WebChromeClient it puts on its inner view;
// a method that returns false leaves the dialog to the web view.
package app.webview.client;

import com.tencent.smtt.sdk.WebView;

import app.webview.callback.CancelSource;
import app.webview.callback.StopHandle;

public class WebChromeClient2 {
    public boolean onJsAlert(WebView view, String url, String message, CancelSource result) {
        return false;
    }

    public boolean onJsConfirm(WebView view, String url, String message, CancelSource result) {
        return false;
    }

    public boolean onJsBeforeUnload(WebView view, String url, String message, CancelSource result) {
        return false;
    }

    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, StopHandle result) {
        return false;
    }
}
