/*
 * Checks the per-index upload delay from TrackConfig.getDelay once AppContextHolder holds a
 * default Configuration: 1000 ms for 0, 15000 for 1, 900000 for 2 and 60000 for 7. tearDown
 * switches the static debug flag back off so it cannot leak into later tests.
 */
package com.xiaomi.onetrack.storage2;

import static org.junit.Assert.assertEquals;

import com.xiaomi.onetrack.Configuration;
import com.xiaomi.onetrack.core.AppContextHolder;
import com.xiaomi.onetrack.util.Logger;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TrackConfigTest {
    @After
    public void tearDown() {
        Logger.setDebugMode(false);
    }

    @Test
    public void uploadDelaysComeFromTheDefaultTableAndAreZeroInDebug() {
        AppContextHolder.init(RuntimeEnvironment.getApplication(), new Configuration.Builder().build());
        assertEquals(1000, TrackConfig.getDelay(0));
        assertEquals(15000, TrackConfig.getDelay(1));
        assertEquals(900000, TrackConfig.getDelay(2));
        assertEquals(60000, TrackConfig.getDelay(7));
        // Checked last because debug mode overrides the table: index 1 then gives 0 instead of
        // 15000.
        Logger.setDebugMode(true);
        assertEquals(0, TrackConfig.getDelay(1));
    }
}
