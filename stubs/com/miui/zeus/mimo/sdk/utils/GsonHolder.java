// Stand-in for the MiMo ad SDK's Gson holder (com.miui.zeus.mimo.sdk.utils.GsonHolder): it hands each call on to
// com.google.code.gson under the SDK's shortened method names.
package com.miui.zeus.mimo.sdk.utils;

import com.google.gson.Gson;

import java.lang.reflect.Type;

public class GsonHolder {
    private static final GsonHolder INSTANCE = new GsonHolder();
    private final Gson gson = new Gson();

    public static GsonHolder b() {
        return INSTANCE;
    }

    public static Gson gson() {
        return INSTANCE.gson;
    }

    // fromJson(String, Class)
    public <T> T iIiIIi1i(String json, Class<T> type) {
        return gson.fromJson(json, type);
    }

    // toJson(Object)
    public String iiiI1I1(Object value) {
        return gson.toJson(value);
    }

    // fromJson(String, Type)
    public <T> T iii11I1(String json, Type type) {
        return gson.fromJson(json, type);
    }
}
