/*
 * Binds a feed ad to a host activity and container, inflates its video layout, and turns
 * video-view callbacks into listener calls and event reports. bindAd stores the activity,
 * container and listener, registers application-wide lifecycle callbacks, and posts a
 * VisibilityChecker on the main-thread handler; that checker leads to reportShow. renderAd builds
 * the view, wires the video view's listener and records a VIEW event. A close from the video view
 * clears the container, records CLOSE and calls release, which cancels the pending visibility
 * check, releases the click handler and unregisters the lifecycle callbacks.
 */
package feed.ad.loader;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.miui.zeus.mimo.sdk.FeedAd;
import com.miui.zeus.mimo.sdk.click.ClickAreaType;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.analytics.AdEvent;
import com.miui.zeus.mimo.sdk.utils.error.MimoAdError;
import com.miui.zeus.mimo.sdk.video.feed.FeedVideoView;
import com.miui.zeus.mimo.sdk.view.EventRecordFrameLayout;

import app.ad.popup.VisibilityChecker;
import app.ads.core.ActivityTracker;
import app.analytics.track.AnalyticsReporter;
import app.analytics.tracking.MonitorUrlReporter;
import renbezo.sdk.core.internal.module.click.AdDispatcher;
import app.util.AppGlobals;
import app.util.Logger;
import app.util.ResourceIds;
import app.util.ViewUtils;
import strings.StringDecoder2;
import strings.StringTable;

/**
 * 信息流广告视频Controller
 *
 */
public class FeedAdVideoController {

    public Activity activity;
    public ViewGroup container;
    public FeedAd.FeedInteractionListener interactionListener;
    public View rootView;

    /**
     * Set by bindAd and replaced by renderAd, so reports made after rendering describe the
     * rendered ad rather than the bound one.
     */
    public BaseAdInfo adInfo;
    public FeedVideoView videoView;
    public EventRecordFrameLayout eventRecordLayout;

    public VisibilityChecker visibilityChecker;
    /**
     * Never reset, so the lifecycle callbacks get registered at most once per controller, however
     * many times bindAd runs.
     */
    public boolean lifecycleRegistered = false;
    /**
     * Starts muted and remembers the last request, so a video view created later by initVideoView
     * starts in that state.
     */
    public boolean videoMuted = true;

    /**
     * Created lazily in registerLifecycle and cleared in unregisterLifecycle; null means nothing
     * is registered with the Application.
     */
    public Application.ActivityLifecycleCallbacks lifecycleCallbacks;

    public MonitorUrlReporter<BaseAdInfo> eventTracker;
    public AdDispatcher<BaseAdInfo> clickHandler;
    public Handler mainHandler;

    /**
     * The tracker is built first because the click dispatcher is constructed around it and shares
     * it. The handler uses the main looper, so the visibility checker runs on the UI thread.
     */
    public FeedAdVideoController() {
        Context context = AppGlobals.getContext();
        eventTracker = new MonitorUrlReporter<>(context, StringDecoder2.decode(new byte[]{}, 117));
        clickHandler = new AdDispatcher<>(context, eventTracker);
        mainHandler = new Handler(Looper.getMainLooper());
    }

    public void bindAd(Activity activity, ViewGroup container, BaseAdInfo adInfo, FeedAd.FeedInteractionListener feedInteractionListener) {
        Logger.debugAll(StringTable.decode(new byte[]{}, 23), StringDecoder2.decode(new byte[]{}, 99),
                adInfo == null ? "" : adInfo.getUpId());

        this.adInfo = adInfo;
        this.activity = activity;
        this.container = container;
        this.interactionListener = feedInteractionListener;
        // registerLifecycle reads activity and adInfo, so it must run after they are assigned
        // above.
        registerLifecycle();

        visibilityChecker = new VisibilityChecker(mainHandler, container, new VisibilityChecker.AdShowListener() {
            @Override
            public void onAdShow() {
                reportShow();
            }
        });
        mainHandler.removeCallbacks(visibilityChecker);
        // The checker runs as a Runnable on the main handler, and its AdShowListener calls
        // reportShow. release removes it from the queue if it is still pending.
        mainHandler.post(visibilityChecker);
    }

