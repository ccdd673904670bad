/*
 * Exercises the Config singleton over the MMKV-backed KvStore: JSON settings land in configValues,
 * counters accumulate under a name, a state map is kept, and compress and decompress round-trip a
 * string. MMKV and KvStore are initialised before getInstance, and the singleton is cleared at the
 * start and end of the test.
 */
package app.net;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.tencent.mmkv.MMKV;

import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.assets.zip.KvStore;

@RunWith(RobolectricTestRunner.class)
public class ConfigTest {
    @Test
    public void keepsSettingsCountersAndGzippedPayloads() {
        Application app = RuntimeEnvironment.getApplication();
        MMKV.initialize(app);
        KvStore.init(app);
        Config.instance = null;
        Config config = Config.getInstance();

        config.applyJsonConfig("{\"interval\":30,\"host\":\"a\"}");
        // The number is kept as an Integer, so it equals the boxed 30.
        assertEquals(30, config.configValues.get("interval"));
        assertEquals("a", config.configValues.get("host"));

        // Each call adds its amount to the stored count and returns the new total: 0 + 2 = 2.
        assertEquals(2, config.incrementCounter("sends", 2));
        // Then 2 + 3 = 5.
        assertEquals(5, config.incrementCounter("sends", 3));

        HashMap<String, Object> state = new HashMap<>();
        state.put("level", 4);
        config.reportMap(state);
        assertEquals(state, config.stateValues);

        // decompress is static while compress is called on the instance.
        assertEquals("payload", new String(Config.decompress(config.compress("payload"))));
        // the settings store is one per program: leave none of this test's values to the next test
        Config.instance = null;
    }
}
