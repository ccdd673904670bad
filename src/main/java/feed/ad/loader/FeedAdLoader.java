/*
 * Requests one feed ad through the Preloader, keeps the first returned BaseAdInfo, then makes sure
 * its image and video are cached locally before reporting to the FeedLoadListener. Control runs
 * from loadAd to the AdLoadCallback, then onAdInfoLoaded, which reports request success and calls
 * prepareAssets. prepareAssets either finds local paths at once or starts downloads through the
 * shared CacheManager, whose AssetListener later sets the readiness flags. deliverIfReady reports
 * onAdResourceCached through MainThreadUtils once both flags are set. Rendering through
 * FeedAdVideoController reads the stored adInfo, so it only makes sense after a successful load.
 */
package feed.ad.loader;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.miui.zeus.mimo.sdk.FeedAd;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.error.MimoAdError;

import ad.error.AdError;
import app.ad.load.AdLoadCallback;
import app.cache.download.CacheManager;
import app.cache.download.PreloadManager;
import app.net.model.JsonParams;
import app.preload.task.Preloader;
import app.util.Logger;
import app.util.MainThreadUtils;
import strings.codec.StringDecoder;
import strings.codec.StringDecoder2;

import java.util.List;

public class FeedAdLoader {
    /**
     * Assigned in loadAd; every notify method checks it for null, so events before loadAd reach no
     * one.
     */
    public FeedAd.FeedLoadListener loadListener;
    public FeedAdVideoController feedView;
    public BaseAdInfo adInfo;
    public PreloadManager assetDownloader;
    /**
     * Reset to false by loadAd; an ad with no image URL, or one that is not a video ad, counts as
     * ready for that part.
     */
    public boolean imageReady = false, videoReady = false;
    /**
     * Non-null only while this loader is registered with assetDownloader; it is set back to null
     * after delivery or failure, so the next fetchAsset registers it again.
     */
    public AssetListener assetListener;

    public FeedAdLoader() {
        assetDownloader = CacheManager.getInstance();
        feedView = new FeedAdVideoController();
    }


    public void renderAd(Activity activity, ViewGroup containerView, FeedAd.FeedInteractionListener listener) {
        feedView.bindAd(activity, containerView, adInfo, listener);
    }

    public void setFeedVisibility(boolean isForeground) {
        // The flag is passed unchanged as the muted value, so true here asks for muted video.
        feedView.setVideoMuted(isForeground);
    }

    public View getAdView() {
        // feedView is set in the constructor, so this returns null only if it is cleared
        // elsewhere; adInfo is null until a load succeeds.
        if (feedView != null) {
            return feedView.renderAd(adInfo);
        }
        return null;
    }

    public void destroy() {
        if (null != feedView) {
            feedView.release();
        }
    }


