package com.bhyypg;

import app.config2.AppConfig;

/** Reads a switch of the app config (local, or set by the remote config) by its name. */
public class TextEncoder {
    public static String encode(String key) {
        return AppConfig.getInstance().getValue(key);
    }
}
