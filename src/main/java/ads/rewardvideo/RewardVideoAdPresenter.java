/*
 * Loads one reward video ad for a slot, caches its image, icon, video and, for template 6 layouts,
 * its app screenshots, then reports readiness and launches the player activity. loadAd hands a
 * request to Preloader, and the returned list is handled on a background executor that stores the
 * first ad in AdCache and starts prepareResources. Each asset either resolves from the download
 * cache at once or is preloaded through one shared ResourceCallback, and four ready flags record
 * which assets are done. tryReportAdReady fires when all four are true, and success or download
 * failure is posted to the load listener on the main thread. showAd needs adInfo, so it only works
 * after prepareResources has run.
 */
package ads.rewardvideo;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.text.TextUtils;

import com.miui.zeus.mimo.sdk.RewardVideoAd;
import com.miui.zeus.mimo.sdk.ad.reward.RewardTemplateType;
import com.miui.zeus.mimo.sdk.ad.reward.RewardVideoAdActivity;
import com.miui.zeus.mimo.sdk.ad.reward.RewardVideoAdActivityNew;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.error.MimoAdError;

import app.ads.core.AdCache;
import app.ad.load.AdLoadCallback;
import app.cache.download.CacheManager;
import app.cache.download.PreloadManager;
import app.net.model.JsonParams;
import app.preload.task.Preloader;
import app.util.Logger;
import app.util.MainThreadUtils;
import app.util.ScreenSizeTable;
import app.util.ThreadPools;
import ad.error.AdError;
import ads.sdk.internal.impl.core.util.io.FileUtils;
import strings.guard.runtime.codec.impl.AltStringDecoder;
import strings.guard.runtime.codec.impl.StringDecoder;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

public class RewardVideoAdPresenter {
    /**
     * Set in prepareResources and read by the callback, showAd and frame extraction; it stays null
     * until an ad has been received.
     */
    public BaseAdInfo adInfo;
    public RewardVideoAd.RewardVideoLoadListener loadListener;
    /**
     * Rebuilt on every showAd call by createRewardIntent.
     */
    public Intent intent;
    /**
     * Set in processAdList before prepareResources, which relies on it for the icon and screenshot
     * decisions.
     */
    public RewardTemplateType templateType;

    /**
     * One flag per asset kind; tryReportAdReady needs all four true, and an asset the ad doesn't
     * use is marked true at once.
     */
    public boolean imageReady = false;
    public boolean videoReady = false;
    public boolean iconReady = false;
    public boolean screenshotsReady = false;

    // 截图下载状态（key=URL, value=是否已结束下载，成功或失败）
    public final Map<String, Boolean> screenshotDownloadStatus = new HashMap<>();
    // 截图下载结果（key=URL, value=是否下载成功）
    public final Map<String, Boolean> screenshotPendingFlags = new HashMap<>();
    // 截图本地路径映射
    public final Map<String, String> screenshotLocalPaths = new HashMap<>();

    /**
     * Cache and download manager used to map a remote URL to a local path and to start preloads.
     */
    public PreloadManager downloader;
    /**
     * Created lazily by downloadResource and dropped again once loading succeeds or fails, so at
     * most one listener is registered at a time.
     */
    public ResourceCallback resourceCallback;


    public RewardVideoAdPresenter() {
        downloader = CacheManager.getInstance();
    }

    /**
     * The four ready flags are reset here, but the screenshot maps are cleared only in
     * prepareResources, and only for template 6 layouts.
     */
    public void loadAd(String slotId, RewardVideoAd.RewardVideoLoadListener listener) {
        this.loadListener = listener;
        // 重置就绪状态
        imageReady = false;
        videoReady = false;
        iconReady = false;
        screenshotsReady = false;

        JsonParams params = new JsonParams();
        params.version = 1;
        params.name = slotId;

        // Preloader reports back through this callback; a request error goes straight to the
        // listener without the background hop used for results.
        params.executor = new AdLoadCallback() {
            @Override
            public void onAdsLoaded(List<BaseAdInfo> adList) {
                processAdList(adList);
            }

            @Override
            public void onError(AdError error) {
                notifyLoadFailed(error);
            }
        };

        Preloader.getInstance().execute(params);
    }

