/*
 * Declares one method returning an android.net.Uri, so a lambda or method reference can supply the
 * URL.
 */
package app.webview.callback;

import android.net.Uri;

public interface UrlProvider {
    Uri getUrl();
}
