/*
 * Loads one native ad by name. loadAd puts the name and a callback into request params and hands
 * them to the preloader. Both outcomes are routed through runOnMainThread before they are handled.
 * On success only the first ad in the list is used: its weight is passed to the listener, the
 * shared binder gets the ad, and the listener receives a wrapper. An empty list or a null first
 * item becomes error 2001. bindAdView uses the same binder, so events report whichever ad the
 * binder holds when they fire. destroy releases that binder.
 */
package ads.nativead;

import android.view.View;

import com.miui.zeus.mimo.sdk.NativeAd;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.error.MimoAdError;

import app.ad.load.AdLoadCallback;
import app.net.model.JsonParams;
import app.preload.task.Preloader;
import app.util.Logger;
import app.util.MainThreadUtils;
import ad.error.AdError;
import strings.codec.runtime.core.decode.StringCipher;
import strings.codec.runtime.core.decode.StringDecoder;

import java.lang.reflect.Method;
import java.util.List;

import org.json.JSONArray;

/**
 * 原生广告加载入口
 */
public class NativeAdLoader {

    /**
     * Replaced on every loadAd call, so when loads overlap, every result goes to the most recent
     * listener.
     */
    public NativeAd.NativeAdLoadListener loadListener;
    /**
     * One binder for the loader's whole life; each successful load overwrites its ad.
     */
    public NativeAdBinder presenter = new NativeAdBinder();

    public void bindAdView(View container, NativeAd.NativeAdInteractionListener listener) {
        presenter.bind(container, listener);
    }

    public void loadAd(String name, NativeAd.NativeAdLoadListener listener) {
        loadListener = listener;
        JsonParams params = new JsonParams();
        params.version = 1;
        params.name = name;
        params.executor = new AdLoadCallback() {
            @Override
            public void onAdsLoaded(List<BaseAdInfo> list) {
                // Success and failure both use runOnMainThread, so the listener sees them through
                // the same path.
                MainThreadUtils.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        NativeAdLoader.this.onAdsLoaded(list);
                    }
                });
            }

            @Override
            public void onError(AdError error) {
                MainThreadUtils.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        notifyLoadFailed(error);
                    }
                });
            }
        };
        // The params carry only the version, the name and the callback; the preloader decides when
        // the callback fires.
        Preloader.getInstance().execute(params);
    }


    public void destroy() {
        if (presenter != null) {
            presenter.release();
        }
    }

    // 通过反射把 dspWeight 回传给加载监听器
    public final void invokeDspWeight(BaseAdInfo adInfo) {
        // With no weight the call logs and returns, and the listener gets nothing.
        if (adInfo.getDspWeight() == null) {
            Logger.debugLong(StringCipher.decode(new byte[]{}, 161), StringDecoder.decode(new byte[]{}, 242));
            return;
        }
        try {
            // Listeners whose class string lacks the expected fragment are skipped without a log.
            // A null listener throws here and ends in the catch below.
            if (!loadListener.getClass().toString().contains(StringDecoder.decode(new byte[]{}, 150))) {
                return;
            }
            Class<?> cls = Class.forName(StringCipher.decode(new byte[]{}, 29));
            // The method is looked up by name with one JSONArray parameter. invoke fails if the
            // listener is not an instance of the loaded class, and the catch handles that failure.
            Method method = cls.getMethod(StringDecoder.decode(new byte[]{}, 6), JSONArray.class);
            method.setAccessible(true);
            method.invoke(loadListener, adInfo.getDspWeight());
        } catch (Exception e) {
            // Any failure to load, look up or invoke is logged and swallowed, so the success path
            // carries on.
            Logger.debug(StringCipher.decode(new byte[]{}, 227), StringDecoder.decode(new byte[]{}, 50), e);
        }
    }

    public final void notifyLoadFailed(AdError error) {
        if (loadListener != null) {
            // With no listener the failure is dropped silently.
            loadListener.onAdLoadFailed(error.getErrorCode(), error.getErrorMsg());
        }
    }

    // 请求成功
    public final void onAdsLoaded(List<BaseAdInfo> list) {
        AdError error;
        if (list == null || list.size() == 0) {
            error = new AdError(MimoAdError.ERROR_2001);
        } else {
            // 获取广告信息
            BaseAdInfo adInfo = list.get(0);
            if (adInfo != null) {
                // Runs before the success callback, so the listener receives the weight before it
                // receives the ad.
                invokeDspWeight(adInfo);
                presenter.setAdInfo(adInfo);
                // 包装
                NativeAdWrapper sdkAd = new NativeAdWrapper();
                sdkAd.setAdInfo(adInfo);
                // 成功回调
                if (loadListener != null) {
                    loadListener.onAdLoadSuccess(sdkAd);
                }
                // The return skips the shared failure call below.
                return;
            } else {
                error = new AdError(MimoAdError.ERROR_2001);
            }
        }
        notifyLoadFailed(error);
    }
}
