/*
 * Passes each application and activity lifecycle callback straight to the shared AnalyticsManager
 * instance and adds no logic of its own. The annotation registers it as the AppLifecycleListener
 * implementation.
 */
package analytics.sdk.core;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.razerdp.annotations.modules.ServiceImpl;

import app.messaging.core.api.registry.listener.AppLifecycleListener;

/**
 *
 *  类名: LifecycleServiceImpl
 *  描述: Application声明周期透传服务
 */
@ServiceImpl
public class LifecycleServiceImpl implements AppLifecycleListener {

    @Override
    public void init2(Context context) {
        // Unlike warmUp, this calls init on the manager after getting it.
        AnalyticsManager.getInstance().init();
    }

    @Override
    public void warmUp() {
        // Only gets the instance, so the manager is created early without being initialised.
        AnalyticsManager.getInstance();
    }

    @Override
    public void applicationOnCreate(Application application) {
        AnalyticsManager.getInstance().applicationOnCreate(application);
    }

    @Override
    public void applicationAttachBaseContext(Application application,
            Context base) {
        AnalyticsManager.getInstance().applicationAttachBaseContext(application, base);
    }

    @Override
    public void activityOnCreate(Activity activity) {
        AnalyticsManager.getInstance().activityOnCreate(activity);
    }

    @Override
    public void activityOnResume(Activity activity) {
        AnalyticsManager.getInstance().activityOnResume(activity);
    }

    @Override
    public void activityOnDestroy(Activity activity) {
        AnalyticsManager.getInstance().activityOnDestroy(activity);
    }

    @Override
    public void activityOnPause(Activity activity) {
        AnalyticsManager.getInstance().activityOnPause(activity);
    }

}
