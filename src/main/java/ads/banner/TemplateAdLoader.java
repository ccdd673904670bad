/*
 * Renders one banner ad into a caller's container and relays its events to a
 * BannerInteractionListener, the event reporter and analytics. show records the activity, ad,
 * container, scale and listener, then builds and binds a TemplateBannerView on the main thread.
 * When the view reports it is shown, the code attaches it, adds a ShownView overlay and sets up a
 * VisibilityChecker whose onAdShow reports the view event. loadAd needs an earlier show and binds
 * a new ad in a second view that slides in while the old one slides out. The listener is dropped
 * after a render error or a dismiss, and destroy clears the container, the click tracker and the
 * view.
 */
package ads.banner;

import ads.banner.flipper.TemplateBannerView;
import ads.view.ShownView;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.miui.zeus.mimo.sdk.BannerAd;
import com.miui.zeus.mimo.sdk.ad.banner.BannerAdTemplateType;
import com.miui.zeus.mimo.sdk.click.ClickAreaType;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.analytics.AdEvent;
import com.miui.zeus.mimo.sdk.utils.error.MimoAdError;

import app.analytics.tracking.MonitorUrlReporter;
import renbezo.sdk.core.internal.module.click.AdDispatcher;
import app.analytics.tracking.AdPositionInfo;
import app.util.Logger;
import app.util.ViewUtils;
import app.analytics.track.AnalyticsReporter;
import app.device.DeviceUtils;
import app.ad.popup.VisibilityChecker;

import java.math.BigDecimal;

public class TemplateAdLoader implements TemplateBannerView.BannerViewListener, ShownView.OnShownListener {
    /**
     * Application context taken in the constructor; every TemplateBannerView is built with it,
     * while binding and landscape sizing use activity.
     */
    public Context appContext;
    public ViewGroup container;
    /**
     * The banner on screen: show sets it, loadAd refuses to run while it is null, and animateIn
     * swaps it for the new view.
     */
    public TemplateBannerView bannerView;
    /**
     * Main-looper handler: view creation is posted to it, and the visibility check is posted to it
     * and removed from it.
     */
    public Handler mainHandler;
    public Activity activity;
    /**
     * Clamped in attachView before it is applied to the banner root.
     */
    public float scale;
    public BaseAdInfo adInfo;
    public BannerAd.BannerInteractionListener listener;
    /**
     * Set by show and passed to analytics on both the failure event and the shown event.
     */
    public long loadStartTime = 0L;
    /**
     * False until loadAd sets it, and nothing in this class sets it back; it picks between
     * replacing every child and sliding the new view in.
     */
    public boolean animateEntry;
    public MonitorUrlReporter<BaseAdInfo> eventReporter;
    public AdDispatcher<BaseAdInfo> clickTracker;
    /**
     * Created in onBannerShown; cancelTimeout and destroy remove it from the handler, and
     * resumeTimeout re-posts it, the only place in this class that posts it.
     */
    public VisibilityChecker showCheckTask;
    public ShownView shownView;

    public TemplateAdLoader(Context context, MonitorUrlReporter<BaseAdInfo> mEventReporter) {
        appContext = context.getApplicationContext();
        eventReporter = mEventReporter;
        mainHandler = new Handler(Looper.getMainLooper());
        // Built with the same reporter that the close, click and view events use.
        clickTracker = new AdDispatcher<>(
                appContext, eventReporter);
    }

    @Override
    public void onAdFailed() {
        Logger.errorLong(iIi1iI1i.iIiII1Ii.iIiII1Ii.iIIi1iIi.iIIi1iIi.iIiII1Ii_2.iIIi1iIi(new byte[]{}, 6),
                iIi1iI1i.iIiII1Ii.iIiII1Ii.iIIi1iIi.iIIi1iIi.iIiII1Ii_2.iIIi1iIi(new byte[]{}, 200));

        // Reads adInfo.getUpId, so adInfo must be set; the analytics event uses the time show
        // recorded. Unlike onRenderError, this keeps the listener after onRenderFail.
        AnalyticsReporter.trackAdEvent(
                adInfo.getUpId(),
                adInfo,
                iIi1iI1i.iIiII1Ii.iIiII1Ii.iIIi1iIi.iIIi1iIi.iIIi1iIi.iIIi1iIi(new byte[]{}, 51),
                iIi1iI1i.iIiII1Ii.iIiII1Ii.iIIi1iIi.iIIi1iIi.iIiII1Ii_2.iIIi1iIi(new byte[]{}, 78),
                this.loadStartTime, iIi1iI1i.iIiII1Ii.iIiII1Ii.iIIi1iIi.iIIi1iIi.iIiII1Ii_2.iIIi1iIi(new byte[]{}, 236));

        if (null != listener) {
            listener.onRenderFail(MimoAdError.ERROR_3000.ERROR_CODE,
                    MimoAdError.ERROR_3000.ERROR_MSG);
        }
    }

