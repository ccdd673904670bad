package app.stats.report;

import android.content.Context;

import com.b.clj.PEEA;

import java.util.HashMap;

import ad.bridge.host.AdSdkBridge;
import app.assets.zip.KvStore;

/**
 * The app's own event reports: handed to the callback that the start gives (NetworkManager.submit), else to the
 * analytics (PEEA).
 */
public class StatsReporter {
    private static final String START_TIME = "stats_start_time";
    private static StatsReporter instance;

    public long startTime;
    public long lastStartTime;
    private LifecycleCallback callback;

    public static synchronized StatsReporter getInstance() {
        if (instance == null) {
            instance = new StatsReporter();
        }
        return instance;
    }

    // The times of this start and of the one before, kept in the key-value store.
    public synchronized void loadTimestamps() {
        lastStartTime = KvStore.getLong(START_TIME, 0);
        startTime = ad.bridge.host.StatsReporter.getStartTime();
        KvStore.putLong(START_TIME, startTime);
    }

    public synchronized void setCallback(LifecycleCallback callback) {
        this.callback = callback;
    }

    public void sendEvent(String event, HashMap<String, String> info) {
        LifecycleCallback target;
        synchronized (this) {
            target = callback;
        }
        if (target != null) {
            target.onEvent(event, info);
            return;
        }
        Context context = AdSdkBridge.instance().getContext();
        if (context != null) {
            PEEA.getInstance().event(context, event, info);
        }
    }
}
