/*
 * Shows a splash ad inside a caller-supplied container and closes it again. showAd checks the ad
 * data, then on the main thread inflates a layout picked by SplashAdTemplateType, fills and binds
 * its views, fades the container in and reports the view. The ad closes on the first of three
 * paths: a click on a content view, a click on the skip countdown, or a delayed dismissRunnable.
 * All three end in dismissAd, which fades out, clears the container and tells the listener. The
 * fields set in showAd (container, adInfo, adLayout, loadTime) are shared by every later callback,
 * so showAd must run first.
 */
package ad.splash.template;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.miui.zeus.mimo.sdk.SplashAd;
import com.miui.zeus.mimo.sdk.ad.splash.SplashAdTemplateType;
import com.miui.zeus.mimo.sdk.ad.splash.view.SplashSkipCountDownView;
import com.miui.zeus.mimo.sdk.click.ClickAreaType;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.analytics.AdEvent;
import com.miui.zeus.mimo.sdk.utils.error.MimoAdError;
import com.miui.zeus.mimo.sdk.view.EventRecordRelativeLayout;
import com.miui.zeus.mimo.sdk.view.MimoTemplateFiveElementsView;
import com.miui.zeus.mimo.sdk.view.WebViewActivity;

import app.ad.video.animation.FadeAnimation;
import renbezo.sdk.core.internal.module.click.AdDispatcher;
import app.ads.core.ActivityTracker;
import app.ads.core.AdCache;
import app.ads.sdk.internal.impl.core.MainThreadTimer;
import app.analytics.tracking.MonitorUrlReporter;
import app.util.AppGlobals;
import app.util.Logger;
import app.util.MainThreadUtils;
import app.util.ResourceIds;
import app.util.TimeUtils;
import app.util.ViewUtils;
import app.util.ActivityUtils;
import app.analytics.track.AnalyticsReporter;
import app.task.NamedTask;
import lib.protect.strings.codec.decode.StringDecoder;
import lib.protect.strings.codec.decode.StringUnmasker;

public class SplashAdView {
    /**
     * Length of the fade-in and fade-out, a quarter of TimeUtils.SECOND_MILLIS; with a 1000 ms
     * second that is 250 ms.
     */
    public static final int ANIM_DURATION = TimeUtils.SECOND_MILLIS / 4;
    /**
     * Delay before the ad dismisses itself, measured from showAdView.
     */
    public static final int COUNTDOWN_DURATION = TimeUtils.SECOND_MILLIS * 5;

    /**
     * Root of the inflated template, added to container; reportEvent reads click event info from
     * it.
     */
    private EventRecordRelativeLayout adLayout;
    private ViewGroup container;
    private BaseAdInfo adInfo;
    /**
     * Wall-clock time at which showAd accepted the data; it is sent with the show and failure
     * analytics events.
     */
    private long loadTime;

    /**
     * Wraps adController; decides whether a click area may be clicked and handles the click
     * action.
     */
    private AdDispatcher<BaseAdInfo> templateController;
    /**
     * A single FadeAnimation, created on first use and reused by bindShake.
     */
    private FadeAnimation exposureMonitor;
    private MonitorUrlReporter<BaseAdInfo> adController;
    private SplashAdTemplateType templateType;

    /**
     * Seconds shown on the skip view; the countdown timer displays it and then decrements it.
     */
    private int countDown = 5;
    /**
     * Timer that ticks the skip countdown; it is stopped only when the fade-out ends.
     */
    private MainThreadTimer clickBinder = new MainThreadTimer();
    private SplashAd.SplashAdListener adListener;

    /**
     * Both helpers are built from the application context, and templateController is given
     * adController.
     */
    public SplashAdView() {
        Context context = AppGlobals.getContext();
        adController = new MonitorUrlReporter<>(context, StringUnmasker.decode(new byte[]{}, 122));
        templateController = new AdDispatcher<>(context, adController);
    }

