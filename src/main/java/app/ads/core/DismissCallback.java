/*
 * Lets EventRegistry tell a registered popup whether its paused activity is finishing.
 */
package app.ads.core;

public interface DismissCallback {
    void dismissIf(boolean shouldDismiss);
}
