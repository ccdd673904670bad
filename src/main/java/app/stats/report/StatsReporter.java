package app.stats.report;

import android.content.Context;

import com.b.clj.PEEA;

import java.util.HashMap;

import ad.bridge.host.AdSdkBridge;
import app.assets.zip.ServerClock;

/**
 * The app's own event reports: handed to the callback that the start gives (NetworkManager.submit), else to the
 * analytics (PEEA).
 */
public class StatsReporter {
    private static StatsReporter instance;

    private LifecycleCallback callback;

    public static synchronized StatsReporter getInstance() {
        if (instance == null) {
            instance = new StatsReporter();
        }
        return instance;
    }

    // The time the reports carry: the server clock, set against its server as the analytics start does.
    public synchronized void loadTimestamps() {
        ServerClock.getInstance().sync();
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
