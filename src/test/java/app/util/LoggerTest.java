/*
 * Checks Logger through ShadowLog's captured entries. With debug off, info and debugLong write
 * nothing, while warn still writes its message with an IP address from the exception removed. With
 * debug on, a long info message is split into several entries. Log2.debugWithError includes the
 * exception's message. resetLevel turns debug off after each test so the setting does not carry
 * into other tests.
 */
package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import app.assets.zip.Log2;

@RunWith(RobolectricTestRunner.class)
public class LoggerTest {
    @After
    public void resetLevel() {
        Logger.setDebug(false);
    }

    /**
     * Keeps only the captured entries of one priority, such as Log.INFO, in logging order.
     */
    private static List<ShadowLog.LogItem> logs(int type) {
        List<ShadowLog.LogItem> out = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (item.type == type) {
                out.add(item);
            }
        }
        return out;
    }

    @Test
    public void logsByLevelInChunksWithAddressesMasked() {
        // Drops entries captured earlier so the counts below start from zero.
        ShadowLog.clear();
        Logger.setDebug(false);
        Logger.info("T", "quiet", null);
        Logger.debugLong("T", "quiet");
        assertTrue(logs(Log.INFO).isEmpty());
        assertTrue(logs(Log.DEBUG).isEmpty());

        Logger.warn("T", "failed", new RuntimeException("host 192.0.2.7 down"));
        String warned = logs(Log.WARN).get(0).msg;
        assertTrue(warned.startsWith("failed"));
        assertFalse(warned.contains("192.0.2.7"));

        Logger.setDebug(true);
        StringBuilder big = new StringBuilder();
        for (int i = 0; i < 7000; i++) {
            big.append('x');
        }
        Logger.infoLong("T", big.toString());
        // The 7000 characters come out as three entries; the last holds 1000, so the first two
        // hold 6000 between them.
        assertEquals(3, logs(Log.INFO).size());
        assertEquals(1000, logs(Log.INFO).get(2).msg.length());

        Log2.debugWithError("L", "d", new IllegalStateException("boom"));
        assertTrue(logs(Log.DEBUG).get(0).msg.contains("boom"));
    }
}
