/*
 * Static helpers over one SharedPreferences file opened by init, which must be called first,
 * because every other method dereferences preferences. Typed getters and setters join namespace
 * and key by plain concatenation, while the string-set and JSON-map methods use the key as given.
 * Scalar writes use commit, which blocks until stored; string-set and JSON-map writes use apply,
 * which writes in the background. The JSON-map pair stores a map of maps as one JSON string.
 */
package app.assets.zip;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

import app.core.strings.StringDecoder2;

public class SpUtils {
    public static SharedPreferences preferences = null;

    public static void init(Context context) {
        // Later init calls keep the first file, whatever Context they pass.
        if (null == preferences) {
            preferences = context.getSharedPreferences(StringDecoder2.decode(new byte[]{}, 178), Context.MODE_PRIVATE);
        }
    }

    public static String makeKey(String namespace, String key) {
        // There is no separator, so namespace "ab" with key "c" and namespace "a" with key "bc"
        // both give "abc" and share one entry.
        return namespace + key;
    }

    public static void putInt(String namespace, String key, int val) {
        preferences.edit().putInt(makeKey(namespace, key), val).commit();
    }

    public static int getInt(String namespace, String key, int defVal) {
        return preferences.getInt(makeKey(namespace, key), defVal);
    }

    public static void putBoolean(String namespace, String key, boolean val) {
        preferences.edit().putBoolean(makeKey(namespace, key), val).commit();
    }

    public static boolean getBoolean(String namespace, String key, boolean def) {
        return preferences.getBoolean(makeKey(namespace, key), def);
    }

    public static void putLong(String namespace, String key, long val) {
        preferences.edit().putLong(makeKey(namespace, key), val).commit();
    }

    public static long getLong(String namespace, String key, long defVal) {
        return preferences.getLong(makeKey(namespace, key), defVal);
    }

    public static void putString(String namespace, String key, String value) {
        preferences.edit().putString(makeKey(namespace, key), value).commit();
    }

    public static String getString(String namespace, String key, String defValue) {
        return preferences.getString(makeKey(namespace, key), defValue);
    }

    public static boolean contains(String namespace, String key) {
        return preferences.contains(makeKey(namespace, key));
    }

    public static void putStringSet(String key, Set<String> value) {
        preferences.edit().putStringSet(key, value).apply();
    }

    public static Set<String> getStringSet(String key, Set<String> def) {
        return preferences.getStringSet(key, def);
    }

    public static HashMap<String, HashMap<String, String>> getJsonMap(String key) {
        String json = preferences.getString(key, "");
        // A missing key and a stored empty string both give null, while a parse failure gives a
        // map instead.
        if (json.length() > 0) {
            HashMap<String, HashMap<String, String>> outerRst = new HashMap<>();
            try {
                final JSONObject outerObj = new JSONObject(json);
                Iterator<String> outerObjIter = outerObj.keys();
                while (outerObjIter.hasNext()) {
                    final String outerKey = outerObjIter.next();
                    // getString renders a nested object as JSON text, which parseStringMap then
                    // reads into the inner map.
                    final HashMap<String, String> innerMap = parseStringMap(outerObj.getString(outerKey));
                    outerRst.put(outerKey, innerMap);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return outerRst;
        }
        return null;
    }

    public static HashMap<String, String> parseStringMap(String json) {
        HashMap<String, String> rst = new HashMap<>();
        try {
            JSONObject jsonObj = new JSONObject(json);
            Iterator<String> iter = jsonObj.keys();
            while (iter.hasNext()) {
                String key = iter.next();
                // getString turns numbers and booleans into their text; an error partway returns
                // the entries already read.
                String value = jsonObj.getString(key);
                rst.put(key, value);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return rst;
    }

    public static <K, V> void putJsonMap(String key, Map<K, V> map) {
        SharedPreferences.Editor editor = preferences.edit();
        try {
            // Nested maps become nested JSON objects, which getJsonMap reads back through
            // getString.
            JSONObject jsonObject = new JSONObject(map);
            editor.putString(key, jsonObject.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // apply runs even when the conversion failed, committing an edit with no changes.
        editor.apply();
    }
}