    /**
     * Kept in a field because the same Runnable instance must be passed to postDelayed and to
     * removeCallbacks, which matches callbacks by instance.
     */
    private Runnable dismissRunnable = new NamedTask(StringDecoder.decode(new byte[]{}, 55),
            StringUnmasker.decode(new byte[]{}, 45)) {
        @Override
        public void execute() throws Exception {
            dismissAd();
        }
    };

    /**
     * Opens a URL from the elements view in WebViewActivity. It returns quietly on an empty URL,
     * on a missing container, or on an activity that is gone.
     */
    private void openLandingPage(String url) {
        try {
            if (TextUtils.isEmpty(url) || container == null) {
                return;
            }
            Activity activity = ActivityUtils.findActivity(container);
            if (activity == null || ActivityUtils.isActivityGone(activity)) {
                return;
            }
            // Stores adInfo in AdCache under its id, the same id that is put into the intent
            // below.
            AdCache.put(adInfo.getId(), adInfo);
            Intent intent = new Intent(activity, WebViewActivity.class);
            // NEW_TASK lets startActivity work no matter how the found activity was launched.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra(StringDecoder.decode(new byte[]{}, 38), adInfo.getId());
            intent.putExtra(StringDecoder.decode(new byte[]{}, 65), url);
            intent.putExtra(StringDecoder.decode(new byte[]{}, 10), StringDecoder.decode(new byte[]{}, 199));
            activity.startActivity(intent);
            Logger.infoLong(StringDecoder.decode(new byte[]{}, 88), StringDecoder.decode(new byte[]{}, 170));
        } catch (Exception e) {
            Logger.error(StringUnmasker.decode(new byte[]{}, 96), StringUnmasker.decode(new byte[]{}, 63), e);
        }
    }

    /**
     * Called with the container itself. It starts the auto-dismiss timer, makes the container
     * visible and fades the view from alpha 0 to 1.
     */
    private void showAdView(final View targetView) {
        Logger.debugLong(StringDecoder.decode(new byte[]{}, 66), StringUnmasker.decode(new byte[]{}, 226));
        scheduleAutoDismiss();
        container.setVisibility(View.VISIBLE);

        AlphaAnimation animation = new AlphaAnimation(0.0f, 1.0f);
        animation.setDuration(ANIM_DURATION);
        targetView.startAnimation(animation);
    }

    private void scheduleAutoDismiss() {
        AppGlobals.getMainHandler().postDelayed(dismissRunnable, COUNTDOWN_DURATION);
    }

    private void cancelAutoDismiss() {
        AppGlobals.getMainHandler().removeCallbacks(dismissRunnable);
    }

    /**
     * Views that the template does not contain come back as null and are skipped.
     */
    private void bindClick(View clickArea, View.OnClickListener listener) {
        if (clickArea != null) {
            clickArea.setOnClickListener(listener);
        }
    }

