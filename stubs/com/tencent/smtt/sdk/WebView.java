// Stand-in for the X5 (Tencent TBS) web view, com.tencent.smtt.sdk.WebView. X5 is a browser core shipped by an
// outside SDK; this stand-in holds Android's own WebView and hands the work on to it: settings, clients, the
// JavaScript interface, loading and script evaluation.
package com.tencent.smtt.sdk;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.AttributeSet;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import app.webview.callback.BaseHandler;
import app.webview.callback.StopHandle;
import app.webview.callback.UrlProvider;
import app.webview.client.ValueCallback2;
import app.webview.client.WebChromeClient2;
import app.webview.client.WebClientBase;
import app.webview.client.WebSettings2;

public class WebView extends FrameLayout {
    private final android.webkit.WebView webView;
    private final WebSettings2 settings;

    public WebView(Context context) {
        this(context, null);
    }

    public WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        webView = new android.webkit.WebView(context);
        settings = new WebSettings2(webView.getSettings());
        addView(webView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public static void setWebContentsDebuggingEnabled(boolean enabled) {
        android.webkit.WebView.setWebContentsDebuggingEnabled(enabled);
    }

    /** The Android WebView that does the work. */
    public android.webkit.WebView getView() {
        return webView;
    }

    public WebSettings2 getSettings() {
        return settings;
    }

    public void setWebViewClient(final WebClientBase client) {
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(android.webkit.WebView view, String url) {
                return client.shouldOverrideUrlLoading(WebView.this, url);
            }

            @Override
            public void onPageStarted(android.webkit.WebView view, String url, Bitmap favicon) {
                client.onPageStarted(WebView.this, url, favicon);
            }

            @Override
            public void onPageFinished(android.webkit.WebView view, String url) {
                client.onPageFinished(WebView.this, url);
            }

            @Override
            public void onReceivedError(android.webkit.WebView view, final WebResourceRequest request,
                                        final WebResourceError error) {
                client.onReceivedError(WebView.this, new UrlProvider() {
                    @Override
                    public Uri getUrl() {
                        return request.getUrl();
                    }
                }, new BaseHandler() {
                    @Override
                    public String toString() {
                        return error.getErrorCode() + " " + error.getDescription();
                    }
                });
            }

            @Override
            @SuppressWarnings("deprecation")
            public void onReceivedError(android.webkit.WebView view, int errorCode, String description,
                                        String failingUrl) {
                client.onReceivedError(WebView.this, errorCode, description, failingUrl);
            }
        });
    }

    public void setWebChromeClient(final WebChromeClient2 client) {
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(android.webkit.WebView view, String url, String message, JsResult result) {
                return client.onJsAlert(WebView.this, url, message, result::cancel);
            }

            @Override
            public boolean onJsConfirm(android.webkit.WebView view, String url, String message, JsResult result) {
                return client.onJsConfirm(WebView.this, url, message, result::cancel);
            }

            @Override
            public boolean onJsBeforeUnload(android.webkit.WebView view, String url, String message,
                                            JsResult result) {
                return client.onJsBeforeUnload(WebView.this, url, message, result::cancel);
            }

            @Override
            public boolean onJsPrompt(android.webkit.WebView view, String url, String message,
                                      String defaultValue, final JsPromptResult result) {
                return client.onJsPrompt(WebView.this, url, message, defaultValue, new StopHandle() {
                    @Override
                    public void cancel() {
                        result.cancel();
                    }
                });
            }
        });
    }

    @SuppressLint({"JavascriptInterface", "AddJavascriptInterface"})
    public void addJavascriptInterface(Object object, String name) {
        webView.addJavascriptInterface(object, name);
    }

    public void loadUrl(String url) {
        webView.loadUrl(url);
    }

    public void evaluateJavascript(String script, final ValueCallback2<String> callback) {
        webView.evaluateJavascript(script, callback == null ? null : callback::onReceiveValue);
    }

    // X5 removes the page's own child views, not the browser core that shows the page.
    @Override
    public void removeAllViews() {
        webView.removeAllViews();
    }

    public void destroy() {
        webView.destroy();
    }
}
