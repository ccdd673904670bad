/*
 * Loads a single interstitial ad and prepares its media before reporting success. Preloader
 * delivers a list of ad infos, and only the first one is used, on a background executor. Its
 * image, video and icon are either found in the local cache or queued for download. Three
 * readiness flags track those assets: they are set directly when a cached file exists or the asset
 * is not needed, and later by ResourceCallback when a download lands. Every path ends in
 * checkAndNotifyReady, which reports success once all three are true. loadInterstitial must come
 * first, since it stores the listener and resets the flags.
 */
package ad.interstitial.load;

import android.app.Activity;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.text.TextUtils;

import com.miui.zeus.mimo.sdk.InterstitialAd;
import com.miui.zeus.mimo.sdk.ad.interstitial.InterstitialTemplateType;
import com.miui.zeus.mimo.sdk.ad.interstitial.InterstitialUIController;
import com.miui.zeus.mimo.sdk.ad.interstitial.InterstitialUIControllerNew;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.error.MimoAdError;

import stringcodec.runtime.core.impl.decode.StringDecoder2;
import stringcodec.runtime.core.impl.decode.StringTable;

import app.util.ThreadPools;
import app.util.MainThreadUtils;
import app.util.Logger;
import app.util.BitmapBlur;
import app.util.ScreenSizeTable;
import app.util.InterstitialTemplateUtils;
import ad.error.AdError;
import app.analytics.track.AnalyticsReporter;
import ads.sdk.internal.impl.core.util.io.FileUtils;
import app.ad.load.AdLoadCallback;
import app.net.model.JsonParams;
import app.cache.download.CacheManager;
import app.cache.download.PreloadManager;
import app.preload.task.Preloader;

import java.lang.reflect.Method;
import java.util.List;

import org.json.JSONArray;

public class InterstitialAdLoader {
    /**
     * Readiness flags for image, video and icon. They are written from the executor thread and
     * from ResourceCallback, and only loadInterstitial resets them.
     */
    public boolean imageReady = false;
    public boolean videoReady = false;
    public boolean iconReady = false;
    /**
     * Frame taken from the cached video once all assets are ready. It stays null unless the
     * template is GH, default GH or a CD template, and showAd hands it to the new UI controller.
     */
    public Bitmap videoFrame;

    public final PreloadManager resourceDownloader = CacheManager.getInstance();
    public final InterstitialUIController uiController = new InterstitialUIController();
    public final InterstitialUIControllerNew uiControllerNew =
            new InterstitialUIControllerNew();
    /**
     * Ad currently being loaded, set by prepareMedia or onImageResolved and read by showAd,
     * loadVideoFrame and the notify methods.
     */
    public BaseAdInfo adInfo;
    /**
     * Only prepareMedia assigns this, so after the onImageResolved path it keeps its earlier
     * value, which may be null.
     */
    public InterstitialTemplateType templateType;
    public InterstitialAd.InterstitialAdLoadListener adLoadListener;
    /**
     * Single download listener for the current ad. cacheResource creates it lazily, and it is
     * cleared once all assets are ready or one of the ad's downloads is removed.
     */
    public ResourceCallback resourceCallback;

    /**
     * ResourceCallback calls this after every finished download, so whichever asset lands last
     * triggers success.
     */
    public final void checkAndNotifyReady() {
        if (imageReady && videoReady && iconReady) {
            // The frame is extracted before notifying, so it is ready by the time showAd runs.
            videoFrame = loadVideoFrame();
            notifyLoadSuccess();

            // Detaching and nulling the callback stops later downloads from re-reporting success,
            // and lets the next cacheResource register a fresh one.
            resourceDownloader.removeCallback(resourceCallback);
            resourceCallback = null;
        }
    }

