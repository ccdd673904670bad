package ad.bridge.host;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import app.config2.AppConfig;

/**
 * The host side of the SDK parts: the application, the activity in front, and the ad results that other parts wait
 * for. {@link SdkBridge#initWithConfig} starts it.
 */
public class AdSdkBridge {
    // app config values: the addresses of the user agreement and of the privacy policy
    public static final String USER_AGREEMENT_URL = "user_agreement_url";
    public static final String PRIVACY_POLICY_URL = "privacy_policy_url";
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

    // The user agreement and the privacy policy: pages the app config names, opened over the activity in front.
    public void showUserAgreement() {
        openConfiguredPage(USER_AGREEMENT_URL);
    }

    public void showPrivacyPolicy() {
        openConfiguredPage(PRIVACY_POLICY_URL);
    }

    private void openConfiguredPage(String key) {
        Activity activity = getCurrentActivity();
        String url = AppConfig.getInstance().getValue(key);
        if (activity != null && !TextUtils.isEmpty(url)) {
            AppConfig.getInstance().openLink(activity, url);
        }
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
