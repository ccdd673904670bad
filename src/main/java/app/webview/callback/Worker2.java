package app.webview.callback;

public abstract class Worker2 {
    /**
     * Subclasses must implement this; it takes no arguments and returns no result.
     */
    public abstract void execute();
}