    /**
     * Path for ads with a known layout key. Icon and video are checked only for video ads; for
     * other ads both are marked ready without looking at the icon URL.
     */
    public final void onImageResolved(BaseAdInfo adInfo) {
        String imageUrl;
        String imgFile;
        this.adInfo = adInfo;
        imageUrl = adInfo.getAssetImageUrl();
        imgFile = resourceDownloader.resolveUrl(imageUrl);
        // A non-empty resolved path means the file is already cached. Otherwise the download is
        // queued and the flag stays false until ResourceCallback.onAdded.
        if (!TextUtils.isEmpty(imgFile)) {
            Logger.debugAll(StringTable.decode(
                    new byte[]{},
                    18));
            adInfo.setImgLocalPath(imgFile);
            imageReady = true;
        } else {
            Logger.debugAll(StringTable.decode(
                    new byte[]{},
                    117));
            cacheResource(imageUrl);
        }

        if (adInfo.isVideoAd()) {
            String videoUrl = adInfo.getVideoUrl();
            String videoFile = resourceDownloader.resolveUrl(videoUrl);
            if (!TextUtils.isEmpty(videoFile)) {
                Logger.debugAll(StringTable.decode(
                        new byte[]{},
                        26));
                adInfo.setVideoLocalPath(videoFile);
                videoReady = true;
            } else {
                Logger.debugAll(StringDecoder2.decode(
                        new byte[]{},
                        20));
                cacheResource(videoUrl);
            }

            String iconRemotePath = adInfo.getIconUrl();
            // An empty icon URL counts as ready, so ads without an icon do not wait for a download
            // that never starts.
            if (!TextUtils.isEmpty(iconRemotePath)) {
                String iconLocalPath = resourceDownloader.resolveUrl(iconRemotePath);
                if (TextUtils.isEmpty(iconLocalPath)) {
                    Logger.debugAll(StringDecoder2.decode(
                            new byte[]{},
                            147));
                    cacheResource(iconRemotePath);
                } else {
                    Logger.debugAll(StringDecoder2.decode(
                            new byte[]{},
                            58));
                    adInfo.setIconLocalPath(iconLocalPath);
                    iconReady = true;
                }
            } else {
                iconReady = true;
            }
        } else {
            iconReady = true;
            videoReady = true;
        }
        // If every asset was already cached, success is reported right here; otherwise it waits
        // for the downloads.
        checkAndNotifyReady();
    }

    /**
     * Resets the flags so a repeat load on the same loader starts from scratch, then hands a
     * config named by upId to Preloader. Results come back through the anonymous callback to
     * submitAdList or notifyLoadFailed.
     */
    public void loadInterstitial(String upId, InterstitialAd.InterstitialAdLoadListener
            listener) {
        imageReady = false;
        videoReady = false;
        iconReady = false;

        adLoadListener = listener;
        JsonParams cfg = new JsonParams();
        cfg.version = 1;
        cfg.name = upId;
        cfg.executor = new AdLoadCallback() {
            @Override
            public void onAdsLoaded(List<BaseAdInfo> adInfos) {
                submitAdList(adInfos);
            }

            @Override
            public void onError(AdError error) {
                notifyLoadFailed(error);
            }
        };
        Preloader.getInstance().execute(cfg);
    }

    /**
     * Returns a frame only for GH or default GH templates, or for ads InterstitialTemplateUtils
     * marks as CD templates. It returns null when the cached video file does not exist.
     */
    public final Bitmap loadVideoFrame() {
        if (templateType == InterstitialTemplateType.TEMPLATE_GH ||
                templateType == InterstitialTemplateType.TEMPLATE_DEFAULT_GH ||
                InterstitialTemplateUtils.isCdTemplate(adInfo)) {
            String videoFile = adInfo.getVideoLocalPath();
            if (!FileUtils.isFileExists(videoFile)) {
                return null;
            }

            Bitmap bitmap = null;
            // Any exception ends extraction and returns whatever bitmap had been assigned so far,
            // possibly null.
            try {
                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                retriever.setDataSource(videoFile);
                // GH templates take the sync frame nearest the start and blur it; the CD case
                // takes the sync frame nearest the reported duration.
                if (templateType == InterstitialTemplateType.TEMPLATE_GH ||
                        templateType == InterstitialTemplateType.TEMPLATE_DEFAULT_GH) {
                    bitmap = retriever.getFrameAtTime(0, MediaMetadataRetriever
                            .OPTION_CLOSEST_SYNC);
                    bitmap = BitmapBlur.blur(bitmap);
                    Logger.debugLong(StringDecoder2.decode(
                            new byte[]{},
                            191), StringDecoder2.decode(
                            new byte[]{},
                            91));
                } else {
                    // Duration metadata is in milliseconds, but getFrameAtTime takes microseconds,
                    // hence the multiply by 1000. For example, "15000" gives 15,000,000 µs. If
                    // parsing fails, timeInMs stays 0 and the first frame is used.
                    String time = retriever.extractMetadata(MediaMetadataRetriever
                            .METADATA_KEY_DURATION);
                    long timeInMs = 0;
                    try {
                        timeInMs = Long.parseLong(time);
                    } catch (Exception e) {
                        // ignore
                    }
                    bitmap = retriever.getFrameAtTime(timeInMs * 1000, MediaMetadataRetriever
                            .OPTION_CLOSEST_SYNC);
                    Logger.debugLong(StringDecoder2.decode(
                            new byte[]{},
                            101), StringDecoder2.decode(
                            new byte[]{},
                            99));
                }
                retriever.release();
            } catch (Exception e) {
                // ignore
            }
            return bitmap;
        }
        return null;
    }


