/*
 * Loads one banner ad for a placement, makes sure its image is cached locally, and shows it with
 * either a template renderer or a plain banner renderer, chosen by the ad's template type. load()
 * fetches a list and keeps the first ad; image handling runs on a background executor, and success
 * or failure is posted to the listener on the main thread. After each show, a RefreshTask on the
 * work handler may fetch a replacement ad. The replacement waits in pendingAdInfo until the
 * renderer reports success, then becomes adInfo. Activity lifecycle callbacks pause, restart or
 * destroy this cycle for the activity that showed the banner; showBanner reads adInfo, so it must
 * come after a successful load.
 */
package ads.banner;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.miui.zeus.mimo.sdk.BannerAd;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.error.MimoAdError;

import app.ad.load.AdLoadCallback;
import app.cache.download.CacheManager;
import app.cache.download.PreloadManager;
import app.net.model.JsonParams;
import app.preload.task.Preloader;
import app.analytics.tracking.MonitorUrlReporter;
import app.util.AppGlobals;
import app.util.Logger;
import app.util.MainThreadUtils;
import app.util.ScreenSizeTable;
import app.util.ThreadPools;
import app.util.ViewUtils;
import ad.error.AdError;
import strings.StringCipher;
import strings.StringDecoder;

import java.lang.reflect.Method;
import java.util.List;

import org.json.JSONArray;

/**
 * Banner 广告控制器，负责加载、展示、定时刷新与生命周期管理
 */
public class BannerAdController {
    // ═══════════════════════════════════════════════════════════════════════════
    // 成员变量
    // ═══════════════════════════════════════════════════════════════════════════
    public Activity activity;
    /**
     * Set by load(); it receives load success and failure, and handleLoadError skips it when it is
     * null.
     */
    public BannerAd.BannerLoadListener loadListener;
    /**
     * Recreated on every showBanner so the renderers' callbacks pass through this controller
     * before reaching the caller's listener.
     */
    public BannerInteractionDelegate interactionDelegate;
    /**
     * Both renderers get the requestLoader built in the constructor, so they report through the
     * same instance.
     */
    public BannerAdPresenter bannerLoader;
    public TemplateAdLoader templateLoader;
    public MonitorUrlReporter<BaseAdInfo> requestLoader;
    public PreloadManager preloadManager;
    public Application.ActivityLifecycleCallbacks lifecycleCallbacks;
    public ViewGroup adContainer;
    /**
     * The ad on screen: set by the first load and replaced by pendingAdInfo once a refreshed ad
     * renders. Its template type picks the renderer for show, refresh and the visibility check.
     */
    public BaseAdInfo adInfo;
    public String posId;
    /**
     * Refreshes still allowed: taken from the circulation max time on first show, and decremented
     * only when a refresh request is actually sent.
     */
    public int remainingCount;
    /**
     * Delay passed to Handler.postDelayed, so it is in milliseconds; zero or less turns refresh
     * off.
     */
    public long refreshInterval;
    /**
     * The refresh task runs on this work handler, not on the main thread.
     */
    public Handler handler;
    public RefreshTask refreshRunnable;
    /**
     * RefreshTask reschedules itself only while this is true; onActivityPaused clears it and
     * onActivityResumed sets it.
     */
    public boolean resumed = true;
    /**
     * Keeps repeated showBanner calls from registering the lifecycle callbacks more than once.
     */
    public boolean lifecycleRegistered = false;
    /**
     * Newest refreshed ad handed to a renderer, waiting for onRenderSuccess.
     */
    public BaseAdInfo pendingAdInfo;
    /**
     * The first onAdShow reads both refresh count and interval; later shows update only the
     * interval.
     */
    public boolean firstShow = true;
    public ImageReadyCallback imageCallback;

    // ═══════════════════════════════════════════════════════════════════════════
    // 构造函数
    // ═══════════════════════════════════════════════════════════════════════════

