package ad.bridge.host;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * The host side of the SDK parts: the application, the activity in front, and the ad results that other parts wait
 * for. {@link SdkBridge#initWithConfig} starts it.
 */
public class AdSdkBridge {
    private static AdSdkBridge instance;

    private Application application;
    private WeakReference<Activity> currentActivity = new WeakReference<>(null);
    private final List<ResultCallback> resultCallbacks = new ArrayList<>();
    private ReportConfig sdkConfig;

    public static synchronized AdSdkBridge instance() {
        if (instance == null) {
            instance = new AdSdkBridge();
        }
        return instance;
    }

    public static AdSdkBridge getInstance() {
        return instance();
    }

    public synchronized void init(Context context, ReportConfig config) {
        sdkConfig = config;
        if (application != null) {
            return;
        }
        application = (Application) context.getApplicationContext();
        if (context instanceof Activity) {
            currentActivity = new WeakReference<>((Activity) context);
        }
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                currentActivity = new WeakReference<>(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                currentActivity = new WeakReference<>(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                if (currentActivity.get() == activity) {
                    currentActivity = new WeakReference<>(null);
                }
            }
        });
    }

    public boolean isInited() {
        return application != null;
    }

    public boolean isDebugMode() {
        return sdkConfig != null && sdkConfig.verbose;
    }

    public ReportConfig getSdkConfig() {
        return sdkConfig;
    }

    public Context getContext() {
        return application;
    }

    public Application getApplication() {
        return application;
    }

    public Activity getCurrentActivity() {
        return currentActivity.get();
    }

    public void setCurrentActivity(Activity activity) {
        currentActivity = new WeakReference<>(activity);
    }

    public Activity getActivity() {
        return getCurrentActivity();
    }

    public Activity getHostActivity() {
        return getCurrentActivity();
    }

    public void addResultCallback(ResultCallback callback) {
        synchronized (resultCallbacks) {
            resultCallbacks.add(callback);
        }
    }

    // An ad placement got its result: every part that waits for one hears of it.
    public void onResult(String placementKey, String adId) {
        List<ResultCallback> callbacks;
        synchronized (resultCallbacks) {
            callbacks = new ArrayList<>(resultCallbacks);
        }
        for (ResultCallback callback : callbacks) {
            callback.onResult(placementKey, adId);
        }
    }

    public interface ResultCallback {
        void onResult(String placementKey, String adId);
    }
}