    /**
     * Path for ads with an unknown layout key; it also derives templateType from the ad. Here the
     * icon download depends on the template's isNeedDownloadAppIconResource rather than on the ad
     * being a video.
     */
    public final void prepareMedia(BaseAdInfo adInfo) {
        this.adInfo = adInfo;
        templateType = InterstitialTemplateType.typeOf(adInfo);
        String imageUrl;
        String imageFile;

        imageUrl = adInfo.getAssetImageUrl();
        imageFile = resourceDownloader.resolveUrl(imageUrl);

        if (!TextUtils.isEmpty(imageFile)) {
            Logger.debugAll(StringDecoder2.decode(
                    new byte[]{},
                    238));
            adInfo.setImgLocalPath(imageFile);
            imageReady = true;
        } else {
            Logger.debugAll(StringTable.decode(
                    new byte[]{},
                    205));
            cacheResource(imageUrl);
        }

        // Templates that need no icon mark it ready at once, whatever the ad's icon URL.
        if (templateType.isNeedDownloadAppIconResource()) {
            String iconRemotePath = adInfo.getIconUrl();
            if (!TextUtils.isEmpty(iconRemotePath)) {
                String iconLocalPath = resourceDownloader.resolveUrl(iconRemotePath);
                if (TextUtils.isEmpty(iconLocalPath)) {
                    Logger.debugAll(StringDecoder2.decode(
                            new byte[]{},
                            164));
                    cacheResource(iconRemotePath);
                } else {
                    Logger.debugAll(StringDecoder2.decode(
                            new byte[]{},
                            215));
                    adInfo.setIconLocalPath(iconLocalPath);
                    iconReady = true;
                }
            } else {
                iconReady = true;
            }
        } else {
            iconReady = true;
        }

        if (adInfo.isVideoAd()) {
            String videoUrl = adInfo.getVideoUrl();

            String videoFile = resourceDownloader.resolveUrl(videoUrl);
            if (TextUtils.isEmpty(videoFile)) {
                Logger.debugAll(StringTable.decode(
                        new byte[]{},
                        30));
                cacheResource(videoUrl);
            } else {
                Logger.debugAll(StringDecoder2.decode(
                        new byte[]{},
                        41));
                adInfo.setVideoLocalPath(videoFile);
                videoReady = true;
            }
        } else {
            videoReady = true;
        }

        checkAndNotifyReady();
    }

    /**
     * Work runs on scheduledExecutor, so cache lookups and the request-success callback happen off
     * the caller's thread. A null or empty list and a null first element both fail with
     * ERROR_2001.
     */
    public final void submitAdList(final List<BaseAdInfo> adInfos) {
        ThreadPools.scheduledExecutor.submit(new Runnable() {
            @Override
            public void run() {
                if (adInfos == null || adInfos.size() == 0) {
                    notifyLoadFailed(new AdError(MimoAdError.ERROR_2001));
                    return;
                }
                BaseAdInfo adInfo = adInfos.get(0);
                if (adInfo != null) {
                    // onAdRequestSuccess fires on this executor thread, before any media is
                    // checked. The listener therefore sees it ahead of any load success or
                    // failure.
                    notifyRequestSuccess();
                    reportDspWeight(adInfo);
                    // The layout key picks the path: unknown keys go to prepareMedia, which also
                    // sets templateType, and all others go to onImageResolved.
                    if (ScreenSizeTable.isUnknownLayoutKey(adInfo.getTemplateType())) {
                        prepareMedia(adInfo);
                    } else {
                        onImageResolved(adInfo);
                    }
                } else {
                    notifyLoadFailed(new AdError(MimoAdError.ERROR_2001));
                }
            }
        });
    }

    // Hands the DSP weights to the listener through reflection when the listener's class matches.
    public final void reportDspWeight(BaseAdInfo adInfo) {
        // Without weights it only logs and never touches the listener.
        if (adInfo.getDspWeight() == null) {
            Logger.debugLong(StringTable.decode(
                    new byte[]{},
                    30), StringTable.decode(
                    new byte[]{},
                    202));
            return;
        }
        try {
            // Only listeners whose class string contains one of two decoded names are called; any
            // other listener is skipped silently.
            if (adLoadListener.getClass().toString().contains(StringDecoder2.decode(
                    new byte[]{},
                    119)) || adLoadListener.getClass().toString().contains(
                    StringDecoder2.decode(
                            new byte[]{},
                            56))) {
                // A class loaded by name supplies a method looked up by name and taking a
                // JSONArray, which is invoked on the listener. Any reflective failure, including a
                // listener of the wrong type, is caught and logged.
                Class listenerClass = Class.forName(
                        StringDecoder2.decode(
                                new byte[]{},
                                98));
                Method dspWeightMethod = listenerClass.getMethod(
                        StringTable.decode(
                                new byte[]{},
                                11), JSONArray.class
                );
                dspWeightMethod.setAccessible(true);
                dspWeightMethod.invoke(adLoadListener, adInfo.getDspWeight());
            }
        } catch (Exception e) {
            Logger.debug(StringTable.decode(
                    new byte[]{},
                    175), StringDecoder2.decode(
                    new byte[]{},
                    35), e);
        }
    }

