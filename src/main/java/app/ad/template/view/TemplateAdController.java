/*
 * Renders an HTML template ad into a host container and relays its lifecycle to a listener. show
 * records the show time, container, ad and top activity. It then works on the main thread: it
 * clears the container, builds a WebAdView, loads the ad's H5 template and adds the view, and
 * reports either the show or a render failure. The view calls back through the object built by
 * createCallback, whose handlers use the shared container, view and ad fields and route clicks
 * through the dispatcher. destroy releases the dispatcher and empties the container.
 */
package app.ad.template.view;

import ad.web.WebAdView;
import app.ads.core.ActivityTracker;
import app.ads.core.AdCache;
import renbezo.sdk.core.internal.module.click.AdDispatcher;
import app.analytics.tracking.MonitorUrlReporter;
import app.util.AppGlobals;
import app.util.Logger;
import app.util.MainThreadUtils;
import app.util.ActivityUtils;
import app.analytics.track.AnalyticsReporter;
import strings.StringDecoder2;
import strings.StringTable;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.miui.zeus.mimo.sdk.TemplateAd;
import com.miui.zeus.mimo.sdk.click.ClickAreaType;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.analytics.AdEvent;
import com.miui.zeus.mimo.sdk.utils.error.MimoAdError;
import com.miui.zeus.mimo.sdk.view.WebViewActivity;

public class TemplateAdController {

    public AdDispatcher<BaseAdInfo> templateWrapper;
    public TemplateAd.TemplateAdInteractionListener adListener;
    public ViewGroup container;
    public WebAdView templateView;
    public BaseAdInfo adInfo;
    /**
     * Set at the start of each show call and passed to both analytics reports, so failure and show
     * events carry the time the request began rather than when rendering ended.
     */
    public long showTimeMillis;
    public MonitorUrlReporter<BaseAdInfo> eventReporter;

    public TemplateAdController() {
        final Context appContext = AppGlobals.getContext();
        // The reporter is created before the dispatcher because the dispatcher takes it, so the
        // dispatcher and trackEvent use the same reporter instance.
        eventReporter = new MonitorUrlReporter<>(appContext, StringTable.decode(new byte[]{}, 184));
        this.templateWrapper = new AdDispatcher<>(appContext, eventReporter);
    }