    /**
     * 设置声音
     *
     * @param isMuted mute
     */
    public void setVideoMuted(boolean isMuted) {
        // Before renderAd there is no video view, so the value is only stored here and applied
        // later in initVideoView.
        if (videoView != null) {
            videoView.setVideoMute(isMuted);
        }
        videoMuted = isMuted;
    }

    /**
     * Notifies the listener first, then sends an analytics event stamped with the current
     * wall-clock time. It dereferences adInfo, so an ad must already be bound or rendered.
     */
    public final void reportShow() {
        Logger.debugLong(StringDecoder2.decode(new byte[]{}, 103), StringDecoder2.decode(new byte[]{}, 70));
        if (interactionListener != null) {
            interactionListener.onAdShow();
        }
        AnalyticsReporter.trackAdEvent(adInfo.getUpId(), adInfo, StringDecoder2.decode(new byte[]{}, 176),
                StringTable.decode(new byte[]{}, 128), System.currentTimeMillis(), "");
    }

    /**
     * 渲染广告
     *
     * @param responseAdInfo 广告数据
     */
    public View renderAd(BaseAdInfo responseAdInfo) {
        // A null ad is reported through onRenderFail with ERROR_3001, and no view is returned.
        if (responseAdInfo == null) {
            Logger.errorLong(StringTable.decode(new byte[]{}, 91), StringTable.decode(new byte[]{}, 223));
            reportRenderFail();
            return null;
        }
        // An exception while inflating or binding is reported as a render failure. rootView is
        // still returned, so the caller may get a view even after a failure report.
        try {
            adInfo = responseAdInfo;
            adInfo.setLaunchActivity(ActivityTracker.getInstance().getCurrentActivity());
            initVideoView();
            trackEvent(AdEvent.VIEW);
        } catch (Exception e) {
            Logger.error(StringDecoder2.decode(new byte[]{}, 0), StringDecoder2.decode(new byte[]{}, 107), e);
            reportRenderFail();
        }
        return rootView;
    }

    /**
     * CLICK is sent asynchronously with the touch data recorded by eventRecordLayout, which
     * requires initVideoView to have run. Every other event is reported synchronously.
     */
    public final void trackEvent(AdEvent adEvent) {
        Logger.debugAll(StringTable.decode(new byte[]{}, 239), StringDecoder2.decode(new byte[]{}, 131), adEvent.name(),
                StringDecoder2.decode(new byte[]{}, 56), adEvent.value());
        if (adEvent == AdEvent.CLICK) {
            eventTracker.reportAsync(adEvent, adInfo, eventRecordLayout.getViewEventInfo());
        } else {
            eventTracker.report(adEvent, adInfo);
        }
    }

    public final void initVideoView() {
        // The layout and view ids are resolved by name at runtime through ResourceIds.
        rootView = ViewUtils.inflate(AppGlobals.getContext(), ResourceIds.getLayoutId(StringDecoder2.decode(new byte[]{}, 225)));
        eventRecordLayout = ViewUtils.findView(rootView, ResourceIds.getViewId(StringTable.decode(new byte[]{}, 94)));
        videoView = ViewUtils.findView(rootView, ResourceIds.getViewId(StringTable.decode(new byte[]{}, 51)));

        // The stored mute state is applied before the ad data is bound to the view.
        videoView.setVideoMute(videoMuted);
        videoView.a(adInfo);
        videoView.setInteractionListener(new FeedVideoView.f() {

            // The no-argument callback closes the ad through reportClose.
            @Override
            public void a() {
                reportClose();
            }

            // The click area is derived from the tapped view. If the dispatcher refuses that area,
            // nothing is dispatched, tracked or passed to the listener. Otherwise the order is:
            // dispatch, record CLICK, then notify the listener.
            @Override
            public void a(View view) {
                ClickAreaType mode = ViewUtils.getClickArea(view);
                if (!clickHandler.checkClickable(adInfo, mode)) {
                    return;
                }
                Logger.debugLong(StringTable.decode(new byte[]{}, 56), StringDecoder2.decode(new byte[]{}, 17));
                clickHandler.handleClickEvent(adInfo, mode);
                trackEvent(AdEvent.CLICK);

                if (interactionListener != null){
                    interactionListener.onAdClick();
                }
            }

            // The pause, resume and start callbacks only forward to the listener when one is set.
            @Override
            public void onVideoPause() {
                if (interactionListener != null){
                    interactionListener.onVideoPause();
                }
            }

            @Override
            public void onVideoResume() {
                if (interactionListener != null){
                    interactionListener.onVideoResume();
                }
            }

            @Override
            public void onVideoStart() {
                if (interactionListener != null){
                    interactionListener.onVideoStart();
                }
            }
        });
    }

