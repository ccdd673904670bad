package ad.bridge.host;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import app.ads.core.ActivityTracker;
import app.config2.AppConfig;
import app.util.AppGlobals;

/**
 * The host side of the SDK parts: the application (AppGlobals), the activity in front (ActivityTracker), the SDK
 * config, the agreement pages, and the ad results that other parts wait for.
 */
public class AdSdkBridge {
    // app config values: the addresses of the user agreement and of the privacy policy
    public static final String USER_AGREEMENT_URL = "user_agreement_url";
    public static final String PRIVACY_POLICY_URL = "privacy_policy_url";
    private static AdSdkBridge instance;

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

    // Keeps the config and starts the app globals (the context, and the activity tracking through AppLifecycle).
    public void init(Context context, ReportConfig config) {
        sdkConfig = config;
        AppGlobals.init(context);
    }

    public boolean isInited() {
        return AppGlobals.appContext != null;
    }

    public boolean isDebugMode() {
        return sdkConfig != null && sdkConfig.verbose;
    }

    public ReportConfig getSdkConfig() {
        return sdkConfig;
    }

    public Context getContext() {
        return isInited() ? AppGlobals.getApplication() : null;
    }

    public Application getApplication() {
        return isInited() ? AppGlobals.getApplication() : null;
    }

    // The activity in front: the last one resumed (or created) that is still there.
    public Activity getCurrentActivity() {
        return ActivityTracker.getInstance().getTopActivity();
    }

    public void setCurrentActivity(Activity activity) {
        ActivityTracker.getInstance().onResumed(activity);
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