    public void show(final BaseAdInfo info,
                     final ViewGroup container,
                     TemplateAd.TemplateAdInteractionListener callback) {
        Logger.debugLong(StringDecoder2.decode(new byte[]{}, 44), StringTable.decode(new byte[]{}, 35));
        // These fields are written on the calling thread before the work is posted; the runnable
        // reads the container through its field but the ad through the captured parameter.
        showTimeMillis = System.currentTimeMillis();
        this.container = container;
        this.adInfo = info;
        if (info != null) {
            // The launch activity is recorded only for a non-null ad; a null ad still reaches the
            // runnable, where it is reported as a render failure with ERROR_3008.
            this.adInfo.setLaunchActivity(ActivityTracker.getInstance().getTopActivity());
        }
        this.adListener = callback;

        MainThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Clearing first means a repeated show replaces any earlier view instead of
                    // stacking them; the WebAdView is built before the null and empty checks, so a
                    // failed render leaves a fresh view in the field but nothing in the container.
                    TemplateAdController.this.container.removeAllViews();
                    // init template view
                    TemplateAdController.this.templateView = new WebAdView(AppGlobals.getContext());

                    final BaseAdInfo adInfo = info;
                    if (adInfo == null) {
                        Logger.errorLong(StringDecoder2.decode(new byte[]{}, 212),
                                StringDecoder2.decode(new byte[]{}, 55));
                        notifyRenderFailed(MimoAdError.ERROR_3008);
                        return;
                    }

                    if (TextUtils.isEmpty(adInfo.getH5Template())) {
                        Logger.errorLong(StringTable.decode(new byte[]{}, 30),
                                StringTable.decode(new byte[]{}, 236));
                        notifyRenderFailed(MimoAdError.ERROR_3008);
                        return;
                    }
                    // start render
                    templateView.setTemplateUIControllerAdListener(createCallback());
                    templateView.loadContent(adInfo.getH5Template());
                    TemplateAdController.this.container.addView(templateView);

                    notifyShown();
                } catch (Exception e) {
                    Logger.error(StringDecoder2.decode(new byte[]{}, 221),
                            StringDecoder2.decode(new byte[]{}, 186), e);
                    if (TemplateAdController.this.adListener != null) {
                        TemplateAdController.this.adListener.onAdRenderFailed(MimoAdError.ERROR_3001.ERROR_CODE, MimoAdError.ERROR_3001.ERROR_MSG);
                    }
                }
            }
        });
    }

    /**
     * Releases the dispatcher and clears the container; the listener, ad and view fields are left
     * as they are.
     */
    public void destroy() {
        Logger.debugLong(StringTable.decode(new byte[]{}, 137), StringDecoder2.decode(new byte[]{}, 64));

        if (templateWrapper != null) {
            templateWrapper.release();
        }

        if (container != null) {
            container.removeAllViews();
        }
    }

    public final TemplateAdCallback createCallback() {
        return new TemplateAdCallback() {
            @Override
            public void onClose() {
                // Removal and the CLOSE report are posted to the main thread, while onAdDismissed
                // is called at once on the current thread, so the listener may hear of the
                // dismissal before the view is removed.
                MainThreadUtils.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        container.removeView(templateView);
                        templateView = null;
                        trackEvent(AdEvent.CLOSE);
                    }
                });
                if (adListener != null) {
                    adListener.onAdDismissed();
                }
            }

            @Override
            public void onClick(String clickAreaType) {
                final ClickAreaType type = ClickAreaType.typeOf(clickAreaType);
                // The dispatcher decides whether this click area counts for this ad; when it
                // refuses, nothing is tracked and the listener is not told.
                if (!templateWrapper.checkClickable(adInfo, type)) return;

                templateWrapper.handleClickEvent(adInfo, type);
                trackEvent(AdEvent.CLICK);
                if (adListener != null) {
                    adListener.onAdClick();
                }
            }

            @Override
            public void onPrivacy() {
                // Privacy and permission taps each open the matching URL from the ad through
                // openWebView, which ignores empty URLs.
                openWebView(adInfo.getAppPrivacy());
            }

            @Override
            public void onPermission() {
                openWebView(adInfo.getAppPermission());
            }
        };
    }

    /**
     * Builds a message from the error code and text and logs it. It then sends an analytics event
     * with the ad's up id and showTimeMillis, and passes the same code and message to the
     * listener.
     */
    public final void notifyRenderFailed(MimoAdError error) {
        String msg = StringTable.decode(new byte[]{}, 179) + error.ERROR_CODE
                + StringTable.decode(new byte[]{}, 89) + error.ERROR_MSG;

        Logger.errorLong(StringDecoder2.decode(new byte[]{}, 197), msg);

        AnalyticsReporter.trackAdEvent(adInfo.getUpId(),
                adInfo,
                StringDecoder2.decode(new byte[]{}, 47),
                StringTable.decode(new byte[]{}, 84),
                showTimeMillis,
                StringDecoder2.decode(new byte[]{}, 77));

        if (adListener != null) {
            adListener.onAdRenderFailed(error.ERROR_CODE, error.ERROR_MSG);
        }
    }

    /**
     * Sends the VIEW monitor event and a show analytics event with an empty last argument, then
     * calls onAdShow.
     */
    public final void notifyShown() {
        Logger.errorLong(StringTable.decode(new byte[]{}, 184), StringDecoder2.decode(new byte[]{}, 205));
        trackEvent(AdEvent.VIEW);
        AnalyticsReporter.trackAdEvent(adInfo.getUpId(),
                adInfo,
                StringTable.decode(new byte[]{}, 133),
                StringTable.decode(new byte[]{}, 237),
                showTimeMillis,
                "");

        if (adListener != null) {
            adListener.onAdShow();
        }
    }

    /**
     * Only clicks go through reportAsync with the view's event info attached; every other event is
     * reported synchronously with just the ad. Nothing is reported when there is no reporter.
     */
    public final void trackEvent(AdEvent event) {
        if (eventReporter == null) {
            return;
        }

        if (event == AdEvent.CLICK) {
            eventReporter.reportAsync(event, adInfo,
                    templateView.getViewEventInfo());
        } else {
            eventReporter.report(event, adInfo);
        }
    }

    /**
     * Opens the URL in WebViewActivity, launched from the container's host activity. It returns
     * without action on an empty URL, a missing container, no activity or a gone activity, and any
     * exception is logged, not thrown.
     */
    public final void openWebView(String url) {
        try {
            if (TextUtils.isEmpty(url)) return;
            if (container == null) return;

            Activity activity = ActivityUtils.findActivity(container);
            if (activity == null) return;
            if (ActivityUtils.isActivityGone(activity)) return;

            // The ad is cached under its id and only that id goes into the intent, so the id extra
            // matches a cache entry holding the full ad.
            AdCache.put(adInfo.getId(), adInfo);

            Intent intent = new Intent(activity, WebViewActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra(StringTable.decode(new byte[]{}, 102), adInfo.getId());
            intent.putExtra(StringDecoder2.decode(new byte[]{}, 70), url);
            intent.putExtra(StringTable.decode(new byte[]{}, 87), StringDecoder2.decode(new byte[]{}, 219));
            activity.startActivity(intent);

            Logger.infoLong(StringDecoder2.decode(new byte[]{}, 38), StringDecoder2.decode(new byte[]{}, 138));
        } catch (Exception e) {
            Logger.error(StringTable.decode(new byte[]{}, 227), StringTable.decode(new byte[]{}, 227), e);
        }
    }

    /**
     * Events the template view raises to the controller; onClick receives the click area as a
     * string, which is converted with ClickAreaType.typeOf.
     */
    public interface TemplateAdCallback {
        void onClose();

        void onClick(String clickAreaType);

        void onPrivacy();

        void onPermission();
    }
}
