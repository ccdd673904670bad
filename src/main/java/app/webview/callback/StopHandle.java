/*
 * Extends CancelSource without adding members, so its only method is the inherited no-argument
 * cancel.
 */
package app.webview.callback;

public interface StopHandle extends CancelSource {
}
