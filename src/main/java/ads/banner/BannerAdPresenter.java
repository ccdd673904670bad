/*
 * Presents a banner ad inside a caller-supplied container and forwards its lifecycle to a
 * BannerAd.BannerInteractionListener. show() stores the ad data and container, then builds a
 * BannerAdView on the main thread; when that view calls onBannerShown, it is attached with a scale
 * limited to the range 0.01 to 1, an on-screen tracker is added, and a VisibilityChecker is queued
 * on mainHandler to raise the show callback. loadAd() swaps in a new ad after show() has created a
 * view, sliding the old view out and the new one in. The listener fields, bannerView and
 * timeoutTask are shared by these callbacks, which expect to run on the main looper.
 */
package ads.banner;

import ads.banner.flipper.BannerAdView;
import ads.view.ShownView;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.miui.zeus.mimo.sdk.BannerAd;
import com.miui.zeus.mimo.sdk.click.ClickAreaType;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.analytics.AdEvent;
import com.miui.zeus.mimo.sdk.utils.error.MimoAdError;

import renbezo.sdk.core.internal.module.click.AdDispatcher;
import app.ad.popup.VisibilityChecker;
import app.analytics.tracking.AdPositionInfo;
import app.analytics.tracking.MonitorUrlReporter;
import app.analytics.track.AnalyticsReporter;
import app.device.DeviceUtils;
import app.util.Logger;
import app.util.ViewUtils;
import strings.codec.StringTable;
import strings.codec.StringDecoder2;

import java.math.BigDecimal;

/**
 * 横幅广告呈现器。
 * 负责处理视图创建、动画播放以及用户互动事件的转发。
 */
