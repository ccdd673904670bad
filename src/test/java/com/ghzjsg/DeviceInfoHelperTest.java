package com.ghzjsg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Bundle;

import com.tencent.mmkv.MMKV;

import java.nio.charset.StandardCharsets;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.assets.zip.KvStore;
import app.util.AppGlobals;

@RunWith(RobolectricTestRunner.class)
public class DeviceInfoHelperTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        AppGlobals.appContext = null;
        AppGlobals.init(app);
        MMKV.initialize(app);
        KvStore.init(app);
    }

    @Test
    public void readsAppConfigFromMetaDataAndKeepsOneUuid() {
        assertEquals("", DeviceInfoHelper.getAppKey());

        Bundle meta = new Bundle();
        meta.putString(DeviceInfoHelper.META_APP_KEY, "key1");
        meta.putString(DeviceInfoHelper.META_APP_SECRET, "secret1");
        meta.putInt(DeviceInfoHelper.META_APP_ID, 1001);
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData = meta;
        assertEquals("key1", DeviceInfoHelper.getAppKey());
        assertEquals("secret1", DeviceInfoHelper.getAppSecret());
        assertEquals("1001", DeviceInfoHelper.getAppid());
        assertEquals("", DeviceInfoHelper.getLsn());

        String uuid = DeviceInfoHelper.getOrCreateRandomUuid();
        assertEquals(36, uuid.length());
        assertEquals(uuid, DeviceInfoHelper.getOrCreateRandomUuid());
        assertEquals(uuid, AppInfo.getOrCreateRandomUuid());
        KvStore.remove(DeviceInfoHelper.KEY_RANDOM_UUID);
        assertNotEquals(uuid, DeviceInfoHelper.getOrCreateRandomUuid());
    }

    @Test
    public void readsBatteryVolumeAndWifi() {
        assertEquals(-1, DeviceInfoHelper.getBatteryLevel());
        assertEquals(0, DeviceInfoHelper.getChargeStatus());

        Intent battery = new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 45)
                .putExtra(BatteryManager.EXTRA_SCALE, 50)
                .putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_CHARGING);
        app.sendStickyBroadcast(battery);
        assertEquals(90, DeviceInfoHelper.getBatteryLevel());
        assertEquals(1, DeviceInfoHelper.getChargingLevel());
        app.sendStickyBroadcast(battery.putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_DISCHARGING));
        assertEquals(0, DeviceInfoHelper.getChargeStatus());

        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
        assertEquals(5, DeviceInfoHelper.getMusicVolume());

        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        assertEquals("", DeviceInfoHelper.getWifiSsid());
        WifiInfo info = new WifiInfo.Builder().setSsid("home".getBytes(StandardCharsets.UTF_8)).build();
        shadowOf(wifi).setConnectionInfo(info);
        assertEquals("home", DeviceInfoHelper.getWifiSsid());
    }
}
