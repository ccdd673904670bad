// Stand-in for the X5 web view's extension interface (IX5WebViewExtension), under the package name the code uses.
// The code only names it as a return type.
package app.webview.extension.api;

public interface ViewExtension {
}
