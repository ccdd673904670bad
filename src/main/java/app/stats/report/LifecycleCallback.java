package app.stats.report;

import java.util.HashMap;

/** Takes the app's own event reports (given to the reporter through NetworkManager.submit). */
public interface LifecycleCallback {
    void onEvent(String event, HashMap<String, String> info);
}
