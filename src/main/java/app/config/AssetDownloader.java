/*
 * Registers as a service implementation and forwards each lifecycle callback it receives to the
 * shared ConfigFetcher instance, doing no work of its own. Every method maps one-to-one onto a
 * ConfigFetcher method. The order in which the host delivers callbacks is therefore the order
 * ConfigFetcher sees them.
 */
package app.config;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.razerdp.annotations.modules.ServiceImpl;

import app.sdk.base.common.data.service.LifecycleService;

@ServiceImpl
public class AssetDownloader implements LifecycleService {

    @Override
    public void onApplicationCreate(Application application) {
        ConfigFetcher.getInstance().applicationOnCreate(application);
    }

    @Override
    public void onActivityResume(Activity activity) {
        ConfigFetcher.getInstance().activityOnResume(activity);
    }

    @Override
    public void onNewIntent(Intent intent) {
        ConfigFetcher.getInstance().activityOnNewIntent(intent);
    }

    @Override
    public void onPreInit() {
        // Calls getInstance without using the result, so any setup ConfigFetcher does on first
        // access happens at this stage, before init or any activity callback reaches it.
        ConfigFetcher.getInstance();
    }

    @Override
    public void init(Context context) {
        ConfigFetcher.getInstance().init(context);
    }

    @Override
    public void onActivityCreate(Activity activity) {
        ConfigFetcher.getInstance().activityOnCreate(activity);
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent intent) {
        // Request code, result code and intent pass through unchanged; this class does not filter
        // by them.
        ConfigFetcher.getInstance().activityOnActivityResult(activity, requestCode, resultCode, intent);
    }

    @Override
    public void onActivityStart(Activity activity) {
        ConfigFetcher.getInstance().activityOnStart(activity);
    }

    @Override
    public void onActivityDestroy(Activity activity) {
        ConfigFetcher.getInstance().activityOnDestroy(activity);
    }

    @Override
    public void onActivityPause(Activity activity) {
        ConfigFetcher.getInstance().activityOnPause(activity);
    }

    @Override
    public void onAttachBaseContext(Application application, Context context) {
        // Both the application and the new base context are handed on as received, ahead of
        // onApplicationCreate in the usual Android startup order.
        ConfigFetcher.getInstance().applicationAttachBaseContext(application, context);
    }

}
