/*
 * Checks DailyQuota's single and monthly limits by the player's age level stored in KvStore, and
 * GameSdk's use of them. A paid order adds to the month's total, and a blocked amount shows a
 * notice dialog through the main looper. setUp turns the limit on through AppConfig and clears
 * DataCenter.authHandler, and tearDown turns the limit off again.
 */
package app.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import ad.bridge.host.AdSdkBridge;
import app.assets.zip.KvStore;
import app.config2.AppConfig;
import app.pay.sdk.core.messaging.DataCenter;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class DailyQuotaTest {
    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        KvStore.init(app);
        AdSdkBridge.instance().init(app, null);
        // the limit's switch and the player's age level are read under hidden names, which read as "" here
        AppConfig.getInstance().putValue("", "1");
        // the month's total is the quota's own here (no real-name service in place)
        DataCenter.authHandler = null;
    }

    @After
    public void tearDown() {
        AppConfig.getInstance().putValue("", "");
    }

    /**
     * Stores the level, then makes a new quota, so each call sees that level without sharing a
     * total with others.
     */
    private static DailyQuota quotaAtLevel(String level) {
        KvStore.putString("", level);
        return new DailyQuota();
    }

    @Test
    public void paidOrdersCountTowardTheMonthAndABlockedAmountShowsTheNotice() {
        // Level 10 for the checks below.
        KvStore.putString("", "10");
        GameSdk sdk = GameSdk.getInstance2();
        sdk.init(RuntimeEnvironment.getApplication());
        ConfigSettings paid = new ConfigSettings();
        paid.setTitle("order-1");
        paid.setFlags(18000);
        paid.setStatus(0);
        sdk.handleOrderResult(paid);

        // checkLimit returns true when the amount is blocked. With the 18000 order counted, 2000
        // more passes and 2001 is refused.
        assertFalse(sdk.checkLimit(2000));
        assertTrue(sdk.checkLimit(2001));
        // Runs pending main-looper work so the notice dialog gets shown.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(ShadowDialog.getLatestDialog().findViewById(com.tz.csyxdj.mig.R.id.tv_content) instanceof TextView);
    }

    @Test
    public void levelsSetTheSingleAndMonthlyLimits() {
        // At level 5 even 100 is blocked.
        assertTrue(quotaAtLevel("5").checkLimit(100));

        // Level 12: a single payment above 5000 is blocked, and 5000 passes.
        assertTrue(quotaAtLevel("12").checkLimit(5001));
        assertFalse(quotaAtLevel("12").checkLimit(5000));

        // Level 16: the single limit sits between 10000 and 10001.
        assertTrue(quotaAtLevel("16").checkLimit(10001));
        assertFalse(quotaAtLevel("16").checkLimit(10000));
        DailyQuota nearTheMonthLimit = quotaAtLevel("17");
        // With 39000 already counted this month, 1001 more is blocked, since the total would reach
        // 40001.
        nearTheMonthLimit.total = 39000;
        assertTrue(nearTheMonthLimit.checkLimit(1001));

        // Level 18 allows even 50000.
        assertFalse(quotaAtLevel("18").checkLimit(50000));

        // With the limit switched off, even level 5 may pay.
        AppConfig.getInstance().putValue("", "");
        assertFalse(quotaAtLevel("5").checkLimit(100));
    }
}
