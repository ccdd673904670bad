/*
 * WebViewApi.setDownloadListener takes this type, which declares no methods; its nested Token
 * interface is likewise empty.
 */
package app.webview.callback;

public interface Listeners {

    interface Token {
    }
}