    /**
     * Runs on the scheduled executor, so resource resolution and the early failure callbacks
     * happen off the main thread; only the first ad in the list is used.
     */
    public final void processAdList(List<BaseAdInfo> adList) {
        ThreadPools.scheduledExecutor.submit(new Runnable() {
            @Override
            public void run() {
                // An empty or null list and a null first entry both end in error 2001.
                if (adList == null || adList.size() == 0) {
                    notifyLoadFailed(new AdError(MimoAdError.ERROR_2001));
                    return;
                }
                BaseAdInfo ad = adList.get(0);
                if (null == ad) {
                    notifyLoadFailed(new AdError(MimoAdError.ERROR_2001));
                    return;
                }

                if (loadListener != null) {
                    Logger.debugLong(StringDecoder.decode(new byte[]{}, 234), StringDecoder.decode(new byte[]{}, 128));
                    loadListener.onAdRequestSuccess();
                }

                // Must be set before prepareResources, whose icon and screenshot branches read it.
                templateType = RewardTemplateType.typeOf(ad);

                AdCache.put(ad.getId(), ad);
                invokeDspWeight(ad);

                prepareResources(ad);
            }
        });
    }

    /**
     * Each asset is either resolved from the cache now, setting its local path and flag, or left
     * with its flag false while downloadResource fetches it and ResourceCallback finishes it
     * later. For example, a cached image with an uncached video leaves only videoReady false until
     * onAdded arrives for the video URL.
     */
    public final void prepareResources(BaseAdInfo ad) {
        adInfo = ad;
        // 处理图片资源
        String alertImg = ad.getAssetImageUrl();
        if (!TextUtils.isEmpty(alertImg)) {
            String localImg = downloader.resolveUrl(alertImg);
            if (TextUtils.isEmpty(localImg)) {
                Logger.debugAll(StringDecoder.decode(new byte[]{}, 180));
                downloadResource(alertImg);
            } else {
                Logger.debugAll(StringDecoder.decode(new byte[]{}, 128));
                ad.setImgLocalPath(localImg);//加入缓存
                imageReady = true;
            }
        } else {
            imageReady = true;
        }

        // 处理图标资源
        if (!ScreenSizeTable.isOtherOrientationKey(adInfo.getTemplateType()) || templateType.isNeedDownloadAppIconResource()) {
            String alertIcon = ad.getIconUrl();
            if (!TextUtils.isEmpty(alertIcon)) {
                String localIcon = downloader.resolveUrl(alertIcon);
                if (TextUtils.isEmpty(localIcon)) {
                    Logger.debugAll(StringDecoder.decode(new byte[]{}, 12));
                    downloadResource(alertIcon);
                } else {
                    Logger.debugAll(StringDecoder.decode(new byte[]{}, 104));
                    ad.setIconLocalPath(localIcon);
                    iconReady = true;
                }
            } else {
                iconReady = true;
            }
        } else {
            iconReady = true;
        }

        // 新版模板才需要下载截图
        if (ScreenSizeTable.isOtherOrientationKey(adInfo.getTemplateType())) {
            // 只批量下载模板 6 或 6_HORIZONTAL 的截图
            if (templateType == RewardTemplateType.TEMPLATE_6
                    || templateType == RewardTemplateType.TEMPLATE_6_HORIZONTAL) {
                // The three maps are cleared so that results from an earlier ad don't count toward
                // this one.
                screenshotPendingFlags.clear();
                screenshotDownloadStatus.clear();
                screenshotLocalPaths.clear();
                List<String> screenshotUrls = ad.getAppScreenshotUrls();
                for (String url : screenshotUrls) {
                    if (TextUtils.isEmpty(url)) continue;
                    String localPath = downloader.resolveUrl(url);
                    if (!TextUtils.isEmpty(localPath)) {
                        Logger.debugAll(AltStringDecoder.decode(new byte[]{}, 210));
                        screenshotLocalPaths.put(url, localPath);
                    } else {
                        // 只在真正需要下载时才初始化为 false
                        screenshotPendingFlags.put(url, false);
                        screenshotDownloadStatus.put(url, false);
                        Logger.debugAll(AltStringDecoder.decode(new byte[]{}, 241));
                        downloadResource(url); // 开始下载
                    }
                }
                // True here when every screenshot came from the cache, because the status map is
                // then empty; otherwise the callback completes the set later.
                if (areAllScreenshotsDownloaded()) {
                    ad.setAppScreenshotsLocalPath(screenshotLocalPaths);
                    screenshotsReady = true; // 全部下载完成
                }
            } else {
                screenshotsReady = true; // 非 6/6H 无截图，直接就绪
            }
        } else {
            screenshotsReady = true; // 旧版模板无截图，直接就绪
        }

        if (ad.isVideoAd()) {
            String alertVideo = ad.getVideoUrl();
            // An empty local path means nothing is cached, so the video is preloaded and
            // videoReady waits for the callback.
            String localVideo = downloader.resolveUrl(alertVideo);
            if (TextUtils.isEmpty(localVideo)) {
                Logger.debugAll(StringDecoder.decode(new byte[]{}, 177));
                downloadResource(alertVideo);
            } else {
                Logger.debugAll(StringDecoder.decode(new byte[]{}, 134));
                ad.setVideoLocalPath(localVideo);//加入缓存
                videoReady = true;
            }
        } else {
            videoReady = true;
        }

        // Covers the case where every asset was already cached, so no callback would ever report
        // readiness.
        tryReportAdReady();
    }

