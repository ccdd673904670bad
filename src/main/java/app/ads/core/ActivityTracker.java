package app.ads.core;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the app's activities as AppLifecycle reports them: the current one (resumed, until it pauses) and the top
 * one (the last resumed or created that is not destroyed yet).
 */
public final class ActivityTracker {
    private static final ActivityTracker INSTANCE = new ActivityTracker();

    private final List<WeakReference<Activity>> activities = new ArrayList<>();
    private volatile WeakReference<Activity> current;

    public static ActivityTracker getInstance() {
        return INSTANCE;
    }

    public synchronized void onCreated(Activity activity) {
        remove(activity);
        activities.add(new WeakReference<>(activity));
    }

    public synchronized void onResumed(Activity activity) {
        onCreated(activity);
        current = new WeakReference<>(activity);
    }

    public void onPaused(Activity activity) {
        if (getCurrentActivity() == activity) {
            current = null;
        }
    }

    public synchronized void onDestroyed(Activity activity) {
        onPaused(activity);
        remove(activity);
    }

    private void remove(Activity activity) {
        for (int i = activities.size() - 1; i >= 0; i--) {
            Activity a = activities.get(i).get();
            if (a == null || a == activity) {
                activities.remove(i);
            }
        }
    }

    public Activity getCurrentActivity() {
        WeakReference<Activity> ref = current;
        return ref == null ? null : ref.get();
    }

    /** The activity an ad is shown in: the current one. */
    public Activity getLaunchActivity() {
        return getCurrentActivity();
    }

    public synchronized Activity getTopActivity() {
        for (int i = activities.size() - 1; i >= 0; i--) {
            Activity a = activities.get(i).get();
            if (a != null) {
                return a;
            }
        }
        return null;
    }
}
