/*
 * Lenient JSONObject getters that return a caller-supplied default instead of throwing when a key
 * is absent or has the wrong type.
 */
package app.assets.zip;

import org.json.JSONException;
import org.json.JSONObject;

public final class JsonUtils {

    public static int optInt(JSONObject object, String key, int defaultValue) {
        int result = 0;
        // has() only checks that the key is present. A present value that can't be coerced, such
        // as "abc" for an int, makes getInt throw, and the catch maps that to the default. The
        // object itself must be non-null.
        if (object.has(key)) {
            try {
                result = object.getInt(key);
            } catch (JSONException e) {
                e.printStackTrace();
                result = defaultValue;
            }
        } else {
            result = defaultValue;
        }
        return result;
    }

    public static String optString(JSONObject object, String key, String defaultValue) {
        String result = "";
        if (object.has(key)) {
            try {
                // getString coerces non-string values, so a stored number 5 comes back as "5".
                result = object.getString(key);
            } catch (JSONException e) {
                e.printStackTrace();
                result = defaultValue;
            }
        } else {
            result = defaultValue;
        }
        return result;
    }

}