    /**
     * Registers the shared callback on the first download only, so each completion event reaches
     * this presenter once, whatever the number of URLs.
     */
    public final void downloadResource(String url) {
        if (resourceCallback == null) {
            resourceCallback = new ResourceCallback();
            downloader.addCallback(resourceCallback);
        }
        downloader.preload(url);
    }

    /**
     * Any exception while building or starting the intent is logged and swallowed, so the caller
     * gets no failure signal.
     */
    public void showAd(Activity activity, RewardVideoAd.RewardVideoInteractionListener interactionListener) {
        try {
            if (adInfo == null || activity == null) {
                Logger.errorLong(AltStringDecoder.decode(new byte[]{}, 157),
                        AltStringDecoder.decode(new byte[]{}, 5) + (adInfo == null) + StringDecoder.decode(new byte[]{}, 95) + (activity == null));
                return;
            }
            Logger.debugLong(StringDecoder.decode(new byte[]{}, 194), AltStringDecoder.decode(new byte[]{}, 135));
            adInfo.setLaunchActivity(activity);
            // The ad is stored again under its id, now carrying the launch activity, presumably
            // for the player activity to look up by the id placed in the intent.
            AdCache.put(adInfo.getId(), adInfo);

            createRewardIntent(activity);

            // The listener is replaced only when a different instance is passed for this ad id.
            if (RewardVideoAdManager.getInstance().getInteractionListener(adInfo.getId()) != interactionListener) {
                RewardVideoAdManager.getInstance().setInteractionListener(adInfo.getId(), interactionListener);
            }
            activity.startActivity(intent);
        } catch (Exception e) {
            Logger.error(AltStringDecoder.decode(new byte[]{}, 114), AltStringDecoder.decode(new byte[]{}, 231), e);
        }
    }

    /**
     * Matches each finished or failed URL against the ad's assets in a fixed order: image, then
     * icon, then video, then screenshots. A URL equal to both image and icon only updates the
     * image.
     */
    public class ResourceCallback implements PreloadManager.Listener {
        @Override
        public void onAdded(String url) {
            Logger.debugAll(StringDecoder.decode(new byte[]{}, 227));
            if (adInfo != null) {
                if (TextUtils.equals(url, adInfo.getAssetImageUrl())) {
                    imageReady = true;
                    adInfo.setImgLocalPath(downloader.resolveUrl(url));
                } else if (TextUtils.equals(url, adInfo.getIconUrl())) {
                    iconReady = true;
                    adInfo.setIconLocalPath(downloader.resolveUrl(url));
                } else if (TextUtils.equals(url, adInfo.getVideoUrl())) {
                    videoReady = true;
                    adInfo.setVideoLocalPath(downloader.resolveUrl(url));
                } else if (screenshotDownloadStatus.containsKey(url)) { // 匹配截图URL
                    // Status true means the download has ended, and the pending flag true means it
                    // succeeded.
                    screenshotDownloadStatus.put(url, true); // 标记下载结束
                    screenshotPendingFlags.put(url, true); // 标记下载成功
                    String localPath = downloader.resolveUrl(url); // 获取本地路径
                    screenshotLocalPaths.put(url, localPath); // 保存本地路径
                    // 检查所有截图是否下载完成
                    if (areAllScreenshotsDownloaded()) {
                        screenshotsReady = true;
                        // 一次性回填所有截图的本地路径到 adInfo
                        adInfo.setAppScreenshotsLocalPath(screenshotLocalPaths);
                    }
                }
            }
            // Called after every event, even for unknown URLs; it does nothing until all four
            // flags are true.
            tryReportAdReady();
        }

