// Stand-in for the MiMo ad SDK's ad record (com.miui.zeus.mimo.sdk.server.api.BaseAdInfo): the fields of one
// ad as the ad-list JSON carries them (read by Gson under the field names below), with the members the app calls.
package com.miui.zeus.mimo.sdk.server.api;

import android.app.Activity;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.miui.zeus.mimo.sdk.click.ClickEventType;

import org.json.JSONArray;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BaseAdInfo {
    public static HashMap<String, String> adInfoMap = new HashMap<>();

    public long id;
    public String upId;
    public String templateType;
    public String assetImageUrl;
    public String iconUrl;
    public String videoUrl;
    public String brand;
    public String summary;
    public String buttonName;
    public String bannerText;
    public String adMark;
    public String appName;
    public String templateAppName;
    public String appDeveloper;
    public String appVersion;
    public String appPrivacy;
    public String appPermission;
    public List<String> appScreenshotUrls;
    public String h5Template;
    public String deeplink;
    public String packageName;
    public String validationInfo;
    public String jumpTargetType;
    public String floatCardData;
    public String landingPageUrl;
    public String actionUrl;
    public String adPassBack;
    public String downloadStartActivityClassName;
    public boolean appDownloadAd;
    public boolean aa;
    public boolean popupActivate;
    public boolean useAppElements;
    public boolean rewardAutoSkip;
    public long skipTime;
    public Integer skipMode;
    public List<String> clickMonitorUrls;
    public List<String> viewMonitorUrls;
    public List<String> playMonitorUrls;
    public List<String> stopMonitorUrls;
    public List<String> finishMonitorUrls;
    public Parameters parameters;
    public String dspWeight;
    public long refreshInterval;
    public int circulationMaxTime;

    public transient String imgLocalPath;
    public transient String iconLocalPath;
    public transient String videoLocalPath;
    public transient Map<String, String> appScreenshotsLocalPath;
    public transient long downloadStartTime;
    public transient ClickEventType clickEventType;
    public transient WeakReference<Activity> launchActivity;

    public static class Parameters {
        public String popStyle;
        public String popExposedTime;
        public String popExposedIntervalTime;
        public String installCacheTime;
        public String popScene;
    }

    public long getId() { return id; }
    public String getUpId() { return upId; }
    public String getTemplateType() { return templateType; }
    public String getAssetImageUrl() { return assetImageUrl; }
    public String getFirstAssetUrl() { return isVideoAd() ? videoUrl : assetImageUrl; }
    public String getIconUrl() { return iconUrl; }
    public String getVideoUrl() { return videoUrl; }
    public boolean isVideoAd() { return !TextUtils.isEmpty(videoUrl); }
    public String getBrand() { return brand; }
    public String getSummary() { return summary; }
    public String getButtonName() { return buttonName; }
    public String getBannerText() { return bannerText; }
    public String getAdMark() { return adMark; }
    public CharSequence getAdMarkSpannable() { return adMark == null ? "" : adMark; }
    public String getAppName() { return appName; }
    public String getTemplateAppName() { return templateAppName; }
    public String getAppDeveloper() { return appDeveloper; }
    public String getAppVersion() { return appVersion; }
    public String getAppPrivacy() { return appPrivacy; }
    public String getAppPermission() { return appPermission; }
    public List<String> getAppScreenshotUrls() { return appScreenshotUrls; }
    public String getH5Template() { return h5Template; }
    public String getDeeplink() { return deeplink; }
    public String getPackageName() { return packageName; }
    public String getValidationInfo() { return validationInfo; }
    public String getJumpTargetType() { return jumpTargetType; }
    public String getFloatCardData() { return floatCardData; }
    public String getLandingPageUrl() { return landingPageUrl; }
    public String getActionUrl() { return actionUrl; }
    public String getAdPassBack() { return adPassBack; }
    public String getDownloadStartActivityClassName() { return downloadStartActivityClassName; }
    public boolean isAppDownloadAd() { return appDownloadAd; }
    public boolean isAA() { return aa; }
    public boolean isPopupActivate() { return popupActivate; }
    public boolean isUseAppElements() { return useAppElements; }
    public boolean rewardAutoSkip() { return rewardAutoSkip; }
    public List<String> getClickMonitorUrls() { return clickMonitorUrls; }
    public List<String> getViewMonitorUrls() { return viewMonitorUrls; }
    public List<String> getPlayMonitorUrls() { return playMonitorUrls; }
    public List<String> getStopMonitorUrls() { return stopMonitorUrls; }
    public List<String> getFinishMonitorUrls() { return finishMonitorUrls; }
    public Parameters getParameters() { return parameters; }
    public long getRefreshInterval() { return refreshInterval; }
    public void setRefreshInterval(long refreshInterval) { this.refreshInterval = refreshInterval; }
    public int getCirculationMaxTime() { return circulationMaxTime; }
    public void setCirculationMaxTime(int circulationMaxTime) { this.circulationMaxTime = circulationMaxTime; }

    public JSONArray getDspWeight() {
        if (TextUtils.isEmpty(dspWeight)) {
            return null;
        }
        try {
            return new JSONArray(dspWeight);
        } catch (Exception e) {
            return null;
        }
    }

    public String getImgLocalPath() { return imgLocalPath; }
    public void setImgLocalPath(String path) { imgLocalPath = path; }
    public String getIconLocalPath() { return iconLocalPath; }
    public void setIconLocalPath(String path) { iconLocalPath = path; }
    public String getVideoLocalPath() { return videoLocalPath; }
    public void setVideoLocalPath(String path) { videoLocalPath = path; }
    public Map<String, String> getAppScreenshotsLocalPath() { return appScreenshotsLocalPath; }
    public void setAppScreenshotsLocalPath(Map<String, String> paths) { appScreenshotsLocalPath = paths; }
    public long getDownloadStartTime() { return downloadStartTime; }
    public void setDownloadStartTime(long time) { downloadStartTime = time; }
    public ClickEventType getClickEventType() { return clickEventType; }
    public void setClickEventType(ClickEventType type) { clickEventType = type; }

    public void setLaunchActivity(Activity activity) {
        launchActivity = activity == null ? null : new WeakReference<>(activity);
    }

    public Activity getLaunchActivity() {
        return launchActivity == null ? null : launchActivity.get();
    }

    // The skip button shows once the video has ended, or once the skip time has passed (the ad's own skipTime,
    // else defaultSkipSeconds; never later than maxSkipSeconds), or when the caller forces it.
    public boolean isShowSkipButton(long position, long duration, long defaultSkipSeconds, long maxSkipSeconds, boolean force) {
        if (force || (duration > 0 && position >= duration)) {
            return true;
        }
        long skipSeconds = Math.min(skipTime > 0 ? skipTime : defaultSkipSeconds, maxSkipSeconds);
        return position >= skipSeconds * 1000L;
    }

    public boolean isShowSkipButton(long position, long duration, long defaultSkipSeconds, boolean force) {
        return isShowSkipButton(position, duration, defaultSkipSeconds, Long.MAX_VALUE, force);
    }

    public static int getSkipMode(BaseAdInfo info, int defaultMode) {
        return info == null || info.skipMode == null ? defaultMode : info.skipMode;
    }

    public BaseAdInfo cloneByJson() {
        Gson gson = new Gson();
        BaseAdInfo copy = gson.fromJson(gson.toJson(this), BaseAdInfo.class);
        copy.imgLocalPath = imgLocalPath;
        copy.iconLocalPath = iconLocalPath;
        copy.videoLocalPath = videoLocalPath;
        copy.appScreenshotsLocalPath = appScreenshotsLocalPath;
        copy.downloadStartTime = downloadStartTime;
        copy.clickEventType = clickEventType;
        copy.launchActivity = launchActivity;
        return copy;
    }
}
