/*
 * Holds only the nested LogLevel enum, whose five constants take ordinals in declared order, from
 * TIP at 0 to DEBUG at 4.
 */
package app.webview.callback;

public interface LogHost {
    enum LogLevel {TIP, LOG, WARNING, ERROR, DEBUG}
}
