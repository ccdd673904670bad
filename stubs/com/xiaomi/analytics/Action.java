// Stand-in for the Xiaomi analytics SDK's action (com.xiaomi.analytics.Action): a set of named parameters.
package com.xiaomi.analytics;

import org.json.JSONException;
import org.json.JSONObject;

public class Action {
    private final JSONObject params = new JSONObject();

    Action() {
    }

    public Action addParam(String key, String value) {
        return put(key, value);
    }

    public Action addParam(String key, int value) {
        return put(key, value);
    }

    public Action addParam(String key, long value) {
        return put(key, value);
    }

    private Action put(String key, Object value) {
        try {
            params.put(key, value);
        } catch (JSONException ignored) {
            // a null key is left out
        }
        return this;
    }

    JSONObject getParams() {
        return params;
    }

    @Override
    public String toString() {
        return params.toString();
    }
}