public class BannerAdPresenter
        implements BannerAdView.BannerAdListener, ShownView.OnShownListener {

    /**
     * The application context outlives any activity, so the presenter keeps no activity reference
     * through it.
     */
    public Context appContext;
    /**
     * Receives VIEW, CLICK and CLOSE events for adInfo; the click dispatcher is built with the
     * same reporter.
     */
    public MonitorUrlReporter<BaseAdInfo> eventReporter;
    /**
     * Bound to the main looper: view creation, attachment and the visibility check are all posted
     * here.
     */
    public Handler mainHandler;

    /**
     * Cleared after a render failure or a dismiss, so those two callbacks reach the caller at most
     * once; show and click callbacks leave it set.
     */
    public BannerAd.BannerInteractionListener interactionListener;
    /**
     * The view currently displayed; during a slide it still names the outgoing view until the
     * animation ends or is cancelled.
     */
    public BannerAdView bannerView;
    public ShownView shownView;
    public ViewGroup containerView;

    public BaseAdInfo adInfo;
    public AdDispatcher<BaseAdInfo> clickHandler;
    /**
     * Raw ratio from show(); attachView limits it before applying it to the banner root.
     */
    public float scale;
    /**
     * False until loadAd runs, so the first view is attached without animation and later ones
     * slide in.
     */
    public boolean slideEnabled;
    /**
     * Set at the start of show() and passed to analytics as the request time on both render
     * success and failure.
     */
    public long requestTime = 0L;
    /**
     * Null until onBannerShown runs with a container; each run replaces it.
     */
    public VisibilityChecker timeoutTask;

    /**
     * 构造函数
     * @param context         上下文
     * @param reporter        事件上报器
     */
    public BannerAdPresenter(Context context,
                             MonitorUrlReporter<BaseAdInfo> reporter) {
        // getApplicationContext() is called on the argument, so a null context throws here.
        this.appContext    = context.getApplicationContext();
        this.eventReporter = reporter;
        this.mainHandler   = new Handler(Looper.getMainLooper());
        this.clickHandler  = new AdDispatcher<>(this.appContext, reporter);
    }

    @Override
    public void onAdClosed() {
        // Reached when building the view throws inside show() or loadAd(); it tracks the failure
        // and reports ERROR_3000 without clearing the listener, unlike notifyRenderFail.
        Logger.errorLong(
                StringTable.decode(new byte[]{}, 160),
                StringTable.decode(new byte[]{}, 117)
        );
        AnalyticsReporter.trackAdEvent(
                adInfo.getUpId(),
                adInfo,
                StringDecoder2.decode(new byte[]{}, 124),
                StringTable.decode(new byte[]{}, 66),
                requestTime,
                StringDecoder2.decode(new byte[]{}, 210)
        );
        if (interactionListener != null) {
            MimoAdError err = MimoAdError.ERROR_3000;
            interactionListener.onRenderFail(err.ERROR_CODE, err.ERROR_MSG);
        }
    }

    @Override
    public void onCloseClicked() {
        Logger.debugLong(
                StringDecoder2.decode(new byte[]{}, 175),
                StringDecoder2.decode(new byte[]{}, 248)
        );
        // The order matters: report CLOSE, notify dismiss while the listener is still set, then
        // release views and pending work.
        eventReporter.reportAsync(AdEvent.CLOSE, adInfo, null);
        notifyAdDismiss();
        release();
    }

    @Override
    public void cancelTimeout() {
        Logger.debugLong(
                StringDecoder2.decode(new byte[]{}, 203),
                StringDecoder2.decode(new byte[]{}, 125)
        );
        // Removing the queued checker stops a pending show callback until resumeTimeout posts it
        // again.
        if (timeoutTask != null) {
            mainHandler.removeCallbacks(timeoutTask);
        }
    }

    @Override
    public void resumeTimeout() {
        Logger.debugLong(
                StringTable.decode(new byte[]{}, 56),
                StringDecoder2.decode(new byte[]{}, 191)
        );
        if (timeoutTask != null) {
            // Removing before posting keeps at most one queued run of the checker.
            mainHandler.removeCallbacks(timeoutTask);
            mainHandler.post(timeoutTask);
        }
    }
    /**
     * @return 当前容器视图
     */
    public ViewGroup getContainer() {
        return containerView;
    }

    /**
     * 查找容器中已有的 ShownView
     */
    public ShownView findShownView(ViewGroup container) {
        // Linear scan that returns the first ShownView child, or null when the container has none.
        int count = container.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = container.getChildAt(i);
             if (child instanceof ShownView) {
                 return (ShownView) child;
             }
        }
        return null;
    }

    public final void notifyRenderFail(int code, String message) {
        StringBuilder sb = new StringBuilder();
        sb.append(StringDecoder2.decode(new byte[]{}, 197));
        sb.append(code);
        sb.append(StringTable.decode(new byte[]{}, 19));
        sb.append(message);
        Logger.errorLong(StringDecoder2.decode(new byte[]{}, 197), sb.toString());
        // The listener is cleared after the call, so a later failure or dismiss is not delivered
        // to it again.
        if (interactionListener != null) {
            interactionListener.onRenderFail(code, message);
            interactionListener = null;
        }
    }

    /**
     * @param activity         当前页面
     * @param info             广告数据
     * @param adContainer      容器
     * @param videoRatioSize   缩放比例
     * @param bannerListener   事件监听
     */
    public void show(
            Activity activity,
            BaseAdInfo info,
            ViewGroup adContainer,
            float videoRatioSize,
            BannerAd.BannerInteractionListener bannerListener) {

        // Recorded even when info is null, before any validation.
        requestTime = System.currentTimeMillis();
        Logger.debugLong(
                StringTable.decode(new byte[]{}, 206),
                StringTable.decode(new byte[]{}, 57)
        );
        this.adInfo = info;
        this.interactionListener = bannerListener;

        // A null ad fails through notifyRenderFail with ERROR_2001, and no container or scale is
        // stored.
        if (info == null) {
            MimoAdError err = MimoAdError.ERROR_2001;
            notifyRenderFail(err.ERROR_CODE, err.ERROR_MSG);
            Logger.errorLong(
                    StringDecoder2.decode(new byte[]{}, 3),
                    StringTable.decode(new byte[]{}, 81)
            );
            return;
        }

        info.setLaunchActivity(activity);
        scale = videoRatioSize;
        containerView = adContainer;

        // The view is built on the main looper; the render result comes back through
        // onBannerShown, not from this method.
        mainHandler.post(() -> {
            try {
                Logger.debugLong(
                        StringDecoder2.decode(new byte[]{}, 196),
                        StringDecoder2.decode(new byte[]{}, 29)
                );
                // show() assigns bannerView directly, so the first view is never animated;
                // slideEnabled keeps its value from earlier calls.
                BannerAdPresenter.this.bannerView = new BannerAdView(BannerAdPresenter.this.appContext);
                BannerAdPresenter.this.bannerView.setViewListener(BannerAdPresenter.this);
                BannerAdPresenter.this.bannerView.setAdInfo(info);
            } catch (Exception ex) {
                Logger.error(
                        StringTable.decode(new byte[]{}, 78),
                        StringDecoder2.decode(new byte[]{}, 231),
                        ex
                );
                BannerAdPresenter.this.onAdClosed();
            }
        });
    }

    /**
     * Fires onAdDismiss once and then drops the listener.
     */
    public final void notifyAdDismiss() {
        Logger.debugLong(
                StringTable.decode(new byte[]{}, 223),
                StringDecoder2.decode(new byte[]{}, 54)
        );
        if (interactionListener != null) {
            interactionListener.onAdDismiss();
            interactionListener = null;
        }
    }

    /**
     * 释放资源
     */
    public void release() {
        Logger.debugLong(
                StringDecoder2.decode(new byte[]{}, 102),
                StringDecoder2.decode(new byte[]{}, 121)
        );
        // Cancels a pending visibility check so a show callback cannot fire for a removed view.
        if (timeoutTask != null) {
            mainHandler.removeCallbacks(timeoutTask);
        }
        if (containerView != null) {
            containerView.removeAllViews();
        }
        // bannerView is dropped but the listener and adInfo stay set.
        clickHandler.release();
        bannerView = null;
    }

    public final void notifyAdShown() {
        Logger.debugLong(
                StringDecoder2.decode(new byte[]{}, 103),
                StringDecoder2.decode(new byte[]{}, 169)
        );
        // Reported synchronously, unlike CLOSE and CLICK, which use reportAsync.
        eventReporter.report(AdEvent.VIEW, adInfo);
        if (interactionListener != null) {
            interactionListener.onAdShow();
        }
    }

    /**
     * 点击事件处理
     */
    @Override
    public void onBannerClicked(View view, AdPositionInfo posInfo) {
        // The click area is computed from the tapped view; clicks the dispatcher rejects are
        // dropped with no event or callback.
        ClickAreaType type = ViewUtils.getClickArea(view);
        if (!clickHandler.checkClickable(adInfo, type)) {
            return;
        }
        Logger.debugLong(
                StringTable.decode(new byte[]{}, 11),
                StringDecoder2.decode(new byte[]{}, 99)
        );
        eventReporter.reportAsync(AdEvent.CLICK, adInfo, posInfo);
        clickHandler.handleClickEvent(adInfo, type);
        notifyAdClick();
    }

    /**
     * 横幅视图渲染完成回调
     */
    @Override
    public void onBannerShown(BannerAdView bannerAdView) {
        Logger.debugLong(
                StringTable.decode(new byte[]{}, 209),
                StringTable.decode(new byte[]{}, 247)
        );
        // Success is tracked before the view is attached; without a container only this tracking
        // and onRenderSuccess happen.
        AnalyticsReporter.trackAdEvent(
                adInfo.getUpId(),
                adInfo,
                StringDecoder2.decode(new byte[]{}, 103),
                StringTable.decode(new byte[]{}, 106),
                requestTime,
                ""
        );

        if (containerView != null) {
            attachView(bannerAdView);

            // Any ShownView left by an earlier render is removed so only one tracker watches the
            // container.
            ShownView old = findShownView(containerView);
            shownView = old;
            if (shownView != null) {
                containerView.removeView(shownView);
            }

            shownView = new ShownView(containerView);
            // The checker posts back through mainHandler and, once it decides the container is
            // shown, calls notifyAdShown.
            timeoutTask = new VisibilityChecker(
                    mainHandler,
                    containerView,
                    new VisibilityChecker.AdShowListener() {
                        @Override
                        public void onAdShow() {
                            BannerAdPresenter.notifyShow(BannerAdPresenter.this);
                        }
                    }
            );

            // This presenter receives the tracker's callbacks, including those that pause and
            // restart the checker.
            shownView.setOnShownListener(this);
            containerView.addView(shownView);
        }

        if (interactionListener != null) {
            interactionListener.onRenderSuccess();
        }
    }
    /**
     * @param view 要添加的横幅广告视图
     */
    public final void attachView(BannerAdView view) {
        Logger.debugLong(
                StringDecoder2.decode(new byte[]{}, 168),
                StringDecoder2.decode(new byte[]{}, 222)
        );
        // Both -1 values are MATCH_PARENT, so the banner fills the container.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(-1, -1);
        if (!slideEnabled) {
            containerView.removeAllViews();
            containerView.addView(view, lp);
        } else {
            // The incoming view starts offset by the smaller screen dimension so the animation can
            // move it from off screen to zero.
            view.setTranslationX(DeviceUtils.getMinScreenSize(appContext));
            containerView.removeAllViews();
            containerView.addView(view, lp);
            startSlideAnimation(view);
        }
        // bigVal holds the value before either bound is applied: 1.5 becomes 1.0, -0.2 becomes
        // 0.01, and exactly 0 is neither below 0 nor above 1, so it stays 0.
        BigDecimal bigVal = BigDecimal.valueOf(scale);
        if (bigVal.compareTo(BigDecimal.valueOf(0.0)) < 0) {
            scale = 0.01f;
        }
        if (bigVal.compareTo(BigDecimal.valueOf(1.0)) > 0) {
            scale = 1.0f;
        }
        // The scale is applied to the banner root, not to the BannerAdView itself; a view without
        // a root is left unscaled.
        if (view.getBannerRoot() != null) {
            view.getBannerRoot().setScaleX(scale);
            view.getBannerRoot().setScaleY(scale);
        }
    }

    /**
     * @param info 广告数据
     */
    public void loadAd(final BaseAdInfo info) {
        Logger.debugLong(
                StringDecoder2.decode(new byte[]{}, 172),
                StringDecoder2.decode(new byte[]{}, 180)
        );
        // loadAd needs show() to have created a view and stored a container; otherwise it only
        // logs which of the three values was null.
        if (containerView == null || info == null || bannerView == null) {
            Logger.errorLong(
                    StringTable.decode(new byte[]{}, 252),
                    new StringBuilder()
                            .append(StringDecoder2.decode(new byte[]{}, 98))
                            .append(containerView == null)
                            .append(StringTable.decode(new byte[]{}, 151))
                            .append(info == null)
                            .append(StringTable.decode(new byte[]{}, 94))
                            .append(bannerView == null)
                            .toString()
            );
            return;
        }

        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    // Turning sliding on here makes the next onBannerShown attach the new view
                    // with the slide animation.
                    setSlideEnabled(BannerAdPresenter.this, true);
                    // The new view is not stored in bannerView here; startSlideAnimation swaps it
                    // in when the animation ends or is cancelled.
                    BannerAdView view = new BannerAdView(getAppContext(BannerAdPresenter.this));
                    view.setViewListener(BannerAdPresenter.this);
                    view.setAdInfo(info);
                    // adInfo is replaced right away, so later clicks, close and view reports refer
                    // to the new ad.
                    setAdInfo(BannerAdPresenter.this, info);
                } catch (Exception e) {
                    Logger.error(
                            StringDecoder2.decode(new byte[]{}, 191),
                            StringTable.decode(new byte[]{}, 183),
                            e
                    );
                    BannerAdPresenter.this.onAdClosed();
                }
            }
        });
    }

    /**
     * 启动从右向左的滑动动画
     */
    public final void startSlideAnimation(final BannerAdView slideInView) {
        Logger.debugLong(
                StringTable.decode(new byte[]{}, 52),
                StringDecoder2.decode(new byte[]{}, 65)
        );
        // Without a current view there is nothing to slide out, and the incoming view keeps its
        // off-screen offset.
        if (bannerView == null) {
            Logger.errorLong(
                    StringTable.decode(new byte[]{}, 156),
                    StringDecoder2.decode(new byte[]{}, 240)
            );
            return;
        }
        // Both views move by the same distance: the old one from its current offset to minus the
        // shift, the new one from the shift to zero, in step.
        int shift = DeviceUtils.getMinScreenSize(appContext);
        ObjectAnimator anim1 = ObjectAnimator.ofFloat(
                bannerView,
                StringDecoder2.decode(new byte[]{}, 10),
                bannerView.getTranslationX(),
                -shift
        );
        ObjectAnimator anim2 = ObjectAnimator.ofFloat(
                slideInView,
                StringDecoder2.decode(new byte[]{}, 85),
                shift,
                0
        );
        AnimatorSet group = new AnimatorSet();
        group.playTogether(anim1, anim2);
        group.addListener(new Animator.AnimatorListener() {
            @Override public void onAnimationStart (Animator a) {}
            @Override
            public void onAnimationEnd(Animator animation) {
                // At the end the outgoing view's own animations are stopped before the incoming
                // view becomes bannerView.
                if (getBannerView(BannerAdPresenter.this) != null) {
                    getBannerView(BannerAdPresenter.this).stopAnimations();
                }
                BannerAdPresenter.setBannerView(BannerAdPresenter.this, slideInView);
            }
            @Override
            public void onAnimationCancel(Animator animator) {
                // On cancel the swap still happens, but the outgoing view's animations are not
                // stopped.
                setBannerView(BannerAdPresenter.this, slideInView);
            }
            @Override public void onAnimationRepeat(Animator a) {}
        });
        group.start();
    }

    /**
     * 通知广告点击
     */
    public final void notifyAdClick() {
        Logger.debugLong(
                StringDecoder2.decode(new byte[]{}, 144),
                StringTable.decode(new byte[]{}, 212)
        );
        // Unlike the dismiss and failure paths, the listener stays set after a click.
        if (interactionListener != null) {
            interactionListener.onAdClick();
        }
    }

    // 静态访问辅助方法
    public static BannerAdView getBannerView(BannerAdPresenter p) { return p.bannerView; }
    /**
     * Static accessors let the anonymous callbacks above read and write the presenter's fields;
     * the setters return the value they store.
     */
    public static Context getAppContext(BannerAdPresenter p) { return p.appContext; }
    public static BaseAdInfo setAdInfo(BannerAdPresenter p, BaseAdInfo b) { p.adInfo = b; return b; }
    public static void notifyShow(BannerAdPresenter p) { p.notifyAdShown(); }
    public static BannerAdView setBannerView(BannerAdPresenter p, BannerAdView v) { p.bannerView = v; return v; }
    public static boolean setSlideEnabled(BannerAdPresenter p, boolean v) { p.slideEnabled = v; return v; }
}