    /**
     * A fresh listener is made for each view. It asks the view's ClickAreaType, through
     * ViewUtils.getClickArea, whether the click counts. If it does, the listener reports CLICK,
     * lets templateController handle the click, and then closes the splash through onAdClick.
     */
    private View.OnClickListener createClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickAreaType type = ViewUtils.getClickArea(v);
                if (!templateController.checkClickable(adInfo, type)) {
                    return;
                }
                Logger.debugLong(StringUnmasker.decode(new byte[]{}, 173), StringDecoder.decode(new byte[]{}, 203));
                reportEvent(AdEvent.CLICK);
                templateController.handleClickEvent(adInfo, type);
                onAdClick();
            }
        };
    }

    /**
     * The common end of a click, a skip and a timeout. The listener is told at once, while the
     * fade-out is still running.
     */
    private void dismissAd() {
        Logger.debugLong(StringUnmasker.decode(new byte[]{}, 6), StringUnmasker.decode(new byte[]{}, 27));
        fadeOutAndRemove();
        if (adListener != null) {
            adListener.onAdDismissed();
        }
    }

    /**
     * Fails early with ERROR_3001 when the data or container is null, and with ERROR_3000 when no
     * local image path exists. In both cases nothing is rendered.
     */
    public void showAd(final BaseAdInfo itemData,
                       final ViewGroup container,
                       final SplashAd.SplashAdListener listener) {
        Logger.debugLong(StringUnmasker.decode(new byte[]{}, 171), StringUnmasker.decode(new byte[]{}, 168));
        // The listener is stored before validation, so the early failures can still call
        // onAdLoadFailed.
        adListener = listener;
        if (itemData == null || container == null) {
            Logger.errorLong(StringDecoder.decode(new byte[]{}, 219),
                    StringDecoder.decode(new byte[]{}, 212) + (itemData == null)
                            + StringUnmasker.decode(new byte[]{}, 4) + (container == null));
            notifyLoadFailed(MimoAdError.ERROR_3001);
            return;
        }
        final String localPath = itemData.getImgLocalPath();
        if (TextUtils.isEmpty(localPath)) {
            notifyLoadFailed(MimoAdError.ERROR_3000);
            return;
        }
        loadTime = System.currentTimeMillis();
        Activity activity = ActivityUtils.findActivity(container);
        // The template type depends on the hosting activity, and its layout id is read once
        // rendering starts.
        templateType = SplashAdTemplateType.typeOf(activity);
        this.container = container;
        this.adInfo = itemData;
        itemData.setLaunchActivity(ActivityTracker.getInstance().getCurrentActivity());
        // Inflation and view changes have to happen on the Android main thread. Everything from
        // here on therefore runs there, after showAd has returned.
        MainThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                try {
                    int layoutId = templateType.getLayoutId();
                    // The layout root must be an EventRecordRelativeLayout. Any other type throws
                    // here and ends in the catch block.
                    adLayout = (EventRecordRelativeLayout) ViewUtils.inflate(container.getContext(), layoutId);
                    container.addView(adLayout);

                    // Each view is paired with a ClickAreaType. The click listener later reads the
                    // clicked view's area and passes it to checkClickable.
                    ImageView picture = (ImageView) ViewUtils.findAndBindView(adLayout,
                            ResourceIds.getResourceIdOne(StringUnmasker.decode(new byte[]{105, 0, 109, 2, 93, 46, 94, 50,
                                    83, 32, 72, 23, 117, 20, 119, 28, 123, 9, 102, 19, 125, 25}, 4)),
                            ClickAreaType.TYPE_PICTURE);
                    TextView adMark = (TextView) ViewUtils.findAndBindView(adLayout,
                            ResourceIds.getResourceIdOne(StringUnmasker.decode(new byte[]{}, 71)), ClickAreaType.TYPE_ADMARK);
                    TextView appName = (TextView) ViewUtils.findAndBindView(adLayout,
                            ResourceIds.getResourceIdOne(StringDecoder.decode(new byte[]{}, 247)), ClickAreaType.TYPE_BRAND);
                    TextView title = (TextView) ViewUtils.findAndBindView(adLayout,
                            ResourceIds.getResourceIdOne(StringUnmasker.decode(new byte[]{}, 18)), ClickAreaType.TYPE_SUMMARY);
                    ViewGroup appLayout = (ViewGroup) ViewUtils.findAndBindView(adLayout,
                            ResourceIds.getResourceIdOne(StringDecoder.decode(new byte[]{}, 101)), ClickAreaType.TYPE_OTHER);
                    TextView button = (TextView) ViewUtils.findAndBindView(adLayout,
                            ResourceIds.getResourceIdOne(StringDecoder.decode(new byte[]{}, 225)), ClickAreaType.TYPE_BUTTON);
                    // Looked up without a click area; its own item callbacks open links instead.
                    MimoTemplateFiveElementsView elementsLayout = (MimoTemplateFiveElementsView) ViewUtils.findView(adLayout,
                            ResourceIds.getResourceIdOne(StringDecoder.decode(new byte[]{}, 97)));
                    final SplashSkipCountDownView countDownView = (SplashSkipCountDownView) ViewUtils.findAndBindView(adLayout,
                            ResourceIds.getResourceIdOne(StringDecoder.decode(new byte[]{}, 18)), ClickAreaType.TYPE_COUNTDOWN);

                    // Each field is filled only if the template has the view, so layouts with
                    // fewer views still render.
                    if (picture != null) {
                        Glide.with(container.getContext()).load(localPath).into(picture);
                    }
                    if (adMark != null) {
                        adMark.setText(adInfo.getAdMarkSpannable());
                    }
                    if (appName != null) {
                        appName.setText(adInfo.getTemplateAppName());
                    }
                    if (title != null) {
                        title.setText(adInfo.getSummary());
                    }
                    if (button != null) {
                        button.setText(adInfo.getButtonName());
                        // Only the button gets the FadeAnimation.
                        bindShake(button);
                    }
                    if (countDownView != null) {
                        countDownView.setCountDown(String.valueOf(countDown));
                    }
                    if (elementsLayout != null) {
                        // An unparsable color string makes parseColor throw, which is handled as a
                        // render failure below.
                        elementsLayout.setTextColor(Color.parseColor(StringUnmasker.decode(new byte[]{}, 240)));
                        elementsLayout.a(null,
                                adInfo.getAppDeveloper(),
                                adInfo.getAppVersion(),
                                adInfo.getAppPrivacy(),
                                adInfo.getAppPermission(), true, true);
                        // The five-element row is hidden unless the ad data asks for it.
                        elementsLayout.setVisibility(adInfo.isUseAppElements() ? View.VISIBLE : View.GONE);
                        // Both item callbacks, a and b, open the URL they receive.
                        elementsLayout.setOnItemClickListener(new MimoTemplateFiveElementsView.g() {
                            @Override
                            public void a(View view, String s) {
                                openLandingPage(s);
                            }

                            @Override
                            public void b(View view, String s) {
                                openLandingPage(s);
                            }
                        });
                    }

                    bindClick(picture, createClickListener());
                    bindClick(adMark, createClickListener());
                    bindClick(appName, createClickListener());
                    bindClick(title, createClickListener());
                    bindClick(appLayout, createClickListener());
                    bindClick(button, createClickListener());

                    // The skip view reports CLOSE, not CLICK, and dismisses without calling
                    // onAdClick.
                    bindClick(countDownView, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            reportEvent(AdEvent.CLOSE);
                            dismissAd();
                        }
                    });

                    // Updates the skip countdown once per second.
                    clickBinder.schedule(TimeUtils.SECOND_MILLIS, TimeUtils.SECOND_MILLIS, new Runnable() {
                        @Override
                        public void run() {
                            // Each tick shows countDown and then decrements it. Starting from 5,
                            // successive ticks show 5, 4, 3, 2, 1. After that the value is clamped
                            // back to 0 before display, so the label stays at 0 rather than going
                            // negative.
                            if (countDown <= 0) {
                                countDown = 0;
                            }
                            if (countDownView != null) {
                                countDownView.setCountDown(String.valueOf(countDown));
                            }
                            countDown--;
                        }
                    });

                    // Order matters. The view is made visible and the timeout armed first, then
                    // the VIEW event is reported, then onAdShow fires.
                    showAdView(container);
                    reportEvent(AdEvent.VIEW);
                    notifyAdShow();
                } catch (Exception e) {
                    Logger.error(StringUnmasker.decode(new byte[]{}, 55), StringDecoder.decode(new byte[]{}, 191), e);
                    notifyLoadFailed(MimoAdError.ERROR_3001);
                    if (adListener != null) {
                        adListener.onAdRenderFailed();
                    }
                }
            }
        });
    }

    /**
     * Cancels a running animation before replaying the shared instance on the new target, so only
     * one target animates at a time.
     */
    private void bindShake(View targetView) {
        if (targetView == null) {
            return;
        }
        if (exposureMonitor != null && exposureMonitor.isRunning()) {
            exposureMonitor.cancel();
        }
        if (exposureMonitor == null) {
            exposureMonitor = new FadeAnimation(false);
        }
        exposureMonitor.play(targetView);
        exposureMonitor.start();
    }

    private void notifyAdShow() {
        Logger.debugLong(StringUnmasker.decode(new byte[]{}, 85), StringUnmasker.decode(new byte[]{}, 129));
        // Sends the show event with loadTime and an empty final argument.
        AnalyticsReporter.trackAdEvent(adInfo.getUpId(), adInfo, StringUnmasker.decode(new byte[]{}, 81),
                StringDecoder.decode(new byte[]{}, 169), loadTime, "");
        if (adListener != null) {
            adListener.onAdShow();
        }
    }

    private void notifyLoadFailed(MimoAdError error) {
        // Builds the log text from the error's code and message, both of which are also passed to
        // the listener.
        String msg = StringDecoder.decode(new byte[]{}, 244) + error.ERROR_CODE
                + StringUnmasker.decode(new byte[]{}, 182) + error.ERROR_MSG;
        Logger.errorLong(StringUnmasker.decode(new byte[]{}, 216), msg);
        // The ad info is not stored yet when loading fails before rendering.
        if (adInfo != null) {
            AnalyticsReporter.trackAdEvent(adInfo.getUpId(), adInfo, StringUnmasker.decode(new byte[]{}, 7),
                    StringDecoder.decode(new byte[]{}, 152), loadTime, StringUnmasker.decode(new byte[]{}, 1));
        }
        if (adListener != null) {
            adListener.onAdLoadFailed(error.ERROR_CODE, error.ERROR_MSG);
        }
    }

    /**
     * The listener hears onAdClick before onAdDismissed, since dismissAd follows.
     */
    private void onAdClick() {
        Logger.debugLong(StringUnmasker.decode(new byte[]{}, 67), StringDecoder.decode(new byte[]{}, 127));
        if (adListener != null) {
            adListener.onAdClick();
        }
        dismissAd();
    }

    /**
     * CLICK is sent asynchronously together with the event info recorded by adLayout. Every other
     * event is reported synchronously without view data.
     */
    private void reportEvent(AdEvent event) {
        Logger.debugAll(StringUnmasker.decode(new byte[]{}, 208), new Object[]{});
        if (event == AdEvent.CLICK) {
            adController.reportAsync(event, adInfo, adLayout.getViewEventInfo());
        } else {
            adController.report(event, adInfo);
        }
    }

    /**
     * Releases the click handler, empties the container and drops a pending auto-dismiss; it does
     * not call the listener.
     */
    public void destroy() {
        if (templateController != null) {
            templateController.release();
        }
        if (container != null) {
            container.removeAllViews();
        }
        cancelAutoDismiss();
    }

    /**
     * Cancels the auto-dismiss first, so that after a click or skip the timed dismiss cannot call
     * onAdDismissed a second time.
     */
    private void fadeOutAndRemove() {
        Logger.debugLong(StringUnmasker.decode(new byte[]{}, 198), StringDecoder.decode(new byte[]{}, 99));
        cancelAutoDismiss();

        AlphaAnimation animation = new AlphaAnimation(1.0f, 0.0f);
        animation.setDuration(ANIM_DURATION);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Cleanup waits for the fade-out to end: views are removed, the container is
                // hidden and the countdown timer is stopped.
                container.removeAllViews();
                container.setVisibility(View.GONE);
                clickBinder.stop();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        container.startAnimation(animation);
    }
}
