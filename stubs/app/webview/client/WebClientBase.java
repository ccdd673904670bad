// Stand-in for the X5 (Tencent TBS) web view's WebViewClient, under the package name the code uses.
// com.tencent.smtt.sdk.WebView calls these from the Android WebViewClient it puts on its inner view.
package app.webview.client;

import android.graphics.Bitmap;

import com.tencent.smtt.sdk.WebView;

import app.webview.callback.BaseHandler;
import app.webview.callback.UrlProvider;

public class WebClientBase {
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return false;
    }

    public void onPageStarted(WebView view, String url, Bitmap favicon) {
    }

    public void onPageFinished(WebView view, String url) {
    }

    public void onReceivedError(WebView view, UrlProvider request, BaseHandler error) {
    }

    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
    }
}