    public BannerAdController() {
        Context applicationContext = AppGlobals.getContext();
        requestLoader = new MonitorUrlReporter<>(applicationContext, StringDecoder.decode(new byte[]{}, 209));
        bannerLoader = new BannerAdPresenter(applicationContext, requestLoader);
        templateLoader = new TemplateAdLoader(applicationContext, requestLoader);
        preloadManager = CacheManager.getInstance();
        handler = AppGlobals.getWorkHandler();
        // One RefreshTask instance is reused, so handler.removeCallbacks can cancel whatever copy
        // is queued.
        refreshRunnable = new RefreshTask();
    }

    // ═══════════════════════════════════════════════════════════════════════════
    // 公共方法 - 广告加载
    // ═══════════════════════════════════════════════════════════════════════════

    public void load(String posId, BannerAd.BannerLoadListener listener) {
        Logger.debugLong(StringCipher.decode(new byte[]{}, 98), StringDecoder.decode(new byte[]{}, 203));
        this.loadListener = listener;
        this.posId = posId;

        // Request for the stored placement id; the preloader reports results through the executor
        // callback below.
        JsonParams params = new JsonParams();
        params.version = 1;
        params.name = this.posId;
        params.executor = new AdLoadCallback() {
            @Override
            public void onAdsLoaded(List<BaseAdInfo> list) {
                // The list is handed to handleAdList, which continues on a background executor.
                handleAdList(list);
            }

            @Override
            public void onError(AdError error) {
                postLoadError(error);
            }
        };
        // Asynchronous: load() returns at once and the result arrives later through onAdsLoaded or
        // onError.
        Preloader.getInstance().execute(params);
    }

    // ═══════════════════════════════════════════════════════════════════════════
    // 公共方法 - 广告展示
    // ═══════════════════════════════════════════════════════════════════════════

    public void showBanner(Activity activity, ViewGroup container, float expressViewWidth, BannerAd.BannerInteractionListener listener) {
        // A null container is only logged and the call goes on.
        if (container == null) {
            Logger.errorLong(StringDecoder.decode(new byte[]{}, 239), StringCipher.decode(new byte[]{}, 160));
        }

        Logger.debugLong(StringDecoder.decode(new byte[]{}, 222), StringCipher.decode(new byte[]{}, 191));
        this.activity = activity;
        adContainer = container;
        interactionDelegate = new BannerInteractionDelegate(listener);

        // Ads whose template type passes isUnlistedKey go to the template renderer, all others to
        // the banner renderer. dispatchToRenderer and isVisibleEnough use the same test, so show,
        // refresh and visibility always agree on one renderer.
        if (ScreenSizeTable.isUnlistedKey(adInfo.getTemplateType())) {
            templateLoader.show(activity, adInfo, adContainer, expressViewWidth, interactionDelegate);
        } else {
            bannerLoader.show(activity, adInfo, adContainer, expressViewWidth, interactionDelegate);
        }

        // Registered after this.activity is set, because registration reads that activity's class
        // name.
        registerLifecycle();
    }

    /**
     * Also reached from onActivityDestroyed; it releases both renderers, removes the lifecycle
     * callbacks and cancels any pending refresh.
     */
    public void destroy() {
        bannerLoader.release();
        templateLoader.destroy();
        unregisterLifecycle();
        handler.removeCallbacks(refreshRunnable);
    }

    // ═══════════════════════════════════════════════════════════════════════════
    // 广告加载流程
    // ═══════════════════════════════════════════════════════════════════════════

    public final void handleAdList(List<BaseAdInfo> adList) {
        ThreadPools.reportExecutor.submit(new Runnable() {
            @Override
            public void run() {
                Logger.debugLong(StringDecoder.decode(new byte[]{}, 145), StringDecoder.decode(new byte[]{}, 96));
                // A null or empty list fails the load with ERROR_2001, posted to the main thread.
                if (adList == null || adList.size() == 0) {
                    postLoadError(new AdError(MimoAdError.ERROR_2001));
                    return;
                }

                // Only the first ad is used; any others in the list are ignored.
                BaseAdInfo info = adList.get(0);
                // DSP weight is reported before the image is prepared, so the listener can get it
                // before load success.
                reportDspWeight(info);
                prepareAdImage(info);
            }
        });
    }

