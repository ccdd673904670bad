/*
 * Checks UmengAnalytics through the log lines ShadowLog captures under the tags MobclickAgent,
 * UMConfigure and UMGameAgent. Before applicationOnCreate and init, onResume logs nothing. After
 * them, preInit and init are logged, onResume and events reach MobclickAgent, and pay calls reach
 * UMGameAgent with their pay type mapped to another number. AppGlobals, KvStore and AdSdkBridge
 * are set up first.
 */
package com.evdefen.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

import ad.bridge.host.AdSdkBridge;
import ad.bridge.host.ReportConfig;
import app.assets.zip.KvStore;
import app.util.AppGlobals;

@RunWith(RobolectricTestRunner.class)
public class UmengAnalyticsTest {
    /**
     * Messages logged under one tag, in logging order.
     */
    private static List<String> calls(String tag) {
        List<String> calls = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            calls.add(item.msg);
        }
        return calls;
    }

    @Test
    public void pluginReportsToUmengOnceInitedAndMapsPayTypes() {
        Application app = RuntimeEnvironment.getApplication();
        AppGlobals.init(app);
        KvStore.init(app);
        AdSdkBridge.instance().init(app, new ReportConfig.Builder().build());
        // Built but not started; it is only passed to onResume.
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        UmengAnalytics plugin = new UmengAnalytics();

        plugin.onResume(activity);
        // Not yet initialised, so onResume reaches nothing.
        assertTrue(calls("MobclickAgent").isEmpty());

        plugin.applicationOnCreate(app);
        assertTrue(plugin.init(app));
        assertTrue(calls("UMConfigure").get(0).startsWith("preInit"));
        assertTrue(calls("UMGameAgent").contains("init"));
        plugin.onResume(activity);
        plugin.event(app, "open", "menu");
        plugin.pay(6.0, 60.0, 3);
        plugin.pay(6.0, 60.0, 120);
        plugin.pay(6.0, 60.0, 0);

        List<String> umeng = calls("MobclickAgent");
        assertTrue(umeng.contains("onResume " + Activity.class.getName()));
        assertTrue(umeng.get(umeng.size() - 1).startsWith("onEventObject open "));
        List<String> game = calls("UMGameAgent");
        // Reading the last three UMGameAgent lines backwards, pay types 3, 120 and 0 are logged as
        // 23, 70 and 1.
        assertEquals("pay 6.0 60.0 1", game.get(game.size() - 1));
        assertEquals("pay 6.0 60.0 70", game.get(game.size() - 2));
        assertEquals("pay 6.0 60.0 23", game.get(game.size() - 3));
    }
}
