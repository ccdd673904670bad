package app.stats.report;

import app.assets.zip.KvStore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/** The app's own event reports: handed to the callback that the start gives, and kept until it is given. */
public class StatsReporter {
    private static StatsReporter instance;

    private static final String START_TIME = "stats_start_time";
    public long startTime;
    public long lastStartTime;
    private LifecycleCallback callback;
    private final List<String> pendingEvents = new ArrayList<>();
    private final List<HashMap<String, String>> pendingInfos = new ArrayList<>();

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

    public void setCallback(LifecycleCallback callback) {
        List<String> events;
        List<HashMap<String, String>> infos;
        synchronized (this) {
            this.callback = callback;
            events = new ArrayList<>(pendingEvents);
            infos = new ArrayList<>(pendingInfos);
            pendingEvents.clear();
            pendingInfos.clear();
        }
        for (int i = 0; i < events.size(); i++) {
            sendEvent(events.get(i), infos.get(i));
        }
    }

    public void sendEvent(String event, HashMap<String, String> info) {
        LifecycleCallback target;
        synchronized (this) {
            target = callback;
            if (target == null) {
                pendingEvents.add(event);
                pendingInfos.add(info);
                return;
            }
        }
        target.onEvent(event, info);
    }
}
