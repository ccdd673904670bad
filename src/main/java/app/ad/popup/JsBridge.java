/*
 * Exposes four methods to JavaScript in a WebView through @JavascriptInterface. Each one logs a
 * debug line and then forwards the event unchanged to the TemplateAdCallback given at
 * construction, so close, click, privacy and permission taps in the page reach native code.
 */
package app.ad.popup;

import android.webkit.JavascriptInterface;

import app.ad.template.view.TemplateAdController;
import app.util.Logger;
import lib.strings.StringDecoder2;
import lib.strings.StringTable;

public class JsBridge {
    public TemplateAdController.TemplateAdCallback callback;

    public JsBridge(TemplateAdController.TemplateAdCallback callback) {
        this.callback = callback;
    }

    @JavascriptInterface
    public void onClose() {
        Logger.debugLong(StringTable.decode(new byte[]{}, 30),StringDecoder2.decode(new byte[]{}, 235));
        callback.onClose();
    }

    @JavascriptInterface
    public void onClick(String data) {
        Logger.debugLong(StringDecoder2.decode(new byte[]{}, 177),StringTable.decode(new byte[]{}, 118));
        // These methods run on the WebView's JavaScript thread, not the main thread, so a callback
        // that touches views must switch threads itself.
        callback.onClick(data);
    }

    @JavascriptInterface
    public void clickAppPrivacy(){
        Logger.debugLong(StringDecoder2.decode(new byte[]{}, 196),StringTable.decode(new byte[]{}, 101));
        callback.onPrivacy();
    }

    @JavascriptInterface
    public void clickAppPermission(){
        Logger.debugLong(StringDecoder2.decode(new byte[]{}, 106),StringTable.decode(new byte[]{}, 153));
        callback.onPermission();
    }
}
