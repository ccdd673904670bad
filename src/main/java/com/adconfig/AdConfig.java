package com.adconfig;

import ad.nativeads.AdInfo;
import ad.nativeads.AdManager;

/**
 * The ad-position config: each ad position is an ad of the AdManager under the position's key, with its settings
 * among the ad's config values. It tells when the positions are ready. The positions carry no exclusive, level or
 * video-limit setting: no position is exclusive, a configured position opens at every level, and there is no video
 * open limit (0).
 */
public class AdConfig {
    public interface LoadListener {
        void onLoaded();

        void onError(int loadCount);
    }

    private static LoadListener loadListener;
    private static boolean sdkReady;

    public static void setLoadListener(LoadListener listener) {
        loadListener = listener;
        if (sdkReady) {
            notifyLoaded();
        }
    }

    public static void setSdkReady(boolean ready) {
        sdkReady = ready;
        if (ready) {
            notifyLoaded();
        }
    }

    private static void notifyLoaded() {
        LoadListener listener = loadListener;
        if (listener == null) {
            return;
        }
        int count = AdManager.getInstance().ads.size();
        if (count > 0) {
            listener.onLoaded();
        } else {
            listener.onError(count);
        }
    }

    public static boolean hasAdType(String position) {
        return AdManager.getInstance().getAd(position) != null;
    }

    public static boolean isAdDisabled(String position) {
        return !hasAdType(position);
    }

    public static boolean isAdShowing(String position) {
        AdInfo ad = AdManager.getInstance().getAd(position);
        return ad != null && (AdInfo.STATE_SHOWING.equals(ad.getAdState()) || AdInfo.STATE_SHOWN.equals(ad.getAdState()));
    }

    public static String getPlatform(String position) {
        AdInfo ad = AdManager.getInstance().getAd(position);
        return ad != null ? ad.getSourceName() : "";
    }

    public static boolean isExclusive(String position) {
        return false;
    }

    public static String getAdPositionParam(String position, String key) {
        AdInfo ad = AdManager.getInstance().getAd(position);
        String value = ad != null ? ad.values.get(key) : null;
        return value == null ? "" : value;
    }

    // The ad of the position (index 0); the position has no other ad.
    public static String getPositionAdId(String position, int x, int y, int width, int height, int index) {
        AdInfo ad = AdManager.getInstance().getAd(position);
        return ad != null && index == 0 ? ad.getAdKey() : "";
    }

    public static boolean isAdOpenInLevel(String position, int level) {
        return hasAdType(position);
    }

    public static int videoLimitOpenNum() {
        return 0;
    }

    public static void openAutoPos(String position) {
    }

    public static void closeAutoPos(String position) {
    }
}