    public void destroyUi() {
        uiController.e();
    }

    public void showAd(Activity context, InterstitialAd
            .InterstitialAdInteractionListener interactionListener) {
        // A null activity, a null adInfo or a known layout key all go to the old controller. Only
        // a non-null activity with an ad whose layout key is unknown reaches the new controller,
        // which first receives videoFrame.
        if (context == null || adInfo == null || !ScreenSizeTable.isUnknownLayoutKey
                (adInfo.getTemplateType())) {
            uiController.a(context, adInfo, interactionListener);
        } else {
            uiControllerNew.a(videoFrame);
            uiControllerNew.a(context, adInfo, interactionListener);
        }
    }

    /**
     * One callback serves every pending download of the current ad and is bound to the adInfo
     * current at its creation. Later calls reuse it and only queue the URL.
     */
    public final void cacheResource(String url) {
        if (resourceCallback == null) {
            resourceCallback = new ResourceCallback(adInfo);
            resourceDownloader.addCallback(resourceCallback);
        }
        resourceDownloader.preload(url);
    }

    /**
     * Calls the listener on the current thread. This is the executor thread from submitAdList, or
     * whatever thread the AdLoadCallback error arrives on; postLoadFailure is the main-thread
     * variant.
     */
    public final void notifyLoadFailed(AdError error) {
        if (adLoadListener != null) {
            adLoadListener.onAdLoadFailed(error.getErrorCode(), error.getErrorMsg());
        }
    }

    public final void notifyRequestSuccess() {
        Logger.debugLong(StringTable.decode(
                new byte[]{},
                111), StringTable.decode(
                new byte[]{},
                171));
        if (adLoadListener != null) {
            adLoadListener.onAdRequestSuccess();
        }
    }

    public final void notifyLoadSuccess() {
        // Both the listener call and the analytics event are posted to the main thread. adInfo is
        // read when the runnable runs, not when it is posted.
        MainThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (adLoadListener != null) {
                    adLoadListener.onAdLoadSuccess();
                }
                if (adInfo != null) {
                    long now = System.currentTimeMillis();
                    AnalyticsReporter.trackAdEvent(adInfo.getUpId(), adInfo,
                            StringDecoder2.decode(
                                    new byte[]{},
                                    234), null, now, null);
                }
            }
        });
    }

    public final void postLoadFailure(final AdError adError) {
        MainThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                InterstitialAdLoader.this.notifyLoadFailed(adError);
            }
        });
    }

    /**
     * Registered with the shared cache, it matches finished URLs against the ad's image, video and
     * icon URLs and sets the outer loader's flags.
     */
    public class ResourceCallback implements PreloadManager.Listener {
        public BaseAdInfo info;

        public ResourceCallback(BaseAdInfo info) {
            this.info = info;
        }

        @Override
        public void onAdded(String remotePath) {
            Logger.debugAll(StringTable.decode(
                    new byte[]{},
                    43));
            if (info != null) {
                // Matching goes image, then video, then icon, so a URL equal to several of them
                // marks only the first. The flag is set before the local path is stored.
                if (TextUtils.equals(remotePath, info.getAssetImageUrl())) {
                    imageReady = true;
                    info.setImgLocalPath(resourceDownloader.resolveUrl(remotePath));
                } else if (TextUtils.equals(remotePath, info.getVideoUrl())) {
                    videoReady = true;
                    info.setVideoLocalPath(resourceDownloader.resolveUrl(remotePath));
                } else if (TextUtils.equals(remotePath, info.getIconUrl())) {
                    iconReady = true;
                    info.setIconLocalPath(resourceDownloader
                            .resolveUrl(remotePath));
                }
            }
            // Runs for every added URL, including ones unrelated to this ad; the flag check keeps
            // those from reporting success early.
            checkAndNotifyReady();
        }

        @Override
        public void onRemoved(String url) {
            String logInfo = StringDecoder2.decode(
                    new byte[]{},
                    113) + url;
            Logger.errorLong(StringDecoder2.decode(
                    new byte[]{},
                    103), logInfo);
            // Removal of any of this ad's URLs fails the load on the main thread and detaches the
            // callback, so a later download cannot report success. Removals of other URLs are only
            // logged.
            if (info != null && (TextUtils.equals(url, info.getAssetImageUrl())
                    || TextUtils.equals(url, info.getVideoUrl()) || TextUtils.equals(url, info.getIconUrl()))) {
                postLoadFailure(new AdError(MimoAdError.ERROR_3000));
                resourceDownloader.removeCallback(this);
                resourceCallback = null;
            }
        }
    }

}
