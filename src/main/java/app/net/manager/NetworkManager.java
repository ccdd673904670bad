package app.net.manager;

import app.remote.config.RemoteConfigClient;
import app.remote.config.RemoteConfigLoader;
import app.stats.report.LifecycleCallback;
import app.stats.report.StatsReporter;

import java.util.HashMap;

/**
 * class for net manager
 */
public class NetworkManager {
    public static NetworkManager instance;

    public static NetworkManager getInstance() {
        // Created on the first call and returned unchanged on later calls.
        if (instance == null) {
            instance = new NetworkManager();
        }
        return instance;
    }

    /**
     * pass the callback on to the stats reporter
     * @param callback callback
     */
    public void submit(LifecycleCallback callback) {
        StatsReporter.getInstance().setCallback(callback);
    }

    /**
     * run the reporter and remote config steps, printing any error
     */
    public void shutdown() {
        // Catches Throwable, so errors as well as exceptions are printed rather than thrown; a
        // failure in one step skips the steps after it.
        try {
            StatsReporter.getInstance().loadTimestamps();
            RemoteConfigLoader.getInstance().start();
            RemoteConfigClient.getLoader().getInstance();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * send event data
     * @param event event to be sent
     * @param info event info
     */
    public void postData(String event, HashMap<String, String> info) {
        StatsReporter.getInstance().sendEvent(event, info);
    }
}
