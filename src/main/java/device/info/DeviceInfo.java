/*
 * Builds one JSON object about the device by running three put steps in order, each adding one
 * entry whose key comes from StringDecoder or StringDecoder2. The values come from ProviderInfo's
 * system info, ProviderInfo's provider id and ReflectiveLoader. Each step swallows its own
 * exception, so a failing source only loses its own entry and collect still returns the object
 * with whatever the other steps added.
 */
package device.info;

import android.content.Context;

import app.util.ReflectiveLoader;

import org.json.JSONObject;

import strings.codec.text.decode.impl.StringDecoder;
import strings.codec.text.decode.impl.StringDecoder2;

public class DeviceInfo {
    public static JSONObject collect(Context context) {
        JSONObject o = new JSONObject();
        putSystemInfo(context, o);
        putProviderInfo(context, o);
        putAppInfo(context, o);
        return o;
    }

    public static void putSystemInfo(Context context, JSONObject o) {
        String key = StringDecoder2.decode(new byte[]{}, 154);
        try {
            o.put(key, ProviderInfo.buildSystemInfo(context));
        } catch (Exception e) {
        }
    }

    public static void putProviderInfo(Context context, JSONObject o) {
        String key = StringDecoder2.decode(new byte[]{}, 40);
        try {
            o.put(key, ProviderInfo.fetchProviderId(context));
        } catch (Exception e) {
        }
    }

    public static void putAppInfo(Context context, JSONObject o) {
        String key = StringDecoder.decode(new byte[]{}, 65);
        try {
            o.put(key, ReflectiveLoader.loadViaReflection(context));
        } catch (Exception e) {
        }
    }
}
