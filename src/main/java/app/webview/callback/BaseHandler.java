/*
 * Declares an abstract class with no members, so it cannot be instantiated directly and subclasses
 * inherit nothing beyond Object.
 */
package app.webview.callback;

public abstract class BaseHandler {
}
