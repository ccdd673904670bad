/*
 * Loads a splash ad for one slot, shows its first ad in a container, and reports the outcome to
 * the caller's SplashAd.SplashAdListener. load clears the container, stores the container and
 * listener in shared fields, and starts an asynchronous request through Preloader. A non-empty
 * result goes to loadImageThenShow, which shows the ad at once if its image is already cached.
 * Otherwise it registers an ImageLoadListener and waits for the download. Every failure, whether
 * an empty result, a request error or a removed image, ends in dispatchLoadFailed, so load must
 * have set adListener before any callback arrives.
 */
package ad.splash.template;

import android.text.TextUtils;
import android.view.ViewGroup;

import app.ad.load.AdLoadCallback;
import app.cache.download.CacheManager;
import app.cache.download.PreloadManager;
import app.net.model.JsonParams;
import app.preload.task.Preloader;
import app.util.Logger;
import app.util.MainThreadUtils;
import ad.error.AdError;
import codec.text.strings.table.decode.StringDecoder2;
import codec.text.strings.table.decode.StringTable;

import com.miui.zeus.mimo.sdk.SplashAd;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.error.MimoAdError;

import java.util.List;

public class SplashAdPresenter {

    public SplashAdView splashAdView = new SplashAdView();
    public PreloadManager imageLoader = CacheManager.getInstance();
    public ImageLoadListener imageLoadListener;
    public SplashAd.SplashAdListener adListener;
    public ViewGroup container;

    /**
     * Calls onAdLoaded before the view is shown, so the caller learns of the load before display
     * starts; a null listener only skips the callback.
     */
    public final void showSplashAd(BaseAdInfo adInfo) {
        if (adListener != null) {
            adListener.onAdLoaded();
        }
        splashAdView.showAd(adInfo, container, adListener);
    }

    /**
     * Logs the error code and message, then forwards the same two values to the listener if one is
     * set.
     */
    public final void dispatchLoadFailed(AdError adError) {
        String error =
                StringDecoder2.decode(new byte[]{}, 91) + adError.getErrorCode() +
                        StringTable.decode(new byte[]{}, 140) + adError.getErrorMsg();
        Logger.errorLong(StringDecoder2.decode(new byte[]{}, 222), error);
        if (adListener != null) {
            adListener.onAdLoadFailed(adError.getErrorCode(),
                    adError.getErrorMsg());
        }
    }

    public final void loadImageThenShow(BaseAdInfo adInfo) {
        String adImageUrl = adInfo.getAssetImageUrl();
        // Show right away when the image is already cached, otherwise download it first
        String img = imageLoader.resolveUrl(adImageUrl);
        // A null or empty path from resolveUrl means the image is not cached locally.
        if (!TextUtils.isEmpty(img)) {
            Logger.debugAll(StringDecoder2.decode(new byte[]{}, 233));
            adInfo.setImgLocalPath(img);
            showSplashAd(adInfo);
        } else {
            Logger.debugAll(StringTable.decode(new byte[]{}, 1));
            ImageLoadListener listener = new ImageLoadListener(adInfo);
            // Registering the callback before preload starts means a completion reported during
            // the preload call still reaches the listener.
            imageLoader.addCallback(listener);
            imageLoader.preload(adImageUrl);
        }
    }

    public void load(final ViewGroup container, String slotId,
            final SplashAd.SplashAdListener adListener) {
        Logger.debugAll(StringTable.decode(new byte[]{}, 4));
        this.container = container;
        // The container is cleared on the main thread because the view may only be changed there,
        // and load may run on another thread.
        MainThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                SplashAdPresenter.this.container.removeAllViews();
            }
        });
        // The listener must be stored before the request starts, because the callbacks below reach
        // it through this field.
        this.adListener = adListener;
        JsonParams loadParams = new JsonParams();
        loadParams.version = 1;
        loadParams.name = slotId;
        loadParams.executor = new AdLoadCallback() {
            @Override
            public void onAdsLoaded(List<BaseAdInfo> list) {
                Logger.debugLong(StringDecoder2.decode(new byte[]{}, 247),
                        StringDecoder2.decode(new byte[]{}, 218));
                handleAdList(list);
            }

            @Override
            public void onError(AdError error) {
                String errorCode =
                        StringDecoder2.decode(new byte[]{}, 183) + error.getErrorCode();
                Logger.errorLong(StringTable.decode(new byte[]{}, 95), errorCode);
                dispatchLoadFailed(error);
            }
        };
        // Results come back asynchronously through the executor's onAdsLoaded or onError.
        Preloader.getInstance().execute(loadParams);
    }

    public final void handleAdList(List<BaseAdInfo> list) {
        // A null list and an empty list both count as a load failure with ERROR_2001.
        if (list == null || list.size() == 0) {
            AdError noFillError = new AdError(MimoAdError.ERROR_2001);
            dispatchLoadFailed(noFillError);
            return;
        }
        // Only the first ad is used; any further ads in the list are ignored.
        BaseAdInfo adInfo = list.get(0);
        loadImageThenShow(adInfo);
    }

    public void requestAd() {
        String dplmsg = StringDecoder2.decode(new byte[]{}, 247);
        Logger.debugLong(StringTable.decode(new byte[]{}, 156), dplmsg);
        if (splashAdView != null) {
            splashAdView.destroy();
        }
    }

    public final void handleLoadFailed(AdError adError) {
        dispatchLoadFailed(adError);
    }

    /**
     * The PreloadManager is shared and reports every URL, so each listener compares the URL with
     * its own ad's image URL and ignores all others.
     */
    public class ImageLoadListener implements PreloadManager.Listener {

        public BaseAdInfo adInfo;

        public ImageLoadListener(BaseAdInfo adInfo) {
            this.adInfo = adInfo;
        }

        @Override
        public void onRemoved(String url) {
            String error =
                    StringDecoder2.decode(new byte[]{}, 52) + url;
            Logger.errorLong(StringDecoder2.decode(new byte[]{}, 91), error);
            // On a match the load fails with ERROR_3000, and the listener unregisters so a later
            // event for the same URL cannot fire again.
            if (adInfo != null && TextUtils.equals(url, adInfo.getAssetImageUrl())) {
                AdError loadFailError = new AdError(MimoAdError.ERROR_3000);
                handleLoadFailed(loadFailError);
                imageLoader.removeCallback(this);
                imageLoadListener = null;
            }
        }

        @Override
        public void onAdded(String url) {
            Logger.debugAll(StringDecoder2.decode(new byte[]{}, 121));
            if (adInfo != null && TextUtils.equals(url, adInfo.getAssetImageUrl())) {
                // Now that the download is done, resolveUrl returns the local path for the same
                // URL.
                adInfo.setImgLocalPath(imageLoader.resolveUrl(url));
                showSplashAd(adInfo);
                // The listener unregisters after showing the ad, so one download shows the ad at
                // most once.
                imageLoader.removeCallback(this);
                imageLoadListener = null;
            }
        }

    }

}
