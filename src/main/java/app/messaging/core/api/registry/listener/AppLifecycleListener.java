package app.messaging.core.api.registry.listener;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

/**
 * A service that follows the app's and its activities' lifecycle; ServiceRegistry lists them and SdkBridge calls
 * them. The services name some steps differently (prepare/warmUp, initialize/init2, ...): each such name is a
 * default step that the main name hands on to, so a service overrides the one name it uses.
 */
public interface AppLifecycleListener {
    default void onPreInit() {
        prepare();
    }

    default void prepare() {
        warmUp();
    }

    default void warmUp() {
    }

    default void init(Context context) {
        initialize(context);
    }

    default void initialize(Context context) {
        init2(context);
    }

    default void init2(Context context) {
    }

    default void onAttachBaseContext(Application application, Context base) {
        onApplicationAttachBaseContext(application, base);
    }

    default void onApplicationAttachBaseContext(Application application, Context base) {
        applicationAttachBaseContext(application, base);
    }

    default void applicationAttachBaseContext(Application application, Context base) {
    }

    default void onApplicationCreate(Application application) {
        applicationOnCreate(application);
    }

    default void applicationOnCreate(Application application) {
    }

    default void onActivityCreate(Activity activity) {
        activityOnCreate(activity);
    }

    default void activityOnCreate(Activity activity) {
    }

    default void onActivityStart(Activity activity) {
    }

    default void onActivityResume(Activity activity) {
        activityOnResume(activity);
    }

    default void activityOnResume(Activity activity) {
    }

    default void onActivityPause(Activity activity) {
        activityOnPause(activity);
    }

    default void activityOnPause(Activity activity) {
    }

    default void onActivityDestroy(Activity activity) {
        activityOnDestroy(activity);
    }

    default void activityOnDestroy(Activity activity) {
    }

    default void onNewIntent(Intent intent) {
    }

    default void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }
}
