/*
 * Forwards application and activity lifecycle calls to the PEEA singleton and starts EventTracker.
 * The only lifecycle steps it registers for by itself are activity start and stop, which it feeds
 * to EventTracker; the host must forward create, resume, pause and destroy through the activityOn
 * methods. Resume and pause also drive a SessionTimer. Key behaviour events go straight to
 * StatisticsManager.
 */
package analytics.sdk.core;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.b.clj.PEEA;

import app.analytics.core.EventTracker;

import java.util.HashMap;

/**
 * Hands the application lifecycle to the analytics plugins (PEEA) and to the own event pipeline (EventTracker),
 * times the session and passes key behaviour events to the statistics service.
 */
public class AnalyticsManager {
    private static AnalyticsManager instance;
    private final SessionTimer sessionTimer = new SessionTimer();
    private Application application;

    /**
     * Creates the single instance lazily; synchronized so concurrent first calls share one object.
     */
    public static synchronized AnalyticsManager getInstance() {
        if (instance == null) {
            instance = new AnalyticsManager();
        }
        return instance;
    }

    /**
     * Stores the application so that init can hand it to PEEA later, then forwards the attach
     * step.
     */
    public void applicationAttachBaseContext(Application application, Context base) {
        this.application = application;
        PEEA.getInstance().applicationAttachBaseContext(application, base);
    }

    /**
     * Does nothing until applicationAttachBaseContext or applicationOnCreate has stored the
     * Application, so it must be called after one of them.
     */
    public void init() {
        if (application != null) {
            PEEA.getInstance().init(application);
        }
    }

    /**
     * Also stores the application, so init works even if only this hook ran.
     */
    public void applicationOnCreate(Application application) {
        this.application = application;
        PEEA.getInstance().applicationOnCreate(application);
        EventTracker.getInstance().init(application);
        // Only start and stop are acted on here; the empty callbacks leave the other steps to the
        // host's explicit activityOn calls.
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
                EventTracker.getInstance().onActivityStarted(activity);
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
                EventTracker.getInstance().onActivityStopped(activity);
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    public void activityOnCreate(Activity activity) {
        PEEA.getInstance().activityOnCreate(activity);
    }

    /**
     * The timer starts on each resume and stops on the next pause, so it measures the time between
     * these two host calls.
     */
    public void activityOnResume(Activity activity) {
        sessionTimer.onResume();
        PEEA.getInstance().activityOnResume(activity);
    }

    public void activityOnPause(Activity activity) {
        sessionTimer.onStop();
        PEEA.getInstance().activityOnPause(activity);
    }

    public void activityOnDestroy(Activity activity) {
        PEEA.getInstance().activityOnDestroy(activity);
    }

    /**
     * Passes the event id and values unchanged to StatisticsManager.
     */
    public void keyBehaviorEvent(String eventId, HashMap<String, String> values) {
        StatisticsManager.getInstance().reportEvent(eventId, values);
    }
}