    /**
     * Reached from reportClose, from onActivityDestroyed for the bound activity class, and by
     * direct calls. Only activity is cleared here; the listener, container and views stay
     * referenced.
     */
    public void release() {
        if (clickHandler != null) {
            clickHandler.release();
        }
        if (visibilityChecker != null) {
            mainHandler.removeCallbacks(visibilityChecker);
        }
        unregisterLifecycle();
        activity = null;
    }

    /**
     * CLOSE is recorded before release. After the container is emptied, the ad's view is no longer
     * attached.
     */
    public final void reportClose() {
        Logger.debugLong(StringTable.decode(new byte[]{}, 196), StringTable.decode(new byte[]{}, 195));
        if (interactionListener != null) {
            interactionListener.onAdClosed();
        }
        if (container != null) {
            container.removeAllViews();
        }
        trackEvent(AdEvent.CLOSE);
        release();
    }

    /**
     * Always reports the same error code and message, whatever caused the failure.
     */
    public final void reportRenderFail() {
        Logger.errorLong(StringDecoder2.decode(new byte[]{}, 16), StringTable.decode(new byte[]{}, 5));
        if (interactionListener != null) {
            interactionListener.onRenderFail(MimoAdError.ERROR_3001.ERROR_CODE, MimoAdError.ERROR_3001.ERROR_MSG);
        }
    }

    /**
     * If there is no Application, the callbacks stay registered and the field keeps its value.
     */
    public void unregisterLifecycle() {
        Application application = AppGlobals.getApplication();
        if (application == null) {
            Logger.errorLong(StringDecoder2.decode(new byte[]{}, 161), StringTable.decode(new byte[]{}, 14));
            return;
        }
        if (lifecycleCallbacks != null) {
            application.unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
            lifecycleCallbacks = null;
        }
    }

    public final void registerLifecycle() {
        if (lifecycleRegistered) {
            return;
        }
        // only video ads (or an ad not yet known) follow the host activity's lifecycle
        if (adInfo != null && !adInfo.isVideoAd()) {
            return;
        }
        // The flag is set before the Application lookup. A null Application therefore ends
        // registration for this controller with no later retry.
        lifecycleRegistered = true;
        final Application application = AppGlobals.getApplication();
        if (application == null) {
            Logger.errorLong(StringDecoder2.decode(new byte[]{}, 205), StringTable.decode(new byte[]{}, 4));
            return;
        }
        // The host is captured as a class name, not an instance. Callbacks then match any activity
        // of that class: destroying a second instance of the same activity class also triggers
        // release.
        final String activityName = activity.getClass().getCanonicalName();

        // The same callback object is reused, so unregisterLifecycle removes exactly what was
        // registered.
        if (lifecycleCallbacks == null) {
            lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {

                @Override
                public void onActivityDestroyed(Activity activity) {
                    if (TextUtils.equals(activityName, activity.getClass().getCanonicalName())) {
                        release();
                    }
                }

                @Override
                public void onActivityPaused(Activity activity) {
                    // Pause and resume events that arrive before renderAd has created a video view
                    // are ignored.
                    if (videoView == null) {
                        return;
                    }
                    if (adInfo.isVideoAd() && TextUtils.equals(activityName, activity.getClass().getCanonicalName())) {
                        videoView.i();
                    }
                }

                @Override
                public void onActivityResumed(Activity activity) {
                    if (videoView == null) {
                        return;
                    }
                    if (adInfo.isVideoAd() && TextUtils.equals(activityName, activity.getClass().getCanonicalName())) {
                        videoView.l();
                    }
                }

                // The remaining lifecycle events are deliberately left empty; only destroy, pause
                // and resume matter for the ad.
                @Override
                public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

                }

                @Override
                public void onActivityStarted(Activity activity) {

                }

                @Override
                public void onActivityStopped(Activity activity) {

                }

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

                }
            };
        }
        application.registerActivityLifecycleCallbacks(lifecycleCallbacks);
    }

}