    /**
     * Used when a pending download is removed, so the failure is posted through MainThreadUtils
     * rather than reported on the callback's thread.
     */
    public final void postErrorOnMain(final AdError error) {
        MainThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                notifyLoadFailed(error);
            }
        });
    }

    // Reports the cached resources once both the image and the video are available locally.
    public final void deliverIfReady() {
        if (imageReady && videoReady) {
            notifyResourceCachedOnMain();
            // Unregistering after the report stops later download events from reaching this
            // loader.
            assetDownloader.removeCallback(assetListener);
            assetListener = null;
        }
    }

    // Registers the download listener on first use and starts downloading the asset.
    public final void fetchAsset(String url) {
        if (assetListener == null) {
            assetListener = new AssetListener();
            assetDownloader.addCallback(assetListener);
        }
        assetDownloader.preload(url);
    }
    /**
     * Example: a cached image and an uncached video sets imageReady, leaves videoReady false and
     * calls fetchAsset for the video, so nothing is reported until onAdded fires for the video
     * URL.
     */
    public final void prepareAssets(BaseAdInfo adInfo) {
        String imgUrl = adInfo.getAssetImageUrl();
        if (!TextUtils.isEmpty(imgUrl)) {
            String path = assetDownloader.resolveUrl(imgUrl);
            if (TextUtils.isEmpty(path)) {
                Logger.debugAll(StringDecoder.decode(new byte[]{}, 188), new Object[0]);
                fetchAsset(imgUrl);
            } else {
                Logger.debugAll(StringDecoder.decode(new byte[]{}, 45), new Object[0]);
                adInfo.setImgLocalPath(path);
                imageReady = true;
            }
        } else {
            imageReady = true;
        }

        if (adInfo.isVideoAd()) {
            String videoUrl = adInfo.getVideoUrl();
            // Unlike the image URL, the video URL is not checked for emptiness before resolving.
            String videoPath = assetDownloader.resolveUrl(videoUrl);
            if (TextUtils.isEmpty(videoPath)) {
                Logger.debugAll(StringDecoder2.decode(new byte[]{}, 114), new Object[0]);
                fetchAsset(videoUrl);
            } else {
                Logger.debugAll(StringDecoder.decode(new byte[]{}, 82), new Object[0]);
                adInfo.setVideoLocalPath(videoPath);
                videoReady = true;
            }
        } else {
            videoReady = true;
        }
        // Covers the case where both assets were already cached or absent, because no download
        // callback will arrive then.
        deliverIfReady();
    }

    public final void notifyLoadFailed(AdError error) {
        if (loadListener != null) {
            loadListener.onAdLoadFailed(error.getErrorCode(), error.getErrorMsg());
        }
    }

    public class AssetListener implements PreloadManager.Listener {

        @Override
        public void onRemoved(String url) {
            String msg = StringDecoder.decode(new byte[]{}, 171) + url;
            Logger.errorLong(StringDecoder2.decode(new byte[]{}, 64), msg);
            if (adInfo != null) {
                // Only removal of this ad's own image or video URL fails the load; removals of
                // other URLs are logged and otherwise ignored.
                if (TextUtils.equals(url, adInfo.getAssetImageUrl()) ||
                        TextUtils.equals(url, adInfo.getVideoUrl())) {
                    postErrorOnMain(new AdError(MimoAdError.ERROR_3000));
                    assetDownloader.removeCallback(this);
                    // Clearing the listener here means no resource-cached report can follow this
                    // failure.
                    assetListener = null;
                }
            }
        }

        @Override
        public void onAdded(String url) {
            Logger.debugAll(StringDecoder.decode(new byte[]{}, 130), new Object[0]);
            if (adInfo != null) {
                // With else-if, when the image and video share one URL only imageReady is set, and
                // the ad stays unreported.
                if (TextUtils.equals(url, adInfo.getAssetImageUrl())) {
                    imageReady = true;
                    String path = assetDownloader.resolveUrl(url);
                    adInfo.setImgLocalPath(path);
                } else if (TextUtils.equals(url, adInfo.getVideoUrl())) {
                    videoReady = true;
                    String path = assetDownloader.resolveUrl(url);
                    adInfo.setVideoLocalPath(path);
                }
            }
            // Runs for unrelated URLs too; it reports nothing unless both flags are already true.
            deliverIfReady();
        }
    }


    public final void notifyRequestSuccess() {
        if (loadListener != null) {
            loadListener.onAdRequestSuccess();
        }
    }

    /**
     * Only the flags and listener are reset; adInfo and any registered assetListener from an
     * earlier load are kept.
     */
    public void loadAd(String codeId, FeedAd.FeedLoadListener feedLoadListener) {
        Logger.debugAll(StringDecoder.decode(new byte[]{}, 79), new Object[]{});
        this.loadListener = feedLoadListener;
        imageReady = false;
        videoReady = false;

        JsonParams jsonParams = new JsonParams();
        jsonParams.version = 1;
        jsonParams.name = codeId;
        jsonParams.executor = new AdLoadCallback() {
            @Override
            public void onAdsLoaded(List<BaseAdInfo> baseAdInfos) {
                if (baseAdInfos != null && baseAdInfos.size() != 0) {
                    Logger.debugLong(StringDecoder.decode(new byte[]{}, 92),
                            StringDecoder2.decode(new byte[]{}, 158));
                    // Only the first ad in the list is used; the rest are dropped.
                    final BaseAdInfo baseAdInfo = baseAdInfos.get(0);
                    onAdInfoLoaded(baseAdInfo);
                } else {
                    // A null or empty list fails with ERROR_2001, reported directly on the
                    // callback's thread.
                    notifyLoadFailed(new AdError(MimoAdError.ERROR_2001));
                }
            }

            @Override
            public void onError(AdError error) {
                String msg = StringDecoder.decode(new byte[]{}, 252) + error.getErrorCode();
                Logger.errorLong(StringDecoder2.decode(new byte[]{}, 199), msg);
                notifyLoadFailed(error);
            }
        };

        Preloader.getInstance().execute(jsonParams);
    }

    public final void onAdInfoLoaded(BaseAdInfo baseAdInfo) {
        adInfo = baseAdInfo;
        // Request success is reported before asset preparation, so onAdRequestSuccess comes before
        // onAdResourceCached or any asset failure.
        notifyRequestSuccess();
        prepareAssets(baseAdInfo);
    }

    public final void notifyResourceCached() {
        if (loadListener != null) {
            loadListener.onAdResourceCached();
        }
    }

    public final void notifyResourceCachedOnMain() {
        MainThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                notifyResourceCached();
            }
        });
    }

}