    @Override
    public void onCloseClick() {
        Logger.debugLong(iIi1iI1i.iIiII1Ii.iIiII1Ii.iIIi1iIi.iIIi1iIi.iIiII1Ii_2.iIIi1iIi(new byte[]{}, 119),
                iIi1iI1i.iIiII1Ii.iIiII1Ii.iIIi1iIi.iIIi1iIi.iIIi1iIi.iIIi1iIi(new byte[]{}, 95));
        // The close is reported asynchronously, the listener hears dismiss and is cleared, and
        // only then are the views torn down.
        eventReporter.reportAsync(AdEvent.CLOSE, adInfo, null);
        notifyDismiss();
        destroy();
    }

    @Override
    public void cancelTimeout() {
        Logger.debugLong(iIi1iI1i.iIiII1Ii.iIiII1Ii.iIIi1iIi.iIIi1iIi.iIIi1iIi.iIIi1iIi(new byte[]{}, 230),
                iIi1iI1i.iIiII1Ii.iIiII1Ii.iIIi1iIi.iIIi1iIi.iIIi1iIi.iIIi1iIi(new byte[]{}, 251));

        // Removing the pending check pauses it; resumeTimeout puts it back.
        if (showCheckTask != null) {
            mainHandler.removeCallbacks(showCheckTask);
        }
    }

    @Override
    public void resumeTimeout() {
        Logger.debugLong( iIi1iI1i.iIiII1Ii.iIiII1Ii.iIIi1iIi.iIIi1iIi.iIIi1iIi.iIIi1iIi(new byte[]{}, 168),
                iIi1iI1i.iIiII1Ii.iIiII1Ii.iIIi1iIi.iIIi1iIi.iIIi1iIi.iIIi1iIi(new byte[]{}, 39) );
        if ( showCheckTask != null ) {
            // Removing before posting leaves at most one run of the check queued from here,
            // however often this is called.
            mainHandler.removeCallbacks( showCheckTask );
            mainHandler.post( showCheckTask );
        }
    }

    public final void animateIn(TemplateBannerView view) {
        Logger.debugLong(iIi1iI1i.iIiII1Ii.iIiII1Ii.iIIi1iIi.iIIi1iIi.iIIi1iIi.iIIi1iIi(new byte[]{}, 157),
                iIi1iI1i.iIiII1Ii.iIiII1Ii.iIIi1iIi.iIIi1iIi.iIIi1iIi.iIIi1iIi(new byte[]{}, 253));
        // With no current banner there is nothing to slide out, so it logs and returns, leaving
        // the new view at the offset attachView gave it.
        if (bannerView == null) {
            Logger.errorLong(iIi1iI1i.iIiII1Ii.iIiII1Ii.iIIi1iIi.iIIi1iIi.iIiII1Ii_2.iIIi1iIi(new byte[]{}, 64),
                    iIi1iI1i.iIiII1Ii.iIiII1Ii.iIIi1iIi.iIIi1iIi.iIIi1iIi.iIIi1iIi(new byte[]{}, 229));
            return;
        }
        int screenWidth = DeviceUtils.getScreenWidth(appContext);
        // Both animations run together over the screen width: on a 1080-pixel screen the old
        // view's value runs from its getTranslationX() to -1080 while the new view's runs from
        // 1080 to 0.
        ObjectAnimator out = ObjectAnimator.ofFloat(bannerView, iIi1iI1i.iIiII1Ii.iIiII1Ii.iIIi1iIi.iIIi1iIi.iIIi1iIi.iIIi1iIi(new byte[]{}, 181), new float[]{bannerView.getTranslationX(), -screenWidth});
        ObjectAnimator in = ObjectAnimator
                .ofFloat(view, iIi1iI1i.iIiII1Ii.iIiII1Ii.iIIi1iIi.iIIi1iIi.iIIi1iIi.iIIi1iIi(new byte[]{}, 74), new float[]{screenWidth, 0});
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(out, in);
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // Only after the animation ends is the old banner removed from the container and
                // released; the check keeps the new view from being released when it is already
                // the current one.
                if (bannerView != null && bannerView != view) {
                    container.removeView(bannerView);
                    bannerView.release();
                }
                bannerView = view;
            }

