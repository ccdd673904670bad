/*
 * Loads a splash ad through MMAdSplash into a full-screen FrameLayout and turns the SDK's events
 * into reports for the bound AdInfo callback, or into AdInfo.sendLog entries keyed by adId when no
 * callback is bound. The container is attached in one of two ways. With an ActivityHost, the host
 * attaches it. Without one, the app's own ad view is placed inside it and it goes on a layer of
 * AdActivityHost. The callback, adId and container live on one lazily created shared instance, so
 * each bind-and-load replaces what the previous load stored. Dismiss, skip, error and a missing
 * activity all end in release, which closes the ad and removes the container.
 */
package ad.feed.view;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.splashad.MMAdSplash;

import ad.common.text.codec.decoder.StringDecoder;
import ad.common.text.codec.decoder.StringDecoder2;
import ad.nativeads.ActivityHost;
import ad.nativeads.AdInfo;
import ad.nativeads.AdInfo.AdEventLog;
import ad.nativeads.AdManager;
import ad.nativeads.AdActivityHost;
import app.ad.info.AdInfoHelper;
import ad.bridge.host.AdSdkBridge;
import app.config2.AppConfig;
import app.assets.zip.Log2;
import ad.core.base.util.ui.ViewRemover;

public class SplashAdManager {
    /**
     * Created on the first getInstance call and reused after that, so every load shares the fields
     * below.
     */
    public static SplashAdManager instance;
    /**
     * When this is null, each event falls back to AdInfo.sendLog with the matching AdEventLog
     * value and adId.
     */
    public AdInfo callback;
    /**
     * Assigned only after an activity is found, so the no-activity error log carries the id from
     * an earlier load, or null on the first one.
     */
    public String adId;
    public FrameLayout container;
    public View splashView;
    public String logPrefix =
            StringDecoder.decode(new byte[]{}, 40);

    public static SplashAdManager getInstance() {
        if (instance == null) {
            instance = new SplashAdManager();
        }
        return instance;
    }

    public void onAttached(AdInfo config) {
    }

    public void bindAndLoad(AdInfo callback, ActivityHost activityHost) {
        // The callback is stored before loadAd runs because both its failure path and the listener
        // read this field.
        this.callback = callback;
        loadAd(callback.getSlotId(), activityHost);
    }

    public void bindAndLoadDefault(AdInfo callback) {
        this.callback = callback;
        // With no host, loadAd takes the activity from AdSdkBridge and places the container on an
        // AdActivityHost layer itself.
        loadAd(callback.getSlotId(), null);

    }

