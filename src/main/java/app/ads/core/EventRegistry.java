/*
 * Singleton that registers itself for the application's activity callbacks on first use and keeps
 * weak references to DismissCallbacks. Each activity pause calls every live callback with whether
 * that activity is finishing, and drops references whose callback has been collected. Because only
 * weak references are held, a callback keeps being called only while something else keeps it
 * alive.
 */
package app.ads.core;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import app.util.AppGlobals;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

// Holds the shown popups and has them dismiss themselves when the activity under them is finishing.
public class EventRegistry implements Application.ActivityLifecycleCallbacks {
    public static volatile EventRegistry instance;
    public final List<WeakReference<DismissCallback>> callbacks = new CopyOnWriteArrayList<>();

    /**
     * Double-checked locking on the volatile field. The registry is registered with the
     * Application before it is published, so no caller gets an instance that is not yet receiving
     * callbacks.
     */
    public static EventRegistry getInstance() {
        if (instance == null) {
            synchronized (EventRegistry.class) {
                if (instance == null) {
                    EventRegistry registry = new EventRegistry();
                    AppGlobals.getApplication().registerActivityLifecycleCallbacks(registry);
                    instance = registry;
                }
            }
        }
        return instance;
    }

    public void register(DismissCallback callback) {
        callbacks.add(new WeakReference<>(callback));
    }

    @Override
    public void onActivityPaused(Activity activity) {
        // CopyOnWriteArrayList lets this loop remove cleared references while iterating, because
        // the iterator walks a snapshot. Every pause is passed on, and dismissIf decides from the
        // finishing flag.
        for (WeakReference<DismissCallback> ref : callbacks) {
            DismissCallback callback = ref.get();
            if (callback == null) {
                callbacks.remove(ref);
            } else {
                callback.dismissIf(activity.isFinishing());
            }
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