        /**
         * A failed screenshot only counts as finished; the load fails for a screenshot only when
         * all have ended and none succeeded.
         */
        @Override
        public void onRemoved(String url) {
            String msg = AltStringDecoder.decode(new byte[]{}, 165) + url;
            Logger.errorLong(StringDecoder.decode(new byte[]{}, 91), msg);
            if (adInfo != null) {
                if (TextUtils.equals(url, adInfo.getAssetImageUrl())) {
                    imageReady = false;
                } else if (TextUtils.equals(url, adInfo.getIconUrl())) {
                    iconReady = false;
                } else if (TextUtils.equals(url, adInfo.getVideoUrl())) {
                    videoReady = false;
                } else if (screenshotDownloadStatus.containsKey(url)) { // 匹配截图URL
                    // 部分失败不阻断，继续检查其他截图
                    screenshotDownloadStatus.put(url, true);
                    screenshotPendingFlags.put(url, false); // 标记下载失败
                    // 只要有部分成功就视为可用
                    if (areAllScreenshotsDownloaded()) {
                        // hasAnyScreenshotReady is true if at least one tracked download
                        // succeeded, so with a succeeded and b failed the screenshots still count
                        // as usable.
                        screenshotsReady = hasAnyScreenshotReady();
                    }
                    if (screenshotsReady) {
                        adInfo.setAppScreenshotsLocalPath(screenshotLocalPaths);
                        tryReportAdReady();
                    }
                }
            }
            // 非截图资源失败或截图不可用：直接失败
            if ( adInfo != null &&
                    (TextUtils.equals(url, adInfo.getAssetImageUrl()) ||
                            TextUtils.equals(url, adInfo.getVideoUrl()) ||
                            TextUtils.equals(url, adInfo.getIconUrl()) ||
                            (screenshotDownloadStatus.containsKey(url) && areAllScreenshotsDownloaded() && !screenshotsReady))) {
                postError(new AdError(MimoAdError.ERROR_3000));
                downloader.removeCallback(this);
                resourceCallback = null;
            }
        }
    }

    /**
     * On success it stores a video frame for the ad, unregisters the callback so no further events
     * arrive, and posts the success callback to the main thread.
     */
    public final void tryReportAdReady() {
        if (imageReady && videoReady && iconReady && screenshotsReady) {
            RewardVideoAdManager.getInstance().putVideoFrame(adInfo.getId(), extractVideoFrame());
            if (resourceCallback != null) {
                downloader.removeCallback(resourceCallback);
                resourceCallback = null;
            }
            postLoadSuccess();
        }
    }

    /**
     * Passes the ad's DSP weight array to the load listener by reflection, only when the
     * listener's class name contains a fixed marker; lookup or call failures are only logged.
     */
    public final void invokeDspWeight(BaseAdInfo adInfo) {
        if (adInfo.getDspWeight() == null) {
            Logger.debugLong(StringDecoder.decode(new byte[]{}, 209),
                    AltStringDecoder.decode(new byte[]{}, 9));
            return;
        }
        try {
            if (loadListener.getClass().toString().contains(AltStringDecoder.decode(new byte[]{}, 242))) {
                Class<?> cls = Class.forName(StringDecoder.decode(new byte[]{}, 155));
                Method method = cls.getMethod(StringDecoder.decode(new byte[]{}, 229), JSONArray.class);
                method.setAccessible(true);
                method.invoke(loadListener, adInfo.getDspWeight());
            }
        } catch (Exception e) {
            Logger.debug(AltStringDecoder.decode(new byte[]{}, 115), AltStringDecoder.decode(new byte[]{}, 145), e);
        }
    }