    public final void loadAd(String adId, ActivityHost activityHost) {
        // A host's activity takes priority, and the bridge activity is the fallback.
        Activity activity = activityHost != null ? activityHost.getActivity() : AdSdkBridge.instance().getActivity();

        if (activity == null) {
            // No activity to show the splash in: report the failure and clean up
            if (callback != null) {
                callback.reportError(
                        StringDecoder.decode(new byte[]{}, 253),
                        StringDecoder.decode(new byte[]{}, 25),
                        "",
                        ""
                );
            } else {
                AdInfo.AdEventLog errorLog = AdInfo.AdEventLog.errorLog;
                String param = this.adId;
                AdInfo.sendLog(StringDecoder2.decode(new byte[]{}, 89), errorLog, param);
            }
            // Release runs even though nothing was attached in this call, so it closes the
            // callback's ad and removes whatever container an earlier load left.
            release();
            return;
        }
        this.adId = adId;
        String loadMessage = logPrefix + StringDecoder2.decode(new byte[]{}, 248) + this.adId;
        Log2.debugTagged(StringDecoder.decode(new byte[]{}, 196), loadMessage);
        MMAdSplash mSplashAd = new MMAdSplash(activity, this.adId);

        MMAdConfig adConfig = new MMAdConfig();

        // The image size is fixed at 1080 by 1920 whatever the screen is.
        int width = 1080;
        int height = 1920;

        adConfig.imageHeight = height;
        adConfig.imageWidth = width;
        adConfig.supportDeeplink = true;
        adConfig.splashAdTimeOut = 6000;
        adConfig.setSplashActivity(activity);

        // The container is created before the try block so release can still remove it if
        // attaching throws.
        container = new FrameLayout(activity);
        // Any throwable while attaching is only printed and loading goes on. If it happens before
        // setSplashContainer, the config has no container.
        try {
            if (activityHost != null) {
                activityHost.attachView(container, StringDecoder.decode(new byte[]{}, 218));
            } else {
                // The app's ad view is drawn behind the splash and fills the container, since -1
                // means match parent.
                splashView = AppConfig.getInstance().getAdView(AdSdkBridge.instance().getCurrentActivity(), false);
                if (splashView != null) {
                    container.addView(splashView, new FrameLayout.LayoutParams(-1, -1));
                }
                ViewGroup adContainer = AdActivityHost.getInstance().getLayer(StringDecoder2.decode(new byte[]{}, 254));
                adContainer.addView(container, new ViewGroup.LayoutParams(-1, -1));
            }
            adConfig.setSplashContainer(container);
            adConfig.sloganColor = Color.WHITE;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        String startMessage = logPrefix + StringDecoder.decode(new byte[]{}, 136);
        Log2.debugLogged(StringDecoder2.decode(new byte[]{}, 145), startMessage);
        // The listener reads callback and adId from the outer instance when each event fires, so a
        // newer load changes what an older listener reports.
        mSplashAd.load(adConfig, new MMAdSplash.SplashAdInteractionListener() {
            @Override
            public void onAdShow() {
                String message = logPrefix + StringDecoder.decode(new byte[]{}, 207);
                Log2.debugLogged(StringDecoder.decode(new byte[]{}, 174), message);
                // The show is recorded whether or not a callback is bound.
                AdInfoHelper.recordShow(callback);
                if (callback != null) {
                    callback.markShowing();
                    callback.markShown();
                } else {
                    // Without a callback, a show and an impression are logged as two separate
                    // entries.
                    AdEventLog param = AdEventLog.showLog;
                    String adId = SplashAdManager.this.adId;
                    AdInfo.sendLog(StringDecoder.decode(new byte[]{}, 22), param, adId);
                    AdEventLog impressionLog = AdEventLog.impressionLog;
                    String adIdCopy = SplashAdManager.this.adId;
                    AdInfo.sendLog(StringDecoder.decode(new byte[]{}, 117), impressionLog, adIdCopy);
                }
            }

            @Override
            public void onAdDismissed() {
                String message = logPrefix + StringDecoder2.decode(new byte[]{}, 163);
                Log2.debugLogged(StringDecoder.decode(new byte[]{}, 162), message);
                // Dismiss and skip are handled the same way: a close report, then release.
                if (callback != null) {
                    callback.reportClose();
                }
                release();
            }

            @Override
            public void onAdSkip() {
                String message = logPrefix + StringDecoder2.decode(new byte[]{}, 213);
                Log2.debugLogged(StringDecoder2.decode(new byte[]{}, 120), message);
                if (callback != null) {
                    callback.reportClose();
                }
                release();
            }

            @Override
            public void onAdClicked() {
                String message = logPrefix + StringDecoder2.decode(new byte[]{}, 46);
                Log2.debugLogged(StringDecoder.decode(new byte[]{}, 248), message);
                // A click reports only and leaves the ad in place without releasing it.
                if (callback != null) {
                    callback.reportClick();
                } else {
                    AdEventLog param = AdEventLog.clickLog;
                    String adIdCopy = SplashAdManager.this.adId;
                    AdInfo.sendLog(StringDecoder.decode(new byte[]{}, 201), param, adIdCopy);
                }
            }

            @Override
            public void onError(MMAdError mmAdError) {
                // The log line includes the SDK error code, the external code and the message.
                String message
                        = logPrefix + StringDecoder.decode(new byte[]{}, 110) + mmAdError.errorCode +
                        StringDecoder.decode(new byte[]{}, 238) + mmAdError.externalErrorCode +
                        StringDecoder.decode(new byte[]{}, 202) + mmAdError.errorMessage;
                Log2.debugLogged(StringDecoder.decode(new byte[]{}, 255),
                        message);
                if (callback != null) {
                    AdInfo adInfo = callback;
                    String param1 = StringDecoder2.decode(new byte[]{}, 2);
                    String param2 = "";
                    // The callback gets the numeric code as text, with the external code and
                    // message joined in the last argument.
                    String param3 = String.valueOf(mmAdError.errorCode);
                    String param4 = StringDecoder2.decode(new byte[]{}, 80) + mmAdError.externalErrorCode +
                            StringDecoder.decode(new byte[]{}, 45) + mmAdError.errorMessage;
                    adInfo.reportError(param1, param2, param3, param4);
                } else {
                    AdEventLog param = AdEventLog.errorLog;
                    String adIdCopy = SplashAdManager.this.adId;
                    AdInfo.sendLog(StringDecoder2.decode(new byte[]{}, 211), param, adIdCopy);
                }
                release();
            }
        });
    }

    public final void release() {
        // The callback field is not cleared here, so a later release, or a load without a bind,
        // still uses it.
        if (callback != null) {
            AdManager.getInstance().closeAd(callback.getAdKey());
            callback.release();
        } else {
            AdEventLog param = AdEventLog.closeLog;
            String adIdCopy = adId;
            AdInfo.sendLog(StringDecoder2.decode(new byte[]{}, 25), param, adIdCopy);
        }
        // The container is removed in both branches, whether or not a callback is bound.
        ViewRemover.remove(container);
    }
}
