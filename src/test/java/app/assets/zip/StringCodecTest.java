/*
 * Checks JsonUtils' optInt and optString. Present values are returned, while a missing key, or an
 * int read of a field holding non-numeric text such as "y", gives the default passed in.
 */
package app.assets.zip;

import static org.junit.Assert.assertEquals;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StringCodecTest {
    @Test
    public void jsonFieldsWithDefaults() throws Exception {
        JSONObject json = new JSONObject("{\"n\":3,\"s\":\"x\",\"bad\":\"y\"}");
        assertEquals(3, JsonUtils.optInt(json, "n", -1));
        assertEquals(-1, JsonUtils.optInt(json, "missing", -1));
        assertEquals(-1, JsonUtils.optInt(json, "bad", -1));
        assertEquals("x", JsonUtils.optString(json, "s", "d"));
        assertEquals("d", JsonUtils.optString(json, "missing", "d"));
    }
}
