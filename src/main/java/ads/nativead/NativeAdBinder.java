/*
 * Holds one ad record and wires a view to it. bind stores the view and listener, installs a click
 * handler and posts a visibility check on the main-looper handler. A click reports a click event,
 * passes the ad to the click dispatcher, then notifies the listener. Once the checker reports the
 * view as shown, the launch activity is recorded on the ad, then a view event and onAdShow follow.
 * setAdInfo sets the ad separately and it is read only when an event fires. release stops the
 * dispatcher and cancels a pending visibility check.
 */
package ads.nativead;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.miui.zeus.mimo.sdk.NativeAd;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.analytics.AdEvent;

import renbezo.sdk.core.internal.module.click.AdDispatcher;
import app.ad.popup.VisibilityChecker;
import app.ads.core.ActivityTracker;
import app.analytics.tracking.MonitorUrlReporter;
import app.util.AppGlobals;
import app.util.Logger;
import strings.codec.runtime.core.decode.StringCipher;
import strings.codec.runtime.core.decode.StringDecoder;

/**
 * 绑定原生广告视图, 上报点击与曝光
 */
public class NativeAdBinder {
    // 广告数据
    public BaseAdInfo adInfo;
    // 操作上报
    public MonitorUrlReporter<BaseAdInfo> eventReporter;
    // 点击上报
    public AdDispatcher<BaseAdInfo> clickReporter;
    /**
     * Bound to the main looper, so the posted visibility check runs on the main thread.
     */
    public Handler handler;
    // 展示区域
    public View view;
    // 事件监听
    public NativeAd.NativeAdInteractionListener listener;
    /**
     * Last posted visibility check, kept so that a later bind or release can cancel it.
     */
    public VisibilityChecker exposureTask;

    public NativeAdBinder() {
        Context context = AppGlobals.getContext();
        // The event reporter is built first because the click dispatcher takes it as a constructor
        // argument.
        eventReporter = new MonitorUrlReporter<>(context, StringDecoder.decode(new byte[]{}, 71));
        clickReporter = new AdDispatcher<>(context, eventReporter);
        handler = new Handler(Looper.getMainLooper());
    }

    public void setAdInfo(BaseAdInfo adInfo) {
        this.adInfo = adInfo;
    }

    public void release() {
        if (clickReporter != null) {
            clickReporter.release();
        }
        if (exposureTask != null) {
            // Only drops a pending post; the click listener set on the view stays in place.
            handler.removeCallbacks(exposureTask);
        }
    }

    public final void reportEvent(AdEvent event) {
        Logger.debugAll(StringCipher.decode(new byte[]{}, 2), new Object[0]);
        eventReporter.report(event, adInfo);
    }

    public final void bindClick() {
        if (view == null) {
            return;
        }
        view.requestFocus();
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The event goes out before the dispatcher and listener run; adInfo is read at
                // click time, so a later setAdInfo changes what a click reports.
                reportEvent(AdEvent.CLICK);
                clickReporter.handleClick(adInfo);
                if (listener != null) {
                    listener.onAdClick();
                }
            }
        });
    }

    public void bind(View view, NativeAd.NativeAdInteractionListener listener) {
        this.view = view;
        this.listener = listener;
        bindClick();
        // 曝光
        handler.removeCallbacks(exposureTask);
        exposureTask = new VisibilityChecker(handler, view, new VisibilityChecker.AdShowListener() {
            @Override
            public void onAdShow() {
                // The null check covers a bind that happens before setAdInfo; onShown still runs
                // and reports with a null ad.
                if (adInfo != null) adInfo.setLaunchActivity(ActivityTracker.getInstance().getLaunchActivity());
                onShown();
            }
        });
        handler.post(exposureTask);
    }

    public final void onShown() {
        reportEvent(AdEvent.VIEW);
        if (listener != null) {
            listener.onAdShow();
        }
    }
}
