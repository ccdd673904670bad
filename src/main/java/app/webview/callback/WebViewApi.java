/*
 * Declares the contract for a web view: loading by URL, headers, data or POST bytes; back and
 * forward history; script evaluation; scrolling, focus and find; lifecycle calls such as onPause,
 * onResume, pauseTimers and destroy; and certificate, cookie and privacy controls. It joins the
 * package's types. getSettings returns a WebSettingsApi, and the history and restore calls return
 * Result. Setters take Hook, Hint, Listeners and FindListener. getView exposes the Android View,
 * and getExtension returns a ViewExtension.
 */
package app.webview.callback;

import android.graphics.Bitmap;
import android.graphics.Picture;
import android.net.http.SslCertificate;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.webkit.ValueCallback;

import app.webview.extension.api.ViewExtension;

import java.io.BufferedWriter;
import java.io.File;
import java.util.Map;

public interface WebViewApi {
    /**
     * The setRenderer method still takes this deprecated empty interface, so calling it means
     * referencing a deprecated type.
     */
    @Deprecated
    interface Placeholder {
    }

    /**
     * setFindListener registers this callback, which reports the active match, the total match
     * count and a done flag.
     */
    interface FindListener {
        void onFindResultReceived(int activeMatches, int totalMatches, boolean done);
    }

    /**
     * getHolder returns this empty nested class, which carries no fields or methods.
     */
    class Holder {
    }

    @Deprecated
    int indexOfEntry(String url);

    @Deprecated
    boolean isRemoteDebugging();

    Picture capturePicture();

    /**
     * Returns the script's result as a String through the ValueCallback; evaluateJavascript below
     * takes no callback, so it returns nothing to the caller.
     */
    void evaluate(String script, boolean wrap, ValueCallback<String> callback);

    String getTitle();

    void loadUrl(String url);

    void setPrivacyMode(boolean enable);

    int getContentWidth();

    void setRenderer(Placeholder renderer);

    void onPause();

    void clearSslPreferences();

    @Deprecated
    void saveCookies(String url, String key, String value);

    @Deprecated
    boolean saveState(Bundle bundle, File file);

    void requestImageRef(Message msg);

    Bitmap getFavicon();

    void setDownloadListener(Listeners downloadHandler);

    void clearCookies();

    /**
     * Both this method and restoreState take a Bundle and return only the empty Result type, so
     * callers learn nothing more specific from either one.
     */
    Result restoreFromBundle(Bundle bundle);

    void setHook(Hook hook);

    void loadQueue(String url);
    @Deprecated
    boolean isSavePasswordEnabled();

    String[] splitPath(String path, String origin);

    @Deprecated
    boolean saveWebArchive(Bundle bundle, File file);

    void dumpState(BufferedWriter writer, int depth);

    @Deprecated
    void clearFormData();

    Object getJsValue(String expression);

    String getOriginalUrl();

    void setCertificate(SslCertificate cert);
    void clearMatches();

    void resumeTimers();

    void stopLoading();

    void setVerticalScroll(boolean vertical);

    void clearCachePending();

    void setBlockingDisabled(boolean disabled);

    void onResume();

    boolean canGoBackOrForward(int steps);

    void scrollToTop();

    void clearHistory();

    int getProgress();

    void goBack();

    void pauseTimers();

    void setFocusable(boolean focusable);

    void setNetworkAvailable(boolean available);

    boolean isIncognito();

    SslCertificate getCertificate();

    Result getBackForwardList();

    /**
     * Sends the body as raw bytes, so the caller must encode it first, for example as form data.
     */
    void postData(String url, byte[] data);

    void scrollTo(int x, int y);

    void requestFocusNodeHref();

    void reload();

    boolean hasFocusNode();

    /**
     * Returns a boolean, so callers can tell whether the page moved.
     */
    boolean pageDown(boolean top, int factor);

    boolean scrollToPosition(boolean smooth, int position);

    int getContentHeight();

    Result restoreState(Bundle savedInstanceState);

    void setOverScrollMode(int mode);

    String getUrl();

    void evaluateJavascript(String script);

    void setInitialScale(int scale);

    boolean isPaused();

    void setDebugEnabled(boolean enable);

    boolean canGoBack();

    void downloadFile(String url, String userAgent, String contentDisposition, String mimeType);

    void setMinimumFontSize(int size);

    void setFindListener(FindListener findListener);

    @Deprecated
    float getTextZoom();

    void requestFocusMessage(Message msg);

    void setUserAgentOverride(String userAgent);

    void setClient(Hint client);

    void destroy();

    int getScrollOffset();

    /**
     * Takes separate base and history URLs, so relative links resolve against baseUrl while the
     * history entry uses historyUrl.
     */
    void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding, String historyUrl);

    View findChildView(String tag, int depth);

    void sendMessage(Message msg);

    @Deprecated
    View getZoomControls();

    WebSettingsApi getSettings();

    void goForward();

    boolean hasSelection();

    /**
     * Passes the headers as a map of name to value, so each header name can appear only once per
     * call.
     */
    void loadUrlWithHeaders(String url, Map<String, String> headers);

    void loadDataAuto(String url, String data, String mimeType);

    View getView();

    boolean canGoForward();

    ViewExtension getExtension();

    Holder getHolder();

    boolean isPrivateBrowsing();

    /**
     * Exposes the proxy object under the given name; a later call with the same name may replace
     * it.
     */
    void addJavascriptInterface(Object proxy, String name);

    @Deprecated
    void setSavePasswordEnabled(boolean enable);
}
