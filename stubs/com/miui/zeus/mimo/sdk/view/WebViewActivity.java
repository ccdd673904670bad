// Stand-in for the MiMo ad SDK's landing-page activity (com.miui.zeus.mimo.sdk.view.WebViewActivity): it shows the
// URL that the starting Intent carries in its data, or the landing page of the ad that the Intent names by its id
// (its long extra), looked up in AdCache.
package com.miui.zeus.mimo.sdk.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

import app.ads.core.AdCache;

public class WebViewActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        setContentView(webView);
        String url = urlOf(getIntent());
        if (url != null) {
            webView.loadUrl(url);
        }
    }

    static String urlOf(Intent intent) {
        if (intent == null) {
            return null;
        }
        if (intent.getData() != null) {
            return intent.getData().toString();
        }
        Bundle extras = intent.getExtras();
        if (extras != null) {
            for (String key : extras.keySet()) {
                Object value = extras.get(key);
                if (value instanceof Long && AdCache.getAdInfo((Long) value) != null) {
                    return AdCache.getAdInfo((Long) value).getLandingPageUrl();
                }
            }
        }
        return null;
    }
}
