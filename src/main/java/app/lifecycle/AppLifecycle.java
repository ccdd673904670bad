/*
 * Forwards the application's activity create, resume, pause and destroy events to ActivityTracker;
 * start, stop and state-save events are ignored. register installs the callbacks on an
 * application.
 */
package app.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import app.ads.core.ActivityTracker;

/**
 * Follows the application's activities and tells ActivityTracker which is current and which is on top.
 */
public final class AppLifecycle implements Application.ActivityLifecycleCallbacks {
    private static Application registered;

    /**
     * Registering the same application again is skipped, so events are not forwarded twice. A
     * different application replaces the remembered one and gets its own callbacks; earlier
     * registrations stay in place.
     */
    public static synchronized void register(Application application) {
        if (registered != application) {
            registered = application;
            application.registerActivityLifecycleCallbacks(new AppLifecycle());
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        ActivityTracker.getInstance().onCreated(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        ActivityTracker.getInstance().onResumed(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        ActivityTracker.getInstance().onPaused(activity);
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        ActivityTracker.getInstance().onDestroyed(activity);
    }
}
