/*
 * Shows a page in a WebView whose URL comes from the launching Intent, and reports to FlagNotifier
 * whether the page confirmed through a JavaScript bridge that its description was seen. onCreate
 * inflates the layout, finds the WebView, reads the URL extra and then calls initWebView.
 * initWebView configures the settings, installs the bridge and loads the page, or shows a
 * language-dependent toast and finishes when no URL was passed. The descriptionShown flag is
 * shared between the bridge and onPause, and if the page has not reported success, pausing reports
 * false.
 */
package com.braratra;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.tz.csyxdj.mig.R;

import app.assets.zip.Log2;
import app.pay.bridge.FlagNotifier;
import app.text.codec.StringDecoder2;
import app.text.codec.StringTable;

public class WebViewActivity2 extends AppCompatActivity {
    public WebView webView;
    /**
     * Used only as the log tag when the bridge is called.
     */
    public String title = StringDecoder2.decode(new byte[] {}, 215);
    public String url;
    /**
     * Written by the bridge, whose methods run on a WebView background thread, and read in onPause
     * on the main thread.
     */
    public boolean descriptionShown = false;


    @SuppressLint("SetJavaScriptEnabled")
    public final void initWebView() {

        WebSettings webSettings = webView.getSettings();

        webSettings.setAllowContentAccess(true);
        webSettings.setAllowFileAccess(true); //允许访问文件
        webSettings.setAllowFileAccessFromFileURLs(false); //不允许通过file url加载的Javascript读取其他的本地文件
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        //设置可以打开窗口
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setDisplayZoomControls(false); // 不显示缩小放大按钮
        webView.getSettings().setJavaScriptEnabled(true);


        // The loaded page reaches showDescription through this registered name, and this only
        // works because JavaScript was enabled just above.
        webView.addJavascriptInterface(new JsInterface(), StringTable.decode(new byte[] {}, 102));
        webView.getSettings().setDomStorageEnabled(true);

        webView.requestFocus();
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);

        // 兼容版本，进行处理
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Lets pages served over https load http resources, and the setting exists only from
            // API 21.
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            webSettings.setSafeBrowsingEnabled(true);
        }

        // url is null when the Intent lacks the extra. finish() does not return early, so the
        // WebViewClient below is still installed in that case.
        if (url != null) {
            webView.loadUrl(url);
        } else {
            String lang = getResources().getConfiguration().locale.getLanguage();
            // The device language code is compared case-insensitively with a fixed string to
            // choose which toast text to show.
            boolean isEnglish = lang.equalsIgnoreCase(StringTable.decode(new byte[] {}, 46));

            if (isEnglish) {
                Toast.makeText(this, StringTable.decode(new byte[] {}, 221), Toast.LENGTH_SHORT).show();
            }else{
                Toast.makeText(this, StringDecoder2.decode(new byte[] {}, 134), Toast.LENGTH_SHORT).show();
            }

            finish();
        }
        webView.setWebViewClient(new WebViewClient() {


            @Override
            public void onPageFinished(WebView view, String url) {

                // Every time a page finishes, a further loadUrl with a fixed string runs in the
                // same view, before the superclass callback.
                view.loadUrl(StringDecoder2.decode(new byte[] {}, 152));

                super.onPageFinished(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {

                super.onPageStarted(view, url, favicon);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                //使当前webview处理跳转链接，而不是使用手机内置的webview浏览器
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

                super.onReceivedError(view, errorCode, description, failingUrl);

            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {

                return super.shouldInterceptRequest(view, request);

            }

        });

    }


    public final void findViews() {
        // Must run after setContentView, because before that findViewById finds no view and
        // webView would stay null.
        webView = (WebView) findViewById(R.id.an5);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mrl);
        findViews();
        // The URL has to be read before initWebView, since that method decides between loading the
        // page and finishing.
        url = getIntent().getStringExtra(StringTable.decode(new byte[] {}, 154));
        initWebView();
        // Cleared after initWebView, so only a later bridge call can set it.
        descriptionShown = false;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Only the negative result is sent here, because the bridge already sends true at the
        // moment the page reports success.
        if (!descriptionShown) {
            FlagNotifier.getInstance().notifyFlag(false);
        }
    }

    public final class JsInterface {
        @JavascriptInterface
        public void showDescription(String seen) {
            // Logs the current URL and the raw value the page sent, using title as the tag.
            Log2.debugLogged(WebViewActivity2.getTitle(WebViewActivity2.this), StringTable.decode(new byte[] {}, 205) + WebViewActivity2.getUrl(WebViewActivity2.this) + StringDecoder2.decode(new byte[] {}, 72) + seen);
            // Only an exact match with the fixed string counts as seen, and any other value sets
            // the flag false and notifies false. A null argument makes equals throw.
            if (seen.equals(StringTable.decode(new byte[] {}, 216))) {
                WebViewActivity2.setDescriptionShown(WebViewActivity2.this, true);
                FlagNotifier.getInstance().notifyFlag(true);
            } else {
                WebViewActivity2.setDescriptionShown(WebViewActivity2.this, false);
                FlagNotifier.getInstance().notifyFlag(false);
            }
        }
    }

    /**
     * Static accessors let the inner JsInterface set and read the activity's fields, and this one
     * returns the value it just stored.
     */
    public static boolean setDescriptionShown(WebViewActivity2 activity, boolean descriptionShown) {
        activity.descriptionShown = descriptionShown;
        return descriptionShown;
    }

    public static String getTitle(WebViewActivity2 activity) {
        return activity.title;
    }

    public static String getUrl(WebViewActivity2 activity) {
        return activity.url;
    }
}
