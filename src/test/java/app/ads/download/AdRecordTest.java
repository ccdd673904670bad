/*
 * Checks how AdRecord.fromAdInfo turns an ad and a record time into a record. No ad, or a bare ad
 * with id 0 and no parameters, gives null. Seconds become milliseconds, so "3" gives 3000. A value
 * that fails to parse, is zero or is negative falls back to its default: 15000 ms for "x",
 * 86400000 ms for "0", and 5000 ms for "-4". Any scene other than "1" reads as 0.
 */
package app.ads.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdRecordTest {
    @Test
    public void popupTimesAndSceneFallBackToTheirDefaults() {
        BaseAdInfo ad = new BaseAdInfo();
        assertNull(AdRecord.fromAdInfo(null, 1L));
        assertNull(AdRecord.fromAdInfo(ad, 1L));

        ad.id = 3;
        ad.parameters = new BaseAdInfo.Parameters();
        ad.parameters.popExposedTime = "3";
        ad.parameters.popExposedIntervalTime = "x";
        ad.parameters.installCacheTime = "0";
        ad.parameters.popScene = "1";
        AdRecord record = AdRecord.fromAdInfo(ad, 9L);
        assertEquals(3L, record.getAdId());
        assertEquals(9L, record.getRecordTime());
        assertEquals(3000L, record.getPopExposedMillis());
        assertEquals(15000L, record.getPopExposedIntervalMillis());
        assertEquals(86400000L, record.getInstallCacheMillis());
        assertEquals(1, record.getPopScene());

        for (String scene : new String[]{null, "2", "-1", "x"}) {
            record.setPopScene(scene);
            assertEquals(0, record.getPopScene());
        }
        record.setPopExposedTime("-4");
        assertEquals(5000L, record.getPopExposedMillis());
    }
}
