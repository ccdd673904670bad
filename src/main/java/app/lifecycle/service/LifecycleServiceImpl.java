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
        AdManager.getInstance3().applicationOnCreate(application);
    }

    @Override
    public void onActivityResume(Activity activity) {
        AdManager.getInstance3().activityOnResume(activity);
    }

    @Override
    public void prepare() {
        AdManager.getInstance3();
    }

    @Override
    public void initialize(Context context) {
        // 广告初始化
        AdManager.getInstance3().init();
    }

    @Override
    public void onActivityCreate(Activity activity) {
        AdManager.getInstance3().activityOnCreate(activity);
    }

    @Override
    public void onActivityStart(Activity activity) {
        AdManager.getInstance3().handleActivityDestroy(activity);
    }

    @Override
    public void onActivityPause(Activity activity) {
        AdManager.getInstance3().activityOnPause(activity);
    }

    @Override
    public void onApplicationAttachBaseContext(Application application, Context base) {
        AdManager.getInstance3().applicationAttachBaseContext(application,base);
    }
}