    public final void prepareAdImage(BaseAdInfo adInfo) {
        String imgUrl = adInfo.getAssetImageUrl();
        // resolveUrl yields a local path when the image is already cached; a non-empty path means
        // success can be reported at once.
        String localPath = preloadManager.resolveUrl(imgUrl);

        if (!TextUtils.isEmpty(localPath)) {
            Logger.debugAll(StringDecoder.decode(new byte[]{}, 243), new Object[0]);
            adInfo.setImgLocalPath(localPath);
            notifyAdLoaded(adInfo);
        } else {
            Logger.debugAll(StringDecoder.decode(new byte[]{}, 246), new Object[0]);
            // The callback is added before preload starts, so a download that finishes quickly
            // still finds a listener.
            ImageReadyCallback callback = new ImageReadyCallback(adInfo);
            preloadManager.addCallback(callback);
            preloadManager.preload(imgUrl);
        }
    }

    public final void notifyAdLoaded(BaseAdInfo adInfo) {
        // adInfo is stored before the main-thread post, so a showBanner call made from
        // onBannerAdLoadSuccess sees the new ad.
        this.adInfo = adInfo;
        MainThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                loadListener.onBannerAdLoadSuccess();
            }
        });
    }

    public final void handleLoadError(final AdError error) {
        String errorMsg = StringDecoder.decode(new byte[]{}, 211) + error.getErrorCode()
                + StringCipher.decode(new byte[]{}, 45) + error.getErrorMsg();
        // Reached only through postLoadError, so it logs and calls the listener on the main
        // thread.
        Logger.errorLong(StringCipher.decode(new byte[]{}, 252), errorMsg);

        if (loadListener != null) {
            loadListener.onAdLoadFailed(error.getErrorCode(), error.getErrorMsg());
        }
    }

    public final void postLoadError(final AdError error) {
        MainThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                handleLoadError(error);
            }
        });
    }

    // ═══════════════════════════════════════════════════════════════════════════
    // 广告刷新流程
    // ═══════════════════════════════════════════════════════════════════════════

    public final void scheduleRefresh() {
        // All three conditions must hold; for example, remainingCount 3 and refreshInterval 30000
        // queue the task 30 seconds later.
        if (adInfo != null && remainingCount > 0 && refreshInterval > 0) {
            handler.postDelayed(refreshRunnable, refreshInterval);
        }
    }

    public final void requestAdForRefresh() {
        Logger.debugLong(StringDecoder.decode(new byte[]{}, 20), StringDecoder.decode(new byte[]{}, 218));
        // Same request as load(), but results go to cacheAdImage, and an empty list or an error is
        // only logged, with no listener call.
        JsonParams params = new JsonParams();
        params.version = 1;
        params.name = posId;
        params.executor = new AdLoadCallback() {
            @Override
            public void onAdsLoaded(List<BaseAdInfo> adList) {
                ThreadPools.reportExecutor.submit(new Runnable() {
                    @Override
                    public void run() {
                        if (adList == null || adList.size() == 0) {
                            Logger.debugLong(StringCipher.decode(new byte[]{}, 190), StringCipher.decode(new byte[]{}, 83));
                            return;
                        }
                        // As in the first load, only the first returned ad is used.
                        cacheAdImage(adList.get(0));
                    }
                });
            }

            @Override
            public void onError(AdError error) {
                Logger.debugAll(StringDecoder.decode(new byte[]{}, 20), new Object[0]);
            }
        };

        Preloader.getInstance().execute(params);
    }

    /**
     * Mirrors prepareAdImage, but success goes to dispatchToRenderer and there is no failure path
     * to the listener.
     */
    public final void cacheAdImage(BaseAdInfo adInfo) {
        final String imgUrl = adInfo.getAssetImageUrl();
        String localPath = preloadManager.resolveUrl(imgUrl);

        if (!TextUtils.isEmpty(localPath)) {
            Logger.debugAll(StringDecoder.decode(new byte[]{}, 117), new Object[0]);
            adInfo.setImgLocalPath(localPath);
            dispatchToRenderer(adInfo);
        } else {
            Logger.debugAll(StringCipher.decode(new byte[]{}, 41), new Object[0]);
            // This listener hears every preload event. onRemoved only logs and leaves it
            // registered.
            preloadManager.addCallback(new PreloadManager.Listener() {
                @Override
                public void onRemoved(String url) {
                    Logger.debugAll(StringDecoder.decode(new byte[]{}, 144), new Object[0]);
                }

                @Override
                public void onAdded(String url) {
                    // Acts only on this ad's image url; the listener removes itself after handling
                    // it.
                    if (TextUtils.equals(imgUrl, url)) {
                        String path = preloadManager.resolveUrl(url);
                        adInfo.setImgLocalPath(path);
                        dispatchToRenderer(adInfo);
                        preloadManager.removeCallback(this);
                    }
                }
            });
            preloadManager.preload(imgUrl);
        }
    }

    public final void dispatchToRenderer(BaseAdInfo adInfo) {
        Logger.debugLong(StringCipher.decode(new byte[]{}, 251), StringDecoder.decode(new byte[]{}, 73));
        // The new ad becomes adInfo only after the renderer calls onRenderSuccess; until then it
        // stays pending.
        pendingAdInfo = adInfo;

        // The renderer is chosen by the template type of the ad on screen (this.adInfo), not of
        // the new ad.
        if (ScreenSizeTable.isUnlistedKey(this.adInfo.getTemplateType())) {
            templateLoader.loadAd(adInfo);
        } else {
            bannerLoader.loadAd(adInfo);
        }
    }

    // ═══════════════════════════════════════════════════════════════════════════
    // 生命周期管理
    // ═══════════════════════════════════════════════════════════════════════════

    public final void registerLifecycle() {
        if (lifecycleRegistered) {
            return;
        }
        // Set before the application check; later calls return early until unregisterLifecycle
        // clears it.
        lifecycleRegistered = true;

        Application app = AppGlobals.getApplication();
        if (app == null) {
            Logger.errorLong(StringDecoder.decode(new byte[]{}, 217), StringCipher.decode(new byte[]{}, 3));
            return;
        }

        // 只响应展示广告的那个 Activity 的生命周期
        final String activityName = activity.getClass().getCanonicalName();
        // Built once and reused, so unregisterLifecycle removes the same instance that was
        // registered.
        if (lifecycleCallbacks == null) {
            lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                }

                @Override
                public void onActivityStarted(Activity activity) {
                }

                @Override
                public void onActivityResumed(Activity activity) {
                    // Matching is by canonical class name, so any instance of the same activity
                    // class counts as the banner's activity.
                    if (TextUtils.equals(activityName, activity.getClass().getCanonicalName())) {
                        String msg = activityName + StringCipher.decode(new byte[]{}, 51);
                        Logger.debugLong(StringDecoder.decode(new byte[]{}, 60), msg);
                        resumed = true;
                        // Resuming restarts the refresh chain, provided scheduleRefresh's
                        // conditions still hold.
                        scheduleRefresh();
                    }
                }

                @Override
                public void onActivityPaused(Activity activity) {
                    if (TextUtils.equals(activityName, activity.getClass().getCanonicalName())) {
                        String msg = activityName + StringDecoder.decode(new byte[]{}, 162);
                        Logger.debugLong(StringCipher.decode(new byte[]{}, 69), msg);
                        resumed = false;
                        // Pausing cancels the queued refresh, and resumed = false stops
                        // RefreshTask from rescheduling.
                        handler.removeCallbacks(refreshRunnable);
                    }
                }

                @Override
                public void onActivityStopped(Activity activity) {
                }

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                }

                @Override
                public void onActivityDestroyed(Activity activity) {
                    if (TextUtils.equals(activityName, activity.getClass().getCanonicalName())) {
                        destroy();
                    }
                }
            };
        }

        app.registerActivityLifecycleCallbacks(lifecycleCallbacks);
    }

    public void unregisterLifecycle() {
        Application app = AppGlobals.getApplication();
        if (app == null) {
            Logger.errorLong(StringCipher.decode(new byte[]{}, 49), StringDecoder.decode(new byte[]{}, 90));
        } else {
            // The flag is cleared only when an application exists and callbacks were built, which
            // lets the next showBanner register again.
            if (lifecycleCallbacks != null) {
                app.unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
                lifecycleRegistered = false;
            }
        }
    }

    // ═══════════════════════════════════════════════════════════════════════════
    // 其他
    // ═══════════════════════════════════════════════════════════════════════════

    public final boolean isVisibleEnough() {
        // Threshold ratio for ViewUtils.isVisibleEnough, checked against the container of
        // whichever renderer the template test picks.
        double visibilityRatio = 0.2f;
        View targetView = ScreenSizeTable.isUnlistedKey(this.adInfo.getTemplateType())
            ? templateLoader.getContainer()
            : bannerLoader.getContainer();
        return ViewUtils.isVisibleEnough(targetView, visibilityRatio);
    }

    // 通过反射把 DSP 权重交给加载监听器
    public final void reportDspWeight(BaseAdInfo adInfo) {
        // With no DSP weight nothing is reported and the load goes on.
        if (adInfo.getDspWeight() == null) {
            Logger.debugLong(StringDecoder.decode(new byte[]{}, 30), StringCipher.decode(new byte[]{}, 27));
            return;
        }

        try {
            // Only a listener whose class string contains the decoded marker gets the reflective
            // call; others return silently.
            if (!loadListener.getClass().toString().contains(StringCipher.decode(new byte[]{}, 133))) {
                return;
            }
            Class<?> listenerClass = Class.forName(StringDecoder.decode(new byte[]{}, 5));
            Method method = listenerClass.getMethod(StringCipher.decode(new byte[]{}, 67), JSONArray.class);
            method.setAccessible(true);
            method.invoke(loadListener, adInfo.getDspWeight());
        } catch (Exception e) {
            // Any reflection failure is logged and swallowed, so it never affects the load.
            Logger.debug(StringDecoder.decode(new byte[]{}, 127), StringCipher.decode(new byte[]{}, 57), e);
        }
    }

    // ═══════════════════════════════════════════════════════════════════════════
    // 内部类
    // ═══════════════════════════════════════════════════════════════════════════

    public class RefreshTask implements Runnable {
        public RefreshTask() {
        }

        @Override
        public void run() {
            try {
                // Removes any queued copy of itself so at most one refresh is pending.
                handler.removeCallbacks(this);
                // Stops the chain when refreshes or the interval run out; for example, count 2
                // allows two requests, then 0 ends it.
                if (remainingCount <= 0 || refreshInterval <= 0) {
                    return;
                }

                // A refresh is spent only when the banner is at least 20% visible; a hidden banner
                // skips the request but still reschedules.
                if (isVisibleEnough()) {
                    Logger.debugLong(StringCipher.decode(new byte[]{}, 152), StringCipher.decode(new byte[]{}, 120));
                    requestAdForRefresh();
                    remainingCount--;
                } else {
                    Logger.debugLong(StringCipher.decode(new byte[]{}, 89), StringCipher.decode(new byte[]{}, 32));
                }

                // While paused the chain is not rescheduled; onActivityResumed restarts it.
                if (resumed) {
                    scheduleRefresh();
                }
            } catch (Exception e) {
                // 刷新中的异常直接忽略
            }
        }
    }

    public class BannerInteractionDelegate implements BannerAd.BannerInteractionListener {
        public BannerAd.BannerInteractionListener delegate;

        public BannerInteractionDelegate(BannerAd.BannerInteractionListener delegate) {
            this.delegate = delegate;
        }

        @Override
        public void onAdShow() {
            Logger.debugLong(StringDecoder.decode(new byte[]{}, 51), StringCipher.decode(new byte[]{}, 82));

            if (delegate != null) {
                delegate.onAdShow();
            }

            // 首次展示时读取刷新次数与间隔，之后只更新间隔
            if (firstShow) {
                firstShow = false;
                if (adInfo != null) {
                    // Only the first show sets the refresh budget; a refreshed ad cannot reset it.
                    remainingCount = adInfo.getCirculationMaxTime();
                    refreshInterval = adInfo.getRefreshInterval();
                }
            } else if (pendingAdInfo != null) {
                // Later shows take the refreshed ad's interval, but remainingCount keeps counting
                // down.
                refreshInterval = pendingAdInfo.getRefreshInterval();
            }

            // Each show queues the next refresh under scheduleRefresh's conditions.
            scheduleRefresh();
        }

        @Override
        public void onAdClick() {
            Logger.debugLong(StringDecoder.decode(new byte[]{}, 18), StringDecoder.decode(new byte[]{}, 28));

            if (delegate != null) {
                delegate.onAdClick();
            }
        }

        @Override
        public void onAdDismiss() {
            Logger.debugLong(StringCipher.decode(new byte[]{}, 83), StringDecoder.decode(new byte[]{}, 172));

            if (delegate != null) {
                delegate.onAdDismiss();
            }
        }

        @Override
        public void onRenderSuccess() {
            Logger.debugLong(StringDecoder.decode(new byte[]{}, 182), StringCipher.decode(new byte[]{}, 1));

            if (pendingAdInfo != null) {
                // Promotes the refreshed ad, so later template checks and visibility checks use
                // it.
                adInfo = pendingAdInfo;
            }

            if (delegate != null) {
                delegate.onRenderSuccess();
            }
        }

        @Override
        public void onRenderFail(int i, String s) {
            String msg = StringCipher.decode(new byte[]{}, 252) + i + StringCipher.decode(new byte[]{}, 54) + s;
            Logger.errorLong(StringCipher.decode(new byte[]{}, 2), msg);

            if (delegate != null) {
                // A render failure leaves adInfo and pendingAdInfo unchanged.
                delegate.onRenderFail(i, s);
            }
        }
    }

    public class ImageReadyCallback implements PreloadManager.Listener {
        public BaseAdInfo adInfo;

        public ImageReadyCallback(BaseAdInfo adInfo) {
            this.adInfo = adInfo;
        }

        @Override
        public void onRemoved(String url) {
            String msg = StringDecoder.decode(new byte[]{}, 60) + url;
            Logger.errorLong(StringDecoder.decode(new byte[]{}, 129), msg);

            // Removal of this ad's image url fails the load with ERROR_3000 and detaches the
            // callback.
            if (adInfo != null && TextUtils.equals(url, adInfo.getAssetImageUrl())) {
                postLoadError(new AdError(MimoAdError.ERROR_3000));
                preloadManager.removeCallback(this);
                imageCallback = null;
            }
        }

        @Override
        public void onAdded(String url) {
            Logger.debugAll(StringDecoder.decode(new byte[]{}, 131), new Object[0]);

            // On a match, the cached path is stored on the ad, success is posted, and the callback
            // detaches so it runs at most once.
            if (adInfo != null && TextUtils.equals(url, adInfo.getAssetImageUrl())) {
                String path = preloadManager.resolveUrl(url);
                adInfo.setImgLocalPath(path);
                notifyAdLoaded(adInfo);
                preloadManager.removeCallback(this);
                imageCallback = null;
            }
        }
    }
}
