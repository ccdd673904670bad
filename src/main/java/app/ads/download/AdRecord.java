/*
 * Copies an ad info and its parameters into a flat record whose timing and scene settings stay as
 * raw strings until read. Each timing getter parses the text as a whole number, multiplies it by
 * TimeUtils.SECOND_MILLIS, logs any parse error, and returns a fixed default when the text is
 * empty, unparsable or not positive. The setters and public fields let a record be filled by
 * fromAdInfo or rebuilt from stored data.
 */
package app.ads.download;

import android.text.TextUtils;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

import app.util.Logger;
import app.util.TimeUtils;

import lib.text.StringDecoder2;

public class AdRecord {
    /**
     * Set by whoever calls fromAdInfo; DownloadRecordStore sorts stored records by this value.
     */
    public long recordTime;
    public long adId;
    public String upId;
    public String validationInfo;
    public String installCacheTime;
    public String packageName;
    public String deeplink;
    public String brand;
    public String iconUrl;
    public String downloadStartActivityClassName;
    public String popStyle;
    public String popExposedTime;
    public String popExposedIntervalTime;
    public String popScene;
    /**
     * Returns null when either the ad info or its parameters are null, so a caller gets either a
     * fully populated record or none. The pop and install-cache values are copied unparsed.
     */
    public static AdRecord fromAdInfo(BaseAdInfo adInfo, long recordTime) {

        if (adInfo == null) {
            return null;
        }
        BaseAdInfo.Parameters parameters = adInfo.getParameters();
        if (parameters == null) {
            return null;
        }
        AdRecord adRecord = new AdRecord();
        adRecord.setAdId(adInfo.getId());
        adRecord.setPackageName(adInfo.getPackageName());
        adRecord.setRecordTime(recordTime);
        adRecord.setBrand(adInfo.getBrand());
        adRecord.setIconUrl(adInfo.getIconUrl());
        adRecord.setDeeplink(adInfo.getDeeplink());
        adRecord.setValidationInfo(adInfo.getValidationInfo());
        adRecord.setUpId(adInfo.getUpId());
        adRecord.setDownloadStartActivityClassName(adInfo.getDownloadStartActivityClassName());
        adRecord.setPopStyle(parameters.popStyle);
        adRecord.setPopExposedTime(parameters.popExposedTime);
        adRecord.setPopExposedIntervalTime(parameters.popExposedIntervalTime);
        adRecord.setInstallCacheTime(parameters.installCacheTime);
        adRecord.setPopScene(parameters.popScene);
        return adRecord;



    }
    /**
     * For example, "30" yields 30 times SECOND_MILLIS, while "0", "-2" or "abc" all fall back to 5
     * times SECOND_MILLIS.
     */
    public long getPopExposedMillis(){
        if (!TextUtils.isEmpty(popExposedTime)) {
            // Starting at -1 makes a failed parse fall through to the default, the same as a
            // non-positive value.
            long value = -1;
            try {
                value = Long.parseLong(popExposedTime)*TimeUtils.SECOND_MILLIS;
            } catch (Exception e) {

         String message = e.getMessage();
            String eString = StringDecoder2.decode(new byte[]{}, 62);
            Logger.errorLong(eString, message);
        }
            if(value>0){
                return value;
            }
        }
        return 5L*TimeUtils.SECOND_MILLIS;
    }

    public long getRecordTime() {
        return recordTime;
    }

    public String getDeeplink() {
        return deeplink;
    }

    public void setDeeplink(String deeplink) {
        this.deeplink = deeplink;
    }

    public void setAdId(long adId) {
        this.adId = adId;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setPopExposedTime(String popExposedTime) {
        this.popExposedTime = popExposedTime;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getValidationInfo() {
        return validationInfo;
    }

    public String getUpId() {
        return upId;
    }

    /**
     * Parses the same way as getPopExposedMillis but falls back to 15 times SECOND_MILLIS; for
     * example, "60" gives 60 times SECOND_MILLIS.
     */
    public long getPopExposedIntervalMillis() {
        if (!TextUtils.isEmpty(popExposedIntervalTime)) {
            long value = -1;
            try {
                value = Long.parseLong(popExposedIntervalTime)*TimeUtils.SECOND_MILLIS;
            } catch (Exception e) {
                String eString = StringDecoder2.decode(new byte[]{}, 128);
                String message = e.getMessage();
                Logger.errorLong(eString, message);
            }
            if (value > 0) {
                return value;
            }
        }
        return 15L*TimeUtils.SECOND_MILLIS;
    }

    /**
     * Only 0 and 1 are accepted. Empty text, a parse failure (which leaves -1) or any other number
     * gives 0, so "1" returns 1 while "2" and "x" return 0.
     */
    public int getPopScene() {

        if (TextUtils.isEmpty(popScene)) {
            return 0;
        }
        int value = -1;
        try {
            value = Integer.parseInt(popScene);
        } catch (Exception e) {
            String message = e.getMessage();
            String eeString = StringDecoder2.decode(new byte[]{}, 252);

            Logger.errorLong(eeString, message);
        }
        if (value < 0 || value > 1) {
            return 0;
        }
        return value;
    }

    public void setRecordTime(long recordTime) {
        this.recordTime = recordTime;
    }

    public void setUpId(String upId) {
        this.upId = upId;
    }

    public String getBrand() {
        return brand;
    }

    public long getAdId() {
        return adId;
    }

    public void setDownloadStartActivityClassName(String downloadStartActivityClassName) {
        this.downloadStartActivityClassName = downloadStartActivityClassName;
    }

    public void setInstallCacheTime(String installCacheTime) {
        this.installCacheTime = installCacheTime;
    }

    /**
     * Falls back to TimeUtils.DAY_MILLIS rather than a multiple of seconds; for example, "3600"
     * gives 3600 times SECOND_MILLIS, while "" gives DAY_MILLIS.
     */
    public long getInstallCacheMillis() {
        if (!TextUtils.isEmpty(installCacheTime)) {
            long value = -1;
            try {
                value = Long.parseLong(installCacheTime)*TimeUtils.SECOND_MILLIS;
            } catch (Exception e) {
                String eString = StringDecoder2.decode(new byte[]{}, 223);
                String message = e.getMessage();
                Logger.errorLong(eString, message);
            }
            if (value > 0) {
                return value;
            }
        }
        return TimeUtils.DAY_MILLIS;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public void setPopStyle(String popStyle) {
        this.popStyle = popStyle;
    }

    public String getPopStyle() {
        return popStyle;
    }

    public String getDownloadStartActivityClassName() {
        return downloadStartActivityClassName;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setValidationInfo(String validationInfo) {
        this.validationInfo = validationInfo;
    }

    public void setPopExposedIntervalTime(String popExposedIntervalTime) {
        this.popExposedIntervalTime = popExposedIntervalTime;
    }

    public void setPopScene(String popScene) {
        this.popScene = popScene;
    }


}