            @Override
            public void onAnimationCancel(Animator animator) {
                // A cancelled animation adopts the new view but leaves the old one in the
                // container, unreleased.
                bannerView = view;
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        });
        animatorSet.start();
    }

    public ShownView findShownView(ViewGroup parent) {
        // Returns the first direct ShownView child only; nested ones are not searched.
        for (int i = 0, n = parent.getChildCount(); i < n; ++i) {
            View child = parent.getChildAt(i);
            if (child instanceof ShownView) {
                return (ShownView) child;
            }
        }
        return null;
    }

    public final void onRenderError(int code, String msg) {
        Logger.errorLong(iIi1iI1i.iIiII1Ii.iIiII1Ii.iIIi1iIi.iIIi1iIi.iIiII1Ii_2.iIIi1iIi(new byte[]{}, 117),
                iIi1iI1i.iIiII1Ii.iIiII1Ii.iIIi1iIi.iIIi1iIi.iIIi1iIi.iIIi1iIi(new byte[]{}, 248) + code + iIi1iI1i.iIiII1Ii.iIiII1Ii.iIIi1iIi.iIIi1iIi.iIIi1iIi.iIIi1iIi(new byte[]{}, 10)
                        + msg);
        if (listener != null) {
            // The listener is cleared after one failure report, so no later click, show or dismiss
            // reaches it.
            listener.onRenderFail(code, msg);
            listener = null;
        }
    }

    public final void notifyClick() {
        Logger.debugLong(iIi1iI1i.iIiII1Ii.iIiII1Ii.iIIi1iIi.iIIi1iIi.iIIi1iIi.iIIi1iIi(new byte[]{}, 149),
                iIi1iI1i.iIiII1Ii.iIiII1Ii.iIIi1iIi.iIIi1iIi.iIIi1iIi.iIIi1iIi(new byte[]{}, 58));
        if (null != listener) {
            listener.onAdClick();
        }
    }

    public final void notifyDismiss() {
        Logger.debugLong(iIi1iI1i.iIiII1Ii.iIiII1Ii.iIIi1iIi.iIIi1iIi.iIiII1Ii_2.iIIi1iIi(new byte[]{}, 25),
                iIi1iI1i.iIiII1Ii.iIiII1Ii.iIIi1iIi.iIIi1iIi.iIiII1Ii_2.iIIi1iIi(new byte[]{}, 38));

        if (listener != null) {
            // Cleared after one dismiss, so a second close or a later render error is not passed
            // on.
            listener.onAdDismiss();
            listener = null;
        }
    }

    @Override
    public void onAdClick(View view, AdPositionInfo locationInfo) {
        ClickAreaType clickArea = ViewUtils.getClickArea(view);
        // The tracker decides whether a click in this area counts; if not, nothing is reported,
        // handled or passed on. Otherwise the order is report, hand to the tracker, then notify
        // the listener.
        if (!this.clickTracker.checkClickable(this.adInfo, clickArea)) {
            return;
        }
        Logger.debugLong(iIi1iI1i.iIiII1Ii.iIiII1Ii.iIIi1iIi.iIIi1iIi.iIIi1iIi.iIIi1iIi(new byte[]{}, 117),
                iIi1iI1i.iIiII1Ii.iIiII1Ii.iIIi1iIi.iIIi1iIi.iIIi1iIi.iIIi1iIi(new byte[]{}, 78));
        this.eventReporter.reportAsync(AdEvent.CLICK, this.adInfo, locationInfo);
        this.clickTracker.handleClickEvent(this.adInfo, clickArea);
        notifyClick();
    }

    @Override
    public void onBannerShown(TemplateBannerView view) {
        Logger.debugLong(iIi1iI1i.iIiII1Ii.iIiII1Ii.iIIi1iIi.iIIi1iIi.iIIi1iIi.iIIi1iIi(new byte[]{}, 248),
                iIi1iI1i.iIiII1Ii.iIiII1Ii.iIIi1iIi.iIIi1iIi.iIiII1Ii_2.iIIi1iIi(new byte[]{}, 248));
        // Analytics gets the shown event, with the time show recorded, before the view is
        // attached.
        AnalyticsReporter.trackAdEvent(
                adInfo.getUpId(),
                adInfo,
                iIi1iI1i.iIiII1Ii.iIiII1Ii.iIIi1iIi.iIIi1iIi.iIiII1Ii_2.iIIi1iIi(new byte[]{}, 6),
                iIi1iI1i.iIiII1Ii.iIiII1Ii.iIIi1iIi.iIIi1iIi.iIiII1Ii_2.iIIi1iIi(new byte[]{}, 9),
                this.loadStartTime, "");
        // Without a container only the listener hears of the render; no view, overlay or check is
        // set up.
        if (container != null) {
            attachView(view);
            shownView = findShownView(container);
            // Any earlier overlay is removed first so the container keeps a single ShownView.
            if (shownView != null) {
                container.removeView(shownView);
            }
            shownView = new ShownView(container);
            // The check is built here but not posted; in this class only resumeTimeout posts it.
            showCheckTask = new VisibilityChecker(mainHandler, container,
                    new VisibilityChecker.AdShowListener() {
                        @Override
                        public void onAdShow() {
                            reportShown();
                        }
                    });
            shownView.setOnShownListener(this);
            container.addView(shownView);
        }
        if (null != listener) {
            // Render success is reported after the view and overlay are in place, and even when
            // there is no container.
            listener.onRenderSuccess();
        }
    }

    public final void attachView(TemplateBannerView view) {
        Logger.debugLong(iIi1iI1i.iIiII1Ii.iIiII1Ii.iIIi1iIi.iIIi1iIi.iIiII1Ii_2.iIIi1iIi(new byte[]{}, 96),
                iIi1iI1i.iIiII1Ii.iIiII1Ii.iIIi1iIi.iIIi1iIi.iIiII1Ii_2.iIIi1iIi(new byte[]{}, 38));

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);

        // The view fills the container and is centred horizontally.
        params.gravity = Gravity.CENTER_HORIZONTAL;

        if (!animateEntry) {
            // Without the slide-in, every child, old banner and overlay included, is removed
            // before the new view goes in.
            container.removeAllViews();

            container.addView(view, params);
        } else {
            // The new view starts one screen width to the right. The loop runs backwards so
            // removeViewAt does not shift children not yet visited, and it keeps only the current
            // banner for the slide-out.
            view.setTranslationX(DeviceUtils.getScreenWidth(appContext));
            for (int i = container.getChildCount() - 1; i >= 0; i--) {
                if (container.getChildAt(i) != bannerView) {
                    container.removeViewAt(i);
                }
            }

            container.addView(view, params);
            animateIn(view);
        }

        adjustLandscapeLayout(view);

        // Keep the banner scale within the supported range
        BigDecimal bigScale = BigDecimal.valueOf(scale);

        BigDecimal zeroDouble = BigDecimal.valueOf(0.0);
        BigDecimal oneDouble = BigDecimal.valueOf(1.0);

        // Out-of-range scales are clamped: -0.2 becomes 0.01 and 1.5 becomes 1, while 0.6, and
        // exactly 0, stay as they are.
        if (bigScale.compareTo(zeroDouble) < 0) {
            scale = 0.01f;
        }
        if (bigScale.compareTo(oneDouble) > 0) {
            scale = 1f;
        }
        // Without a banner root the scale is stored but not applied.
        if (view.getBannerRoot() != null) {
            view.getBannerRoot().setScaleX(scale);
            view.getBannerRoot().setScaleY(scale);
        }
    }

    public void loadAd(final BaseAdInfo info) {
        Logger.debugLong(iIi1iI1i.iIiII1Ii.iIiII1Ii.iIIi1iIi.iIIi1iIi.iIiII1Ii_2.iIIi1iIi(new byte[]{}, 182),
                iIi1iI1i.iIiII1Ii.iIiII1Ii.iIIi1iIi.iIIi1iIi.iIiII1Ii_2.iIIi1iIi(new byte[]{}, 139));
        // Needs the container and the banner set up by an earlier show; otherwise it logs which of
        // the three values is missing and returns without telling the listener.
        if (container == null || info == null ||
                bannerView == null) {
            Logger.errorLong(iIi1iI1i.iIiII1Ii.iIiII1Ii.iIIi1iIi.iIIi1iIi.iIIi1iIi.iIIi1iIi(new byte[]{}, 133),
                    iIi1iI1i.iIiII1Ii.iIiII1Ii.iIIi1iIi.iIIi1iIi.iIIi1iIi.iIIi1iIi(new byte[]{}, 172) +
                            (container == null) +
                            iIi1iI1i.iIiII1Ii.iIiII1Ii.iIIi1iIi.iIIi1iIi.iIIi1iIi.iIIi1iIi(new byte[]{}, 171) +
                            (info == null) +
                            iIi1iI1i.iIiII1Ii.iIiII1Ii.iIIi1iIi.iIIi1iIi.iIiII1Ii_2.iIIi1iIi(new byte[]{}, 63) +
                            (bannerView == null));
            return;
        }
        mainHandler.post( new Runnable() {
            @Override
            public void run() {
                try {
                    // Set before the view is built so that attachView, run when the new view
                    // reports shown, slides it in instead of clearing the container.
                    animateEntry = true;
                    TemplateBannerView view = new TemplateBannerView( appContext );
                    view.setViewListener( TemplateAdLoader.this );
                    // adInfo is replaced before binding so callbacks from the new view report the
                    // new ad; bannerView changes only when the slide-in ends.
                    adInfo = info;
                    view.bindAd( activity, info );
                } catch ( Exception e ) {
                    Logger.error( iIi1iI1i.iIiII1Ii.iIiII1Ii.iIIi1iIi.iIIi1iIi.iIIi1iIi.iIIi1iIi( new byte[]{}, 38 ),
                            iIi1iI1i.iIiII1Ii.iIiII1Ii.iIIi1iIi.iIIi1iIi.iIiII1Ii_2.iIIi1iIi( new byte[]{}, 169 ), e );
                    // Any exception while building or binding goes down the failure path.
                    onAdFailed();
                }
            }
        } );
    }

    public final void adjustLandscapeLayout(final TemplateBannerView view) {
        // Only templates other than TEMPLATE_1 in landscape are resized. The view is hidden
        // meanwhile, and the resize is posted to the view so that the width is read on a later
        // pass of the main thread, not at once.
        if (BannerAdTemplateType.typeOf(adInfo) != BannerAdTemplateType.TEMPLATE_1
                && activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            view.setVisibility(View.INVISIBLE);
            // Fit the banner between fixed ratios of the screen width once it is laid out
            view.post(new Runnable() {
                @Override
                public void run() {
                    // Integer maths, multiplying before dividing: a 2340-pixel screen gives 1560
                    // and 1080, and an 1800-pixel one gives 1200 and 830.
                    int maxWidth = DeviceUtils.getScreenWidth(activity) * 1560 / 2340;
                    int minWidth = DeviceUtils.getScreenWidth(activity) * 1080 / 2340;
                    TextView btv = view.getDownLoadView();
                    if (btv != null) {
                        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) btv
                                .getLayoutParams();
                        // The left margin grows linearly with the width read before clamping, from
                        // dp(7.3) at the minimum width to dp(5.1) plus dp(7.3) at the maximum; the
                        // right margin is a fixed dp(10.9).
                        params.leftMargin = DeviceUtils.dp2px(view.getContext(), 5.1f) * (view.getWidth() - minWidth) / (maxWidth - minWidth)
                                + DeviceUtils.dp2px(view.getContext(), 7.3f);
                        params.rightMargin = DeviceUtils
                                .dp2px(view.getContext(), 10.9f);
                        btv.setLayoutParams(params);
                    }
                    ViewGroup.LayoutParams params = view.getLayoutParams();
                    // Widths outside the range are pinned to its ends; a width inside it is left
                    // as laid out.
                    if (view.getWidth() > maxWidth) {
                        params.width = maxWidth;
                    } else if (view.getWidth() < minWidth) {
                        params.width = minWidth;
                    }
                    view.setLayoutParams(params);
                    // Shown again only after the sizes are set, so the unsized banner is not
                    // visible.
                    view.setVisibility(View.VISIBLE);
                }
            });
        }
    }

    public void show(Activity act, BaseAdInfo baseAdInfo, ViewGroup container, float scale,
                     BannerAd.BannerInteractionListener listener) {
        this.loadStartTime = System.currentTimeMillis();
        Logger.debugLong(iIi1iI1i.iIiII1Ii.iIiII1Ii.iIIi1iIi.iIIi1iIi.iIiII1Ii_2.iIIi1iIi(new byte[]{}, 2),
                iIi1iI1i.iIiII1Ii.iIiII1Ii.iIIi1iIi.iIIi1iIi.iIiII1Ii_2.iIIi1iIi(new byte[]{}, 228));

        // These are stored before the null check so that onRenderError can reach the listener; for
        // a null ad the listener gets ERROR_2001 and is cleared, and nothing is posted.
        this.adInfo = baseAdInfo;
        this.activity = act;
        this.listener = listener;
        if (baseAdInfo == null) {
            onRenderError(MimoAdError.ERROR_2001.ERROR_CODE,
                    MimoAdError.ERROR_2001.ERROR_MSG);
            Logger.errorLong(iIi1iI1i.iIiII1Ii.iIiII1Ii.iIIi1iIi.iIIi1iIi.iIiII1Ii_2.iIIi1iIi(new byte[]{}, 59),
                    iIi1iI1i.iIiII1Ii.iIiII1Ii.iIIi1iIi.iIIi1iIi.iIIi1iIi.iIIi1iIi(new byte[]{}, 189));
            return;
        }
        // Only a non-null ad gets here, and it gets the launch activity before the scale and
        // container are stored.
        baseAdInfo.setLaunchActivity( act );
        this.scale = scale;
        this.container = container;

        mainHandler.post( new Runnable() {

            @Override
            public void run() {
                try {
                    Logger.debugLong( iIi1iI1i.iIiII1Ii.iIiII1Ii.iIIi1iIi.iIIi1iIi.iIIi1iIi.iIIi1iIi(new byte[]{}, 121),
                            iIi1iI1i.iIiII1Ii.iIiII1Ii.iIIi1iIi.iIIi1iIi.iIIi1iIi.iIIi1iIi(new byte[]{}, 224) );

                    // The first banner is bound without the slide-in, since animateEntry stays
                    // false unless an earlier loadAd set it.
                    bannerView = new TemplateBannerView( appContext );
                    bannerView.setViewListener( TemplateAdLoader.this );
                    bannerView.bindAd( act, baseAdInfo );
                } catch ( Exception e ) {
                    Logger.error( iIi1iI1i.iIiII1Ii.iIiII1Ii.iIIi1iIi.iIIi1iIi.iIiII1Ii_2.iIIi1iIi( new byte[]{}, 98 ),
                            iIi1iI1i.iIiII1Ii.iIiII1Ii.iIIi1iIi.iIIi1iIi.iIIi1iIi.iIIi1iIi( new byte[]{}, 91 ), e );
                    // The same failure path that loadAd uses.
                    onAdFailed();
                }
            }
        } );
    }

    public ViewGroup getContainer( ) {
        return container;
    }

    public void destroy() {
        Logger.debugLong( iIi1iI1i.iIiII1Ii.iIiII1Ii.iIIi1iIi.iIIi1iIi.iIIi1iIi.iIIi1iIi( new byte[]{}, 180 ),
                iIi1iI1i.iIiII1Ii.iIiII1Ii.iIIi1iIi.iIIi1iIi.iIiII1Ii_2.iIIi1iIi( new byte[]{}, 106 ) );
        // Stops the pending visibility check, empties the container, releases the click tracker
        // and the banner, and nulls bannerView, so a later loadAd refuses to run until show runs
        // again; the listener is not cleared here.
        if ( showCheckTask != null ) {
            mainHandler.removeCallbacks( showCheckTask );
        }
        if ( container != null ) {
            container.removeAllViews();
        }
        clickTracker.release();

        if ( bannerView != null ) {
            bannerView.release();
        }
        bannerView = null;
    }

    public final void reportShown() {
        Logger.debugLong( iIi1iI1i.iIiII1Ii.iIiII1Ii.iIIi1iIi.iIIi1iIi.iIiII1Ii_2.iIIi1iIi( new byte[]{}, 133 ),
                iIi1iI1i.iIiII1Ii.iIiII1Ii.iIIi1iIi.iIIi1iIi.iIIi1iIi.iIIi1iIi( new byte[]{}, 235 ) );
        // Reports the view event synchronously, unlike the asynchronous close and click reports,
        // then tells the listener, which is kept.
        eventReporter.report( AdEvent.VIEW, adInfo );
        if ( listener != null ) {
            listener.onAdShow();
        }
    }
}
