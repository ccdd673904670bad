/*
 * Static readers for app settings and device state: manifest meta-data, values stored in KvStore,
 * encrypted text in assets, channel lists, device identifiers, Wi-Fi, volume and battery. Every
 * call resolves the context through AppGlobals, so AppGlobals must be set up before any method
 * here runs. Several methods are plain aliases of others here or in AppInfo. The only in-memory
 * state is the cached subscriber id; the random UUID persists in KvStore.
 */
package com.ghzjsg;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;

import java.util.List;
import java.util.UUID;

import app.assets.zip.AppNameResolver;
import app.assets.zip.AssetReader;
import app.assets.zip.DeviceInfo;
import app.assets.zip.KvStore;
import app.assets.zip.StringCrypto;
import app.device.ChannelReader;
import app.device.DeviceUtils;
import app.util.AppGlobals;
import app.util.DeviceIdUtils;
import app.util.net.NetUtils;
import device.info.ProviderInfo;
import strings.codec.StringDecoder;

/**
 * 应用配置(清单 meta-data、KvStore)与设备状态的静态读取
 */
public final class DeviceInfoHelper {
    // 应用配置: 清单 application 下的 meta-data
    public static final String META_APP_KEY = "app_key";
    /**
     * Each of these names is looked up with meta(), so a missing entry yields whatever
     * DeviceUtils.getMetaData returns for an absent key.
     */
    public static final String META_APP_SECRET = "app_secret";
    public static final String META_APP_ID = "app_id";
    public static final String META_LSN = "lsn";
    // 运行时写入 KvStore 的值
    public static final String KEY_BUY_USER_ID = "buy_user_id";
    public static final String KEY_BUY_CHANNEL = "buy_channel";
    /**
     * Stored as an int; getStoredFlagA reads 0 when the key was never written.
     */
    public static final String KEY_FLAG_A = "flag_a";
    public static final String KEY_RANDOM_UUID = "random_uuid";

    /**
     * Holds the subscriber id once a non-empty value has been read.
     */
    private static volatile String cachedSubscriberId;

    private static Context context() {
        return AppGlobals.getContext();
    }

    /**
     * All four getAppKey to getLsn calls go through here with one of the META_ names.
     */
    private static String meta(String key) {
        return app.assets.zip.DeviceUtils.getMetaData(context(), key);
    }

    // ---- 应用配置 ----

    public static String getAppKey() {
        return meta(META_APP_KEY);
    }

    public static String getAppSecret() {
        return meta(META_APP_SECRET);
    }

    public static String getAppid() {
        return meta(META_APP_ID);
    }

    public static String getLsn() {
        return meta(META_LSN);
    }

    public static String getConfigString(String key, String defValue) {
        return KvStore.getString(key, defValue);
    }

    /**
     * 用密钥解出加密的文本(地址、密钥)
     */
    public static String decryptWithKey(String text, String key) {
        return StringCrypto.decryptString(text, key);
    }

    /**
     * Does the same as decryptWithKey; the encrypted URL and its key are passed straight through.
     */
    public static String buildServerUrl(String encryptedUrl, String key) {
        return decryptWithKey(encryptedUrl, key);
    }

    /**
     * 本地(assets)的加密配置, 解密后的文本
     */
    public static String loadConfigText(String assetPath, String key) {
        // The asset is read as text first and then decrypted with the given key, so the key must
        // match the one the asset was encrypted with.
        return decryptWithKey(AssetReader.readAssetText(assetPath, context()), key);
    }

    // ---- 应用信息 ----

    public static String getAppName() {
        return AppNameResolver.getName(context());
    }

    public static String getAppLabel() {
        return AppNameResolver.getLabel(context());
    }

    public static String getAppAlias() {
        return AppNameResolver.getSource(context());
    }

    public static String getPackageNameRaw() {
        return context().getPackageName();
    }

    public static String getAppVersionName() {
        return DeviceUtils.getAppVersionName(context());
    }

    public static int getAppVersion() {
        return DeviceUtils.getVersionCode(context());
    }

    public static int getSdkVersion() {
        return Build.VERSION.SDK_INT;
    }

    /**
     * 渠道: 依次为应用渠道、系统属性里的渠道、默认渠道, 取第一个
     */
    public static String resolveChannelId() {
        // The list is walked in order and the first non-null, non-empty entry wins. If every entry
        // is empty, the result is "".
        List<String> channels = ChannelReader.getChannelList(context());
        for (String channel : channels) {
            if (!TextUtils.isEmpty(channel)) {
                return channel;
            }
        }
        return "";
    }

    public static String getChannelId() {
        return resolveChannelId();
    }

    /**
     * 安装包自带的渠道
     */
    public static String getChannel() {
        String channel = ChannelReader.getAppChannel(context());
        // A missing packaged channel becomes "", so callers never get null.
        return channel == null ? "" : channel;
    }

    public static String getBuyUserId() {
        return KvStore.getString(KEY_BUY_USER_ID, "");
    }

    public static String getBuyChannel() {
        return KvStore.getString(KEY_BUY_CHANNEL, "");
    }

    public static int getStoredFlagA() {
        return KvStore.getInt(KEY_FLAG_A, 0);
    }

    // ---- 设备标识 ----

    /**
     * app.bridge.loader.DeviceId 存下的设备id
     */
    public static String getStoredIdentifier() {
        // The KvStore key is the string StringDecoder returns for index 183. The default is ""
        // when nothing has been stored.
        return KvStore.getString(StringDecoder.decode(new byte[0], 183), "");
    }

