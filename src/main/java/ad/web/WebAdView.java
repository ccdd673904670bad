/*
 * Frame layout holding one full-size WebView that renders ad markup passed in as a string. The
 * constructor runs initWebView, so webView exists before any loadContent call. loadContent removes
 * earlier JavaScript interfaces, exposes a new JsBridge built around the current ad callback, and
 * loads the markup. When the view is detached, the WebView is stopped, destroyed and its field set
 * to null, so loadContent must not be called after that.
 */
package ad.web;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.miui.zeus.mimo.sdk.view.EventRecordFrameLayout;

import app.ad.popup.JsBridge;
import app.ad.template.view.TemplateAdController;
import adstrings.codec.internal.impl.base.ByteStringDecoder;
import adstrings.codec.internal.impl.base.StringDecoder;

public class WebAdView extends EventRecordFrameLayout {
    public WebView webView;
    /**
     * Read when loadContent builds the JsBridge, so it should be set before loading; a later
     * change reaches only the next load.
     */
    public TemplateAdController.TemplateAdCallback adListener;

    /**
     * With a WebViewClient set, links open inside this WebView instead of being handed to another
     * app.
     */
    public WebViewClient webViewClient = new WebViewClient() {
    };


    public WebAdView(Context context) {
        super(context);
        initWebView(context);
    }


    @SuppressLint("SetJavaScriptEnabled")
    public final void initWebView(Context context) {
        // The application context keeps the WebView from holding a reference to an Activity.
        webView = new WebView(context.getApplicationContext());
        webView.setWebViewClient(webViewClient);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setSavePassword(false);
        webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollBarEnabled(false);
        webView.getSettings().setAllowFileAccess(false);
        // Color 0 is fully transparent, so the parent shows through areas the markup leaves empty.
        webView.setBackgroundColor(0);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        addView(webView, layoutParams);
    }


    public void loadContent(String data) {
        // Null or empty markup returns at once, with nothing loaded and the registered interfaces
        // left unchanged.
        if (TextUtils.isEmpty(data)) {
            return;
        }
        // Three interface names are removed before the new bridge is added, so repeated loads do
        // not leave earlier bridges registered.
        webView.removeJavascriptInterface(StringDecoder.decode(new byte[]{}, 102));
        webView.removeJavascriptInterface(ByteStringDecoder.decode(new byte[]{}, 50));
        webView.removeJavascriptInterface(ByteStringDecoder.decode(new byte[]{}, 49));
        JsBridge jsBridge = new JsBridge(adListener);

        webView.addJavascriptInterface(jsBridge, StringDecoder.decode(new byte[]{}, 112));
        // Both the base URL and the history URL are null, and the mime type and encoding are the
        // names returned by ByteStringDecoder.
        webView.loadDataWithBaseURL(null, data, ByteStringDecoder.decode(new byte[]{}, 99), ByteStringDecoder.decode(new byte[]{}, 5), null);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Children are removed first. The WebView is then stopped, paused, cleared and destroyed,
        // and the field is set to null so that a second detach skips this block.
        removeAllViews();
        if (webView != null) {
            webView.stopLoading();
            webView.onPause();
            webView.clearHistory();
            webView.removeAllViews();
            webView.destroy();
            webView = null;
        }
    }


    public void setTemplateUIControllerAdListener(TemplateAdController.TemplateAdCallback adListener) {
        this.adListener = adListener;
    }
}
