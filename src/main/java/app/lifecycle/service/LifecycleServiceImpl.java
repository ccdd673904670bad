/*
 * Passes application and activity lifecycle callbacks from LifecycleService on to the AdManager
 * singleton, with each method making exactly one AdManager call. prepare calls getInstance and
 * throws the result away. initialize ignores its Context and calls init.
 */
package app.lifecycle.service;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.razerdp.annotations.modules.ServiceImpl;

import ad.nativeads.AdManager;
import app.sdk.base.common.data.service.LifecycleService;

@ServiceImpl
public class LifecycleServiceImpl implements LifecycleService {
    @Override
    public void onApplicationCreate(Application application) {
        AdManager.getInstance().applicationOnCreate(application);
    }

    @Override
    public void onActivityResume(Activity activity) {
        AdManager.getInstance().activityOnResume(activity);
    }

    @Override
    public void prepare() {
        // The result is discarded; only the side effects of getInstance matter here.
        AdManager.getInstance();
    }

    @Override
    public void initialize(Context context) {
        // 广告初始化
        AdManager.getInstance().init();
    }

    @Override
    public void onActivityCreate(Activity activity) {
        AdManager.getInstance().activityOnCreate(activity);
    }

    @Override
    public void onActivityDestroy(Activity activity) {
        // Destroy goes to handleActivityDestroy, while the other activity callbacks go to methods
        // named activityOn.
        AdManager.getInstance().handleActivityDestroy(activity);
    }

    @Override
    public void onActivityPause(Activity activity) {
        AdManager.getInstance().activityOnPause(activity);
    }

    @Override
    public void onApplicationAttachBaseContext(Application application, Context base) {
        // Both the Application and its base Context are passed on unchanged.
        AdManager.getInstance().applicationAttachBaseContext(application,base);
    }
}
