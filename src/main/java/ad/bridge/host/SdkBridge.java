package ad.bridge.host;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.util.SparseArray;

import com.welnofen.ServiceRegistry;

import app.ads.download.PopupManager;
import app.messaging.core.api.registry.listener.AppLifecycleListener;
import app.pay.sdk.core.messaging.DataCenter;
import app.sdk.base.common.data.service.AuthHandler;

/** The start of the SDK parts and the lifecycle they follow: every lifecycle service of ServiceRegistry hears it. */
public class SdkBridge {
    private static final ServiceRegistry REGISTRY = new ServiceRegistry();

    private static SparseArray<Object> services(Class type) {
        SparseArray<Object> services = REGISTRY.getServiceMap().get(type);
        return services != null ? services : new SparseArray<>();
    }

    private interface Step {
        void run(AppLifecycleListener service);
    }

    private static void each(Step step) {
        SparseArray<Object> services = services(AppLifecycleListener.class);
        for (int i = 0; i < services.size(); i++) {
            step.run((AppLifecycleListener) services.valueAt(i));
        }
    }

    // Starts the bridge, puts the real-name service in place, then attaches, prepares, creates and starts each service,
    // and the post-install popup queue.
    public static void initWithConfig(final Context context, ReportConfig config) {
        AdSdkBridge.instance().init(context, config);
        SparseArray<Object> auth = services(AuthHandler.class);
        if (auth.size() > 0) {
            DataCenter.authHandler = (AuthHandler) auth.valueAt(0);
        }
        final Application application = AdSdkBridge.instance().getApplication();
        each(service -> service.onAttachBaseContext(application, application.getBaseContext()));
        each(service -> service.onPreInit());
        each(service -> service.onApplicationCreate(application));
        each(service -> service.init(context));
        PopupManager.getInstance().startQueue();
    }

    // Each step hands on the event of the activity callback that calls it (LifecycleDelegate): pause, resume, create.
    public static void onPreCreate(Activity activity) {
        each(service -> service.onActivityPause(activity));
    }

    public static void onPreStart(Activity activity) {
        each(service -> service.onActivityResume(activity));
    }

    public static void onPreDestroy(Activity activity) {
        each(service -> service.onActivityCreate(activity));
    }

    public static void dispatchNewIntent(Activity activity, Intent intent) {
        each(service -> service.onNewIntent(intent));
    }

    public static void dispatchActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        each(service -> service.onActivityResult(activity, requestCode, resultCode, data));
    }
}