    /**
     * app.bridge.loader.DeviceId 存下的设备id来源
     */
    public static String getStoredValueL() {
        // Same lookup as getStoredIdentifier, but with the key from StringDecoder index 190.
        return KvStore.getString(StringDecoder.decode(new byte[0], 190), "");
    }

    public static String getStoredDeviceIdB() {
        return DeviceUtils.getDeviceUuid(context());
    }

    public static String getOrCreateRandomUuid() {
        String uuid = KvStore.getString(KEY_RANDOM_UUID, "");
        // A UUID is generated only when none is stored. It is then saved, so every later call
        // returns that same value until the KvStore entry is removed.
        if (TextUtils.isEmpty(uuid)) {
            uuid = UUID.randomUUID().toString();
            KvStore.putString(KEY_RANDOM_UUID, uuid);
        }
        return uuid;
    }

    public static String getAndroidId() {
        return AppInfo.getDeviceIdSecondary();
    }

    public static String getPrimaryInfo() {
        return AppInfo.getDeviceIdPrimary();
    }

    public static String getSecondaryInfo() {
        return AppInfo.getDeviceIdSecondary();
    }

    public static String getDeviceIdNumeric() {
        return AppInfo.getDeviceIdPrimary();
    }

    /**
     * IMEI, 取不到时用 Android ID
     */
    public static String getDeviceIdOrFallback() {
        String imei = AppInfo.getDeviceIdPrimary();
        // isEmpty treats null and "" alike, so either one falls through to the Android ID.
        if (!TextUtils.isEmpty(imei)) {
            return imei;
        }
        return AppInfo.getDeviceIdSecondary();
    }

    public static String getDeviceId() {
        return getDeviceIdOrFallback();
    }

    /**
     * IMSI, 取到后留在内存里
     */
    public static String getCachedDeviceAddress() {
        // An empty or null read is not cached, so the next call asks DeviceInfo again.
        if (TextUtils.isEmpty(cachedSubscriberId)) {
            cachedSubscriberId = DeviceInfo.getSubscriberId(context());
        }
        return cachedSubscriberId;
    }

    public static String getOaidRaw() {
        return DeviceIdUtils.getReflectedOaid(context());
    }

    /**
     * 系统 ContentProvider 给出的全局设备id
     */
    public static String getGlobalIdentity() {
        return ProviderInfo.fetchProviderId(context());
    }

    /**
     * JS 的 getIsHarmonyOs: 鸿蒙系统为 1
     */
    public static int hasHookFramework() {
        // Returns 1 when DeviceIdUtils.isHarmonyRom reports true, otherwise 0; nothing else is
        // checked.
        return DeviceIdUtils.isHarmonyRom() ? 1 : 0;
    }

    // ---- 设备状态 ----

    public static long getElapsedRealtime() {
        return SystemClock.elapsedRealtime();
    }

    public static int getNetworkType() {
        return NetUtils.getNetworkType(context());
    }

    /**
     * 当前 Wi-Fi 的名字(去掉引号), 未连接或不可读时为空
     */
    public static String getWifiSsid() {
        try {
            // The application context is used to get the Wi-Fi service. A null manager or info, or
            // a missing permission, ends in the catch and returns "".
            WifiManager wifiManager = (WifiManager) context().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wifiManager.getConnectionInfo();
            String ssid = info == null ? null : info.getSSID();
            // The platform's placeholder for an unknown SSID is treated the same as no SSID.
            if (ssid == null || WifiManager.UNKNOWN_SSID.equals(ssid)) {
                return "";
            }
            // Strips one pair of surrounding quotes: "\"Home\"" becomes Home. The length check
            // stops a lone quote character from being cut down to nothing.
            if (ssid.length() > 1 && ssid.startsWith("\"") && ssid.endsWith("\"")) {
                ssid = ssid.substring(1, ssid.length() - 1);
            }
            return ssid;
        } catch (Exception e) {
            return "";
        }
    }

    public static int getMusicVolume() {
        AudioManager audioManager = (AudioManager) context().getSystemService(Context.AUDIO_SERVICE);
        // With no audio service the volume reads as 0, the same as a muted stream.
        return audioManager == null ? 0 : audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
    }

    private static Intent batteryStatus() {
        // Registering a null receiver for the battery broadcast only returns the last sticky
        // intent; no receiver stays registered.
        return context().registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
    }

    /**
     * 电量百分比, 没有电池信息时为 -1
     */
    public static int getBatteryLevel() {
        Intent status = batteryStatus();
        if (status == null) {
            return -1;
        }
        int level = status.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = status.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
        // A missing level or a zero scale gives -1, which also avoids dividing by zero.
        if (level < 0 || scale <= 0) {
            return -1;
        }
        // Integer arithmetic truncates: level 45 on scale 50 gives 90, and level 1 on scale 3
        // gives 33.
        return level * 100 / scale;
    }

    /**
     * 正在充电或已充满为 1, 否则为 0
     */
    public static int getChargeStatus() {
        Intent status = batteryStatus();
        if (status == null) {
            return 0;
        }
        int state = status.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
        // Only the charging and full states count as 1; discharging, not charging and unknown all
        // give 0.
        return (state == BatteryManager.BATTERY_STATUS_CHARGING || state == BatteryManager.BATTERY_STATUS_FULL) ? 1 : 0;
    }

    public static int getChargingLevel() {
        // Returns the 0 or 1 charge state, not a percentage.
        return getChargeStatus();
    }
}
