/*
 * Checks that SpUtils keeps string and int values apart per namespace, and that it round-trips a
 * map of maps through JSON, giving null for a name never stored.
 */
package app.assets.zip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SpUtilsTest {
    @Test
    public void keepsValuesPerNamespaceAndNestedJsonMaps() {
        // Clearing the static preferences makes init set them up again for this test.
        SpUtils.preferences = null;
        SpUtils.init(RuntimeEnvironment.getApplication());
        SpUtils.putString("level", "best", "12");
        SpUtils.putInt("level", "count", 3);
        assertEquals("12", SpUtils.getString("level", "best", null));
        assertEquals(3, SpUtils.getInt("level", "count", 0));
        // The same key under another namespace is unset, so the default null comes back.
        assertNull(SpUtils.getString("other", "best", null));

        HashMap<String, String> inner = new HashMap<>();
        inner.put("a", "1");
        HashMap<String, HashMap<String, String>> outer = new HashMap<>();
        outer.put("x", inner);
        SpUtils.putJsonMap("maps", outer);
        assertEquals("1", SpUtils.getJsonMap("maps").get("x").get("a"));
        assertNull(SpUtils.getJsonMap("missing"));
    }
}