    /**
     * Ads whose template type is in the other-orientation key set open RewardVideoAdActivityNew,
     * all others RewardVideoAdActivity; the intent carries only the ad id.
     */
    public final void createRewardIntent(Activity context) {
        if (ScreenSizeTable.isOtherOrientationKey(adInfo.getTemplateType())) {
            intent = new Intent(context, RewardVideoAdActivityNew.class);
        } else {
            intent = new Intent(context, RewardVideoAdActivity.class);
        }
        intent.putExtra(StringDecoder.decode(new byte[]{}, 20), adInfo.getId());
    }

    /**
     * Does nothing when no ad was received; release is keyed by the ad id.
     */
    public void releaseAdResources() {
        if (adInfo != null) {
            RewardVideoAdManager.getInstance().release(adInfo.getId());
        }
    }

    /**
     * Hops to the main thread so the listener's success callback runs there, whichever thread
     * reported the last asset.
     */
    public final void postLoadSuccess() {
        MainThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                notifyLoadSuccess();
            }
        });
    }

    public final void notifyLoadSuccess() {
        Logger.debugLong(StringDecoder.decode(new byte[]{}, 141), StringDecoder.decode(new byte[]{}, 109));
        if (loadListener != null) {
            loadListener.onAdLoadSuccess();
        }
    }

    /**
     * Same main-thread hop as postLoadSuccess, used for download failures reported by the
     * callback.
     */
    public final void postError(AdError error) {
        MainThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                notifyLoadFailed(error);
            }
        });
    }

    public final void notifyLoadFailed(AdError adError) {
        Logger.errorLong(StringDecoder.decode(new byte[]{}, 53),
                StringDecoder.decode(new byte[]{}, 183) + adError.getErrorCode() + StringDecoder.decode(new byte[]{}, 249) + adError.getErrorMsg());
        if (loadListener != null) {
            loadListener.onAdLoadFailed(adError.getErrorCode(), adError.getErrorMsg());
        }
    }

    /**
     * Returns null when the cached video file is missing or the retriever throws.
     */
    public final Bitmap extractVideoFrame() {
        Bitmap result = null;
        String videoPath = adInfo.getVideoLocalPath();
        if (FileUtils.isFileExists(videoPath)) {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
                retriever.setDataSource(videoPath);
                // The duration metadata is in milliseconds, and getFrameAtTime takes microseconds,
                // so the product below seeks to the end of the clip; for a duration of 15000 it
                // asks for 15000000 microseconds and gets the nearest sync frame there.
                String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                long seconds = 0;
                try {
                    // An unparseable or missing duration leaves the value at 0, which selects a
                    // frame near the start.
                    seconds = Long.parseLong(duration);
                } catch (Exception ignore) {
                }
                result = retriever.getFrameAtTime(seconds * 1000, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
                Logger.debugLong(StringDecoder.decode(new byte[]{}, 185), AltStringDecoder.decode(new byte[]{}, 218));
                retriever.release();
            } catch (Exception ignore) {
            }
        }
        return result;
    }

    // 判断所有截图是否下载结束
    public final boolean areAllScreenshotsDownloaded() {
        if (screenshotDownloadStatus.isEmpty()) return true; // 无截图时默认就绪
        for (Map.Entry<String, Boolean> entry : screenshotDownloadStatus.entrySet()) {
            // A null value is skipped rather than treated as unfinished; only an explicit false
            // means a download has not yet ended.
            if (entry.getValue() != null && !entry.getValue()) {
                return false;
            }
        }
        return true;
    }

    // 只要有一张截图下载成功，就认为“可用”；无截图时默认可用
    public final boolean hasAnyScreenshotReady() {
        // Empty means no screenshot download was ever tracked, which counts as usable.
        if (screenshotPendingFlags.isEmpty()) return true;
        for (Boolean ok : screenshotPendingFlags.values()) {
            if (ok != null && ok) return true;
        }
        return false;
    }
}
